/*
 * Reads device facts straight from Android and Java networking APIs: Wi-Fi MAC, first IPv4
 * address, build fields, screen size, network type and Android ID. Each one is a separate static
 * call with no shared state. It also derives a pseudo id from build fields alone, and gives two
 * clock values in epoch milliseconds: the current time and the coming local midnight.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts from Android's APIs, and the time values the bind-email screen stores.
 */
public class GarmeVikUtil {

    /**
     * Tries the wlan0 interface first and formats its address as colon-separated two-digit
     * uppercase hex; a byte of -85 prints as AB because %X on a byte adds 256. When wlan0 or its
     * address is absent it asks WifiManager instead, but a SocketException returns an empty string
     * without that fallback.
     */
    public static String getLocalMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan != null && wlan.getHardwareAddress() != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : wlan.getHardwareAddress()) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, passing over
     * IPv6, or an empty string when none is found or enumeration fails.
     */
    public static String getPhoneIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * Gives "none" without a connected active network; any connected type other than Wi-Fi is
     * reported as "mobile".
     */
    public static String isWifiOrMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    // Same device, same id: built from Build fields only.
    public static String getUniquePseudoID() {
        // This is string concatenation, not addition: each length modulo 10 adds one digit, so a
        // 7-letter board and a 12-letter brand start the string as "3572", eight characters in
        // all.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.SERIAL + Build.FINGERPRINT;
        // Each 64-bit half of the UUID carries only a sign-extended 32-bit string hash.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    // The coming local midnight, in milliseconds.
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Zeroing the time fields and then adding a day turns 15:30 on the 31st into 00:00 on the
        // 1st of the next month; at exactly midnight it still moves a full day ahead.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
