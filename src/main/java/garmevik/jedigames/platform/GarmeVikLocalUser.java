/*
 * Holds the remembered accounts and the last login in static fields, mirrored to SharedPreferences
 * through GarmeVikSharedPreferencesUtils. load fills the fields from storage. writeLocalUser and
 * delLocalUser change the fields and write them straight back. The fields stay empty until load
 * runs; GarmeVikPlatform.init calls it.
 */
package garmevik.jedigames.platform;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remembered accounts, newest first, and the last login, kept in SharedPreferences.
 */
public class GarmeVikLocalUser {
    private static final String KEY_LOCAL_USERS = "local_users";
    private static final String KEY_LAST_ACCOUNT = "last_login_account";
    private static final String KEY_LAST_PWD = "last_login_pwd";

    /**
     * Each entry is an object with account and pwd keys.
     */
    public static JSONArray sLocalUsers = new JSONArray();
    public static String sLastLoginAccount;
    public static String sLastLoginPwd;
    public static boolean sAutoLogin = true;

    public static void load(Context context) {
        try {
            // Stored text that is not a JSON array leaves an empty list instead.
            sLocalUsers = new JSONArray((String) GarmeVikSharedPreferencesUtils.getParam(context, KEY_LOCAL_USERS, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
            sLocalUsers = new JSONArray();
        }
        String account = (String) GarmeVikSharedPreferencesUtils.getParam(context, KEY_LAST_ACCOUNT, "");
        String pwd = (String) GarmeVikSharedPreferencesUtils.getParam(context, KEY_LAST_PWD, "");
        sLastLoginAccount = account.isEmpty() ? null : account;
        // An empty stored account means there is no last login, and the password is dropped with
        // it.
        sLastLoginPwd = account.isEmpty() ? null : pwd;
    }

    /**
     * Example: with [B, A] stored, writing A gives [A, B] and writing C gives [C, B, A]. The new
     * entry goes first and any old entry with the same account is dropped.
     */
    public static void writeLocalUser(Context context, String account, String pwd) {
        JSONArray users = new JSONArray();
        try {
            JSONObject user = new JSONObject();
            user.put("account", account);
            user.put("pwd", pwd);
            users.put(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < sLocalUsers.length(); i++) {
            JSONObject old = sLocalUsers.optJSONObject(i);
            if (old != null && !account.equals(old.optString("account"))) {
                users.put(old);
            }
        }
        sLocalUsers = users;
        sLastLoginAccount = account;
        sLastLoginPwd = pwd;
        GarmeVikSharedPreferencesUtils.setParam(context, KEY_LOCAL_USERS, sLocalUsers.toString());
        GarmeVikSharedPreferencesUtils.setParam(context, KEY_LAST_ACCOUNT, account);
        GarmeVikSharedPreferencesUtils.setParam(context, KEY_LAST_PWD, pwd);
    }

    public static void delLocalUser(Context context, String account) {
        JSONArray users = new JSONArray();
        for (int i = 0; i < sLocalUsers.length(); i++) {
            JSONObject old = sLocalUsers.optJSONObject(i);
            // optJSONObject returns null for entries that are not JSON objects, so they are left
            // out of the rewritten list.
            if (old != null && !account.equals(old.optString("account"))) {
                users.put(old);
            }
        }
        sLocalUsers = users;
        GarmeVikSharedPreferencesUtils.setParam(context, KEY_LOCAL_USERS, sLocalUsers.toString());
        // The last login is cleared only when it belongs to the account being removed.
        if (account.equals(sLastLoginAccount)) {
            sLastLoginAccount = null;
            sLastLoginPwd = null;
            GarmeVikSharedPreferencesUtils.clear(context, KEY_LAST_ACCOUNT);
            GarmeVikSharedPreferencesUtils.clear(context, KEY_LAST_PWD);
        }
    }
}
