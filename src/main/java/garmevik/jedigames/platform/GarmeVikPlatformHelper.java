/*
 * Shared helpers that look up views and styles by name through GarmeVikResourcesManager.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Small UI helpers the screens share.
 */
public class GarmeVikPlatformHelper {

    // Safe from any thread: the toast is shown on the main looper.
    public static void showToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getEditText(Activity activity, String viewName) {
        // The named view must exist in the current layout and be an EditText; otherwise the cast,
        // or the call on null, throws. The text comes back as typed, without trimming.
        return ((EditText) activity.findViewById(GarmeVikResourcesManager.getViewId(activity, viewName))).getText().toString();
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        // Builds a non-cancelable dialog holding only a spinner, in the mango_sdk_dialog style;
        // the caller shows and dismisses it.
        Dialog dialog = new Dialog(context, GarmeVikResourcesManager.getStyleId(context, "mango_sdk_dialog"));
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
