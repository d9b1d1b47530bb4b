/*
 * Static fields shared by the whole process. GarmeVikHttpParams.common reads eleven of them into
 * every request and sends any that are still null as an empty string.
 */
package garmevik.jedigames.platform;

/**
 * Device facts and meta-data collected at application start, plus the card pay gate switch.
 */
public class GarmeVikSDKBean {
    public static String mac;
    public static String ip;
    public static String serial;
    public static String androidID;
    public static String imei;
    public static String device_num;
    public static String device_os;
    public static String device_system;
    public static String device_factory;
    public static String device_screen;
    public static String net_work;
    public static String payDebug;
    public static String is_hide_line_login;
    public static String packageId;
    public static String appKey;
    public static String gameID;
    public static String is_channel_open;
    public static String channel_name;
    public static String language;
    /**
     * GarmeVikPlatform.loginCallback fills this from charge_type_gate in the login reply; it is 0
     * when the reply lacks that field.
     */
    public static int charge_type_gate;
}
