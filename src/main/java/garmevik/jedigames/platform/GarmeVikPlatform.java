/*
 * A single shared instance sits behind the game's calls. init stores the activity, loads
 * remembered accounts, starts the overseas_2 channel and shows a consent dialog that can only be
 * closed by choosing. doLogin and doPay keep their callbacks in fields for later steps:
 * doCpLoginCallback finishes a login, and the choose methods pay the kept order and report through
 * doCpPayCallback. init must come first, since every flow uses sActivity.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import overseas.channel.overseasCallback;
import overseas.channel.overseas_2;

/**
 * The account platform the game calls: consent, login, role data, pay and exit.
 */
public class GarmeVikPlatform {
    private static final GarmeVikPlatform sInstance = new GarmeVikPlatform();

    public static Activity sActivity;
    public static boolean isFirstLogin = true;
    /**
     * Feature flags from the login reply; optInt makes a missing flag 0.
     */
    public static int canUseGoogle;
    public static int canUsePassion;
    public static int canUseNL;
    public static int canUsePlatformCoin;

    public GarmeVikUserInfo mUserInfo;
    private GarmeVikCallback mLoginCallback;
    private HuChipayInfo mPayInfo;
    private GarmeVikPayCallback mPayCallback;

    public static GarmeVikPlatform getInstance() {
        return sInstance;
    }

