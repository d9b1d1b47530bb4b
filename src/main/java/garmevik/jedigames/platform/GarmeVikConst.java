/*
 * Collects string constants in one place so that key and event names are spelled only once. They
 * fall into three groups: general, account and device fields; payment fields; and strings named
 * for video ad load and playback events. The class holds only text and contains no logic.
 */
package garmevik.jedigames.platform;

public class GarmeVikConst {
    /**
     * PAY_CODE below has the same value, so the two give the same key.
     */
    public static final String CODE                    = "code";

    public static final String TYPE                    = "type";

    public static final String LANGUAGE                = "language";

    public static final String TIMESTAMP               = "time";

    public static final String SDK_VERSION             = "sdk_version";

    public static final String SIGN                    = "sign";

    public static final String TOKEN                   = "token";

    public static final String GOOGLE_ADID             = "google_adid";

    public static final String UUID                    = "uuid";

    public static final String IMEI                    = "imei";

    public static final String MAC                     = "mac";

    /**
     * Same text as PAY_USER_ID.
     */
    public static final String LOGIN_USER_ID           = "user_id";

    public static final String NAME                    = "name";

    public static final String EMAIL                   = "email";

    public static final String AUTH_TYPE               = "auth_type";

    public static final String API_SOURCE               = "api_source";

    public static final String META_DATA_GAMEID        = "game_id";

    public static final String META_PACKAGE_ID         = "package_id";

    public static final String NIGHT_TIME              = "night_time";

    public static final String DEVICE_TYPE = "device_type";
    public static final String ACCOUNT = "account";
    /**
     * Its value is "email", the same as EMAIL, so both constants produce one key.
     */
    public static final String PHONE_NUM = "email";
    public static final String PASSWORD = "password";
    public static final String CLICK_TIME = "click_time";
    public static final String DEVICE_NUM = "device_num";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_SYSTEM = "device_system";
    public static final String DEVICE_FACTORY = "device_factory";
    public static final String DEVICE_SCREEN = "device_screen";
    public static final String NET_WORK = "net_work";


    public static final String PAY_CODE   = "code";
    public static final String PAY_USER_ID = "user_id";
    public static final String PAY_ROLE_ID = "role_id";
    public static final String PAY_ROLE_NAME = "role_name";
    public static final String PAY_ROLE_LEVEL = "role_level";
    public static final String PAY_SERVER_ID = "server_id";
    public static final String PAY_SERVER_NAME = "server_name";
    public static final String PAY_GAME_TRADE_NO = "game_trade_no";
    public static final String PAY_AMOUNT = "amount";
    public static final String PAY_GOODS_ID = "goods_id";
    public static final String PAY_GOODS_NAME = "goods_name";
    public static final String PAY_TRADE_NO = "trade_no";
    public static final String CARD = "card";

    /**
     * These two keys name a purchase's signature and its data.
     */
    public static final String PAY_DATA_SIGNATURE = "data_signature";
    public static final String PAY_PURCHASE_DATA = "purchase_data";




    /**
     * Load results come first, followed by the video display, click, close and reward outcomes.
     */
    public static final String LOAD_SUCCESS = "LoadSuccess";
    public static final String LOAD_FAILED = "LoadFailed";
    public static final String VIDEO_CLICK = "VideoAdClicked";
    public static final String VIDEO_CLOSE = "VideoAdClosed";
    public static final String VIDEO_DISPLAY = "VideoAdDisplayed";
    public static final String VIDEO_REWARD = "VideoAdReward";
    public static final String VIDEO_DONT_REWARD = "VideoAdDontReward";


}
