/*
 * Shows the agreement web page in a WebView, loading URL_AGREEMENT followed by the current
 * language and ".html", behind a loading dialog. Each page start cancels any earlier timer and
 * schedules a new timeout check. A finished page dismisses the dialog and stops the timer. If the
 * check fires while progress is still below 100, the activity shows a toast and closes itself.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class GarmeVikActivityAgreement extends Activity {
    private WebView mWebView;
    private Dialog mDialog;
    /**
     * Value is in milliseconds. Timer.schedule uses it as the delay before the first check.
     */
    private long mTimeout = 20000;//20s超时
    private Timer mTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_agreement"));
        Button btnClose = (Button) GarmeVikResourcesManager.findViewByName(this, "jd_btnClose");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mWebView = (WebView) GarmeVikResourcesManager.findViewByName(this, "jd_webView1");
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads followed links inside this WebView, and returns true to mark the URL as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mTimer != null) mTimer.cancel();
                mDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Only one timeout timer may exist, so a redirect or a new link restarts the
                // 20-second window rather than stacking checks.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                mTimer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        // TimerTask runs on the timer's background thread, so the UI work is
                        // posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check runs first at 20000 ms and then every 1000 ms until
                                // cancelled. A page that reaches 100 and fires onPageFinished
                                // cancels the timer before any action is taken.
                                if (mWebView.getProgress() < 100) {
                                    mTimer.cancel();
                                    mTimer.purge();
                                    mDialog.dismiss();
                                    GarmeVikPlatformHelper.showToast(GarmeVikActivityAgreement.this, getString(R.string.jd_label_text91));
                                    finish();
                                }
                            }
                        });

                    }
                };

                // Delay mTimeout, then repeat every 1000 ms.
                mTimer.schedule(task, mTimeout, 1000);

            }
        });
        Log.d("garmevik","url ="+GarmeVikPlatformConst.URL_AGREEMENT + GarmeVikSDKBean.language + ".html");
        mWebView.loadUrl(GarmeVikPlatformConst.URL_AGREEMENT + GarmeVikSDKBean.language + ".html");

        // WebViewClient callbacks arrive on the main thread after onCreate returns, so mDialog is
        // set before onPageFinished or the timeout dismisses it.
        mDialog = GarmeVikPlatformHelper.createLoadingDialog(this, "");
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout so it cannot fire after the activity is destroyed.
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

}
