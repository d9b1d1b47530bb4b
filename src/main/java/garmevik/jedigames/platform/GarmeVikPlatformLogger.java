package garmevik.jedigames.platform;

import android.util.Log;

/**
 * SDK log, written only when the debug switch given to init is on.
 */
public class GarmeVikPlatformLogger {
    private static final String TAG = "GarmeVik";
    public static boolean isDebug;

    public static void doLogger(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
