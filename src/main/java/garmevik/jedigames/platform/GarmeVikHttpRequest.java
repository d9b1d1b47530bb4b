/*
 * Each doPost starts its own thread, which builds a URL-encoded form body, sends it, and reads the
 * whole reply as UTF-8 text. The result is posted to a Handler on the main looper. So onSuccess
 * and onError run on the main thread, whatever thread called doPost.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;

/**
 * Form POST to the platform server on a background thread; the answer comes back on the main thread.
 * The system property garmevik.server, when set, replaces the server address.
 */
public class GarmeVikHttpRequest {
    private static final int TIMEOUT = 15000;

    public static void doPost(Context context, String url, final Map<String, String> params, final GarmeVikRequestCallback callback) {
        // Only the BASE_URL prefix is swapped. With the property set to S, BASE_URL +
        // "/api/pay/order" becomes S + "/api/pay/order"; other URLs pass through unchanged.
        String server = System.getProperty("garmevik.server");
        if (server != null && url.startsWith(GarmeVikPlatformConst.BASE_URL)) {
            url = server + url.substring(GarmeVikPlatformConst.BASE_URL.length());
        }
        final String requestUrl = url;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(requestUrl, params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A JSONException thrown by the caller's parsing is turned into
                            // onError with its message, so a reply that is not the expected JSON
                            // ends in the error path.
                            try {
                                callback.onSuccess(body);
                            } catch (JSONException e) {
                                callback.onError(e.getMessage());
                            }
                        }
                    });
                } catch (final IOException e) {
                    // Connection and stream failures are reported with the exception's message,
                    // which can be null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with '&' and each key and value is URL-encoded, so an account "a b"
            // is sent as account=a+b.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // TIMEOUT is in milliseconds: 15 seconds for connecting and 15 seconds for each read.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            int code = conn.getResponseCode();
            // A status of 400 or above is read from the error stream, and its body is still handed
            // to onSuccess. The caller's code field then decides the outcome.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Disconnect runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
