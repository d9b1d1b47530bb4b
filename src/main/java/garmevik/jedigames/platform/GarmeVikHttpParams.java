/*
 * Builds the form that GarmeVikHttpRequest.post sends for each server call. Every builder starts
 * from common(), a fresh map of the game, package, language and device fields read from
 * GarmeVikSDKBean at call time, then adds its own fields through put. All values are strings, with
 * numbers turned into text by String.valueOf. A later put with the same key replaces the earlier
 * one.
 */
package garmevik.jedigames.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of each server request: the game, package, language and device fields, plus the call's own.
 */
public class GarmeVikHttpParams {

    /**
     * A null value becomes an empty string, so post never has to URL-encode null, which
     * URLEncoder.encode would throw on.
     */
    private static void put(Map<String, String> params, String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /**
     * Each call makes a new HashMap, so one request's fields never carry into another's. Key order
     * in the sent form follows the HashMap, not the order of the put calls.
     */
    private static Map<String, String> common() {
        Map<String, String> params = new HashMap<String, String>();
        put(params, GarmeVikConst.META_DATA_GAMEID, GarmeVikSDKBean.gameID);
        put(params, GarmeVikConst.META_PACKAGE_ID, GarmeVikSDKBean.packageId);
        put(params, GarmeVikConst.LANGUAGE, GarmeVikSDKBean.language);
        put(params, GarmeVikConst.DEVICE_NUM, GarmeVikSDKBean.device_num);
        put(params, GarmeVikConst.DEVICE_OS, GarmeVikSDKBean.device_os);
        put(params, GarmeVikConst.DEVICE_SYSTEM, GarmeVikSDKBean.device_system);
        put(params, GarmeVikConst.DEVICE_FACTORY, GarmeVikSDKBean.device_factory);
        put(params, GarmeVikConst.DEVICE_SCREEN, GarmeVikSDKBean.device_screen);
        put(params, GarmeVikConst.NET_WORK, GarmeVikSDKBean.net_work);
        put(params, GarmeVikConst.MAC, GarmeVikSDKBean.mac);
        put(params, GarmeVikConst.IMEI, GarmeVikSDKBean.imei);
        return params;
    }

    public static Map<String, String> guestRegister() {
        Map<String, String> params = common();
        put(params, GarmeVikConst.UUID, GarmeVikUtil.getUniquePseudoID());
        return params;
    }

    public static Map<String, String> userLogin(String account, String pwd) {
        Map<String, String> params = common();
        put(params, GarmeVikConst.ACCOUNT, account);
        put(params, GarmeVikConst.PASSWORD, pwd);
        return params;
    }

    public static Map<String, String> thirdPartyLogin(String id, String token) {
        Map<String, String> params = common();
        put(params, GarmeVikConst.LOGIN_USER_ID, id);
        put(params, GarmeVikConst.TOKEN, token);
        return params;
    }

    public static Map<String, String> registerAccount(String account, String password, String email) {
        Map<String, String> params = common();
        put(params, GarmeVikConst.ACCOUNT, account);
        put(params, GarmeVikConst.PASSWORD, password);
        put(params, GarmeVikConst.EMAIL, email);
        return params;
    }

    /**
     * type is sent as text, so type 2 goes out as "2"; the email and account follow as given.
     */
    public static Map<String, String> phoneCode(int type, String email, String account) {
        Map<String, String> params = common();
        put(params, GarmeVikConst.TYPE, String.valueOf(type));
        put(params, GarmeVikConst.EMAIL, email);
        put(params, GarmeVikConst.ACCOUNT, account);
        return params;
    }

    public static Map<String, String> bindPhone(String verifyCode, String email) {
        // This reads the logged-in user, so GarmeVikPlatform.loginCallback must have run first.
        // After doLogout mUserInfo is null and this call throws. A token missing from the user
        // data is sent as an empty string.
        GarmeVikUserInfo user = GarmeVikPlatform.getInstance().mUserInfo;
        Map<String, String> params = common();
        put(params, GarmeVikConst.CODE, verifyCode);
        put(params, GarmeVikConst.EMAIL, email);
        put(params, GarmeVikConst.LOGIN_USER_ID, user.getUserId());
        put(params, GarmeVikConst.TOKEN, user.data.optString("token"));
        return params;
    }

    public static Map<String, String> foundPassword(String account, String pwd, String verifyCode) {
        Map<String, String> params = common();
        put(params, GarmeVikConst.ACCOUNT, account);
        put(params, GarmeVikConst.PASSWORD, pwd);
        put(params, GarmeVikConst.CODE, verifyCode);
        return params;
    }

    public static Map<String, String> collectData(GarmeVikGameData data) {
        Map<String, String> params = common();
        // This has the same login precondition as bindPhone. role_level is an int sent as text, so
        // 12 becomes "12".
        put(params, GarmeVikConst.LOGIN_USER_ID, GarmeVikPlatform.getInstance().mUserInfo.getUserId());
        put(params, GarmeVikConst.PAY_ROLE_ID, data.role_id);
        put(params, GarmeVikConst.PAY_ROLE_NAME, data.role_name);
        put(params, GarmeVikConst.PAY_ROLE_LEVEL, String.valueOf(data.role_level));
        return params;
    }

    public static Map<String, String> pay(HuChipayInfo info, String payType) {
        Map<String, String> params = common();
        put(params, GarmeVikConst.PAY_USER_ID, info.user_id);
        put(params, GarmeVikConst.PAY_ROLE_ID, info.role_id);
        put(params, GarmeVikConst.PAY_ROLE_NAME, info.role_name);
        put(params, GarmeVikConst.PAY_ROLE_LEVEL, String.valueOf(info.role_level));
        put(params, GarmeVikConst.PAY_SERVER_ID, info.server_id);
        put(params, GarmeVikConst.PAY_SERVER_NAME, info.server_name);
        put(params, GarmeVikConst.PAY_GAME_TRADE_NO, info.game_trade_no);
        put(params, GarmeVikConst.PAY_AMOUNT, String.valueOf(info.amount));
        put(params, GarmeVikConst.PAY_GOODS_ID, info.goods_id);
        put(params, GarmeVikConst.PAY_GOODS_NAME, info.goods_name);
        // Numeric fields such as role_level and amount go through String.valueOf. pay_type holds
        // the method picked in GarmeVikPlatform.serverPay, such as "google" or "card".
        put(params, "is_first_charge", String.valueOf(info.is_first_charge));
        put(params, "exchange_rate", String.valueOf(info.exchange_rate));
        put(params, "pay_type", payType);
        return params;
    }
}
