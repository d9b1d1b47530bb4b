package garmevik.jedigames.platform;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * IMEI of the first slot, or "" when READ_PHONE_STATE is not granted or the system refuses it.
 */
public class GarmeVikGetImeiUtil {

    public static String getImei1(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getImei(0);
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