    public void init(Activity activity, boolean debug, List<String> permissions, final GarmeVikAuthorizeCallback callback) {
        GarmeVikPlatformLogger.isDebug = debug;
        sActivity = activity;
        // Remembered accounts must be loaded before doLogin, which picks its screen from the last
        // login.
        GarmeVikLocalUser.load(activity);
        overseas_2.getInstance().init(activity);

        // Login is allowed only after the player agrees.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.garmevik_consent_title)
                .setMessage(activity.getString(R.string.garmevik_consent_message, TextUtils.join(", ", permissions)))
                .setPositiveButton(R.string.garmevik_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.authorize(true);
                    }
                })
                .setNegativeButton(R.string.garmevik_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.authorize(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * With a remembered last account the login screen opens directly, otherwise
     * GarmeVikActivityPre opens. Either way the callback is kept until doCpLoginCallback.
     */
    public void doLogin(GarmeVikCallback callback) {
        mLoginCallback = callback;
        Intent intent;
        if (GarmeVikLocalUser.sLastLoginAccount != null) {
            intent = new Intent(sActivity, GarmeVikActivityLogin.class);
        } else {
            intent = new Intent(sActivity, GarmeVikActivityPre.class);
        }
        sActivity.startActivity(intent);
    }

    /**
     * Must run before doCpLoginCallback, bindPhone or collectData, which all read mUserInfo.
     * charge_type_gate is copied into GarmeVikSDKBean for code that reads it there.
     */
    public void loginCallback(JSONObject data) {
        mUserInfo = new GarmeVikUserInfo(data);
        canUseGoogle = data.optInt("can_use_google");
        canUsePassion = data.optInt("can_use_passion");
        canUseNL = data.optInt("can_use_nl");
        canUsePlatformCoin = data.optInt("can_use_platform_coin");
        GarmeVikSDKBean.charge_type_gate = data.optInt("charge_type_gate");
    }

    /**
     * Passes the stored login data to the game. Missing fields arrive as empty strings, and the
     * last argument is always null. It needs both a login reply and an earlier doLogin, or a field
     * it uses is null. isFirstLogin becomes false after the first call.
     */
    public void doCpLoginCallback() {
        JSONObject data = mUserInfo.data;
        mLoginCallback.callback(0, data.optString("user_id"), data.optString("token"), data.optString("user_name"),
                data.optString("head_img_url"), data.optString("time"), data.optString("sign"), null);
        isFirstLogin = false;
    }

    public void doLogout() {
        // After this, calls that read mUserInfo fail until loginCallback runs again.
        mUserInfo = null;
    }

    public void doCollectData(GarmeVikGameData data) {
        // The reply is only logged; the game is not told whether the role data was accepted.
        GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_ROLE, GarmeVikHttpParams.collectData(data), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String result) {
                GarmeVikPlatformLogger.doLogger(result);
            }

            @Override
            public void onError(String error) {
                GarmeVikPlatformLogger.doLogger(error);
            }
        });
    }

    /**
     * The order and callback are kept for the choose methods, which read mPayInfo. A second doPay
     * replaces both.
     */
    public void doPay(HuChipayInfo info, GarmeVikPayCallback callback) {
        mPayInfo = info;
        mPayCallback = callback;
        new GarmeVikDialogChoosePay(sActivity, null, info.amount, info.goods_name).showDialog();
    }

    public void doCpPayCallback(int code, String msg) {
        // Nothing is reported when doPay was never called.
        if (mPayCallback != null) {
            mPayCallback.callback(code, msg);
        }
    }

    public void chooseGoogle() {
        serverPay("google");
    }

    public void chooseInnerPay() {
        serverPay("inner");
    }

    public void chooseCardPay() {
        serverPay("card");
    }

    public void chooseNLPay() {
        serverPay("nl");
    }

    public void chooseChannelPay() {
        // The channel gets the same order fields as the server form, but typed: role_level as an
        // int and amount as a float. There is no pay method field.
        Bundle bundle = new Bundle();
        bundle.putString(GarmeVikConst.PAY_USER_ID, mPayInfo.user_id);
        bundle.putString(GarmeVikConst.PAY_ROLE_ID, mPayInfo.role_id);
        bundle.putString(GarmeVikConst.PAY_ROLE_NAME, mPayInfo.role_name);
        bundle.putInt(GarmeVikConst.PAY_ROLE_LEVEL, mPayInfo.role_level);
        bundle.putString(GarmeVikConst.PAY_SERVER_ID, mPayInfo.server_id);
        bundle.putString(GarmeVikConst.PAY_SERVER_NAME, mPayInfo.server_name);
        bundle.putString(GarmeVikConst.PAY_GAME_TRADE_NO, mPayInfo.game_trade_no);
        bundle.putFloat(GarmeVikConst.PAY_AMOUNT, mPayInfo.amount);
        bundle.putString(GarmeVikConst.PAY_GOODS_ID, mPayInfo.goods_id);
        bundle.putString(GarmeVikConst.PAY_GOODS_NAME, mPayInfo.goods_name);
        overseas_2.getInstance().doPay(sActivity, bundle, new overseasCallback() {
            @Override
            public void onSuccess(Bundle result) {
                // Channel success is reported as code 0 and any failure as 1, each with the
                // channel's msg.
                doCpPayCallback(0, result.getString("msg"));
            }

            @Override
            public void onFail(Bundle result) {
                doCpPayCallback(1, result.getString("msg"));
            }
        });
    }

    // Asks the server to pay the kept order with the given method.
    private void serverPay(String payType) {
        GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_PAY, GarmeVikHttpParams.pay(mPayInfo, payType), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                GarmeVikPlatformLogger.doLogger(result);
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                // On code 0 the msg argument carries the trade number from data. A reply without a
                // data object throws JSONException, which GarmeVikHttpRequest turns into onError,
                // so the game gets code 1 with the parse message.
                if (code == 0) {
                    doCpPayCallback(0, json.getJSONObject("data").optString(GarmeVikConst.PAY_TRADE_NO));
                } else {
                    // Other server codes pass through unchanged with the server's msg.
                    doCpPayCallback(code, json.optString("msg"));
                }
            }

            @Override
            public void onError(String error) {
                doCpPayCallback(1, error);
            }
        });
    }

    public void doExit(final GarmeVikExitCallback callback) {
        overseas_2.getInstance().doExit(sActivity, new overseasCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Success and failure are forwarded the same way, with the channel's own code and
                // msg.
                callback.onExit(bundle.getInt("code"), bundle.getString("msg"));
            }

            @Override
            public void onFail(Bundle bundle) {
                callback.onExit(bundle.getInt("code"), bundle.getString("msg"));
            }
        });
    }
}
