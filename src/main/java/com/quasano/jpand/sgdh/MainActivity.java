/*
 * Bridges a Unity game to the GarmeVik platform SDK. The base activity dispatches Unity-to-SDK
 * event codes to the listeners mapped in RegisterEventListeners. Each listener calls the platform
 * and, for most events, answers through SendMsgToUnity with either a Gson-serialized UnityMsgInfo
 * or a plain string. onCreate starts platform init, whose authorization callback sets
 * isInitFinished, and login refuses until that flag is true. A successful login stores user_id,
 * and the role-data messages replace sdkGameDataInfo; the pay listener reads both, so they only
 * hold real values after login and a role message.
 */
package com.quasano.jpand.sgdh;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.quasano.jpand.sgdh.Base.IUnityMsgListener;
import com.quasano.jpand.sgdh.Base.SDKEventCodeSDK2Unity;
import com.quasano.jpand.sgdh.Base.SDKEventCodeUnity2SDK;
import com.quasano.jpand.sgdh.Base.SdkGameDataInfo;
import com.quasano.jpand.sgdh.Base.SdkPayOrder;
import com.quasano.jpand.sgdh.Base.UnityMsgInfo;
import com.quasano.jpand.sgdh.Base.UnitySDKActivity;

import garmevik.jedigames.platform.GarmeVikAuthorizeCallback;
import garmevik.jedigames.platform.GarmeVikCallback;
import garmevik.jedigames.platform.GarmeVikExitCallback;
import garmevik.jedigames.platform.GarmeVikGameData;
import garmevik.jedigames.platform.GarmeVikPayCallback;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.HuChipayInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends UnitySDKActivity {

    /**
     * Log tag used by most of the logging here; a few callbacks log under their own literal tags
     * instead.
     */
    private  String mTag="Yoda";
    /**
     * Set in onCreate and used by getMetaDataGameId and the login callback, so neither may run
     * before onCreate.
     */
    private MainActivity thisActivity;
    //buglyappid
    private String m_buglyAppId = "YOUR_BUGLY_APP_ID";

    @Override
    protected void onStart() {
        // Crash reporting is started in onStart, so CrashReport.initCrashReport runs again each
        // time the activity becomes visible, not only once per process.
        super.onStart();
        super.onResume();
        super.onWindowFocusChanged(true);

        //BuglySDK接入
        CrashReport.initCrashReport(this,m_buglyAppId , false);   // 初始化SDK
    }

    /**
     * Null until a login callback reports code 0; doPayListener copies whatever value it holds at
     * that moment into the order.
     */
    private String user_id;

    //回调接口
    private GarmeVikAuthorizeCallback authorizeCallback = new GarmeVikAuthorizeCallback() {
        @Override
        public void authorize(boolean isAgreeAuthorize) {
            // The platform's answer to the authorization prompt raised by init is the only place
            // that changes isInitFinished.
            Log.d("Init", "  authorizeCallback=" + isAgreeAuthorize);
            // A later callback overwrites the flag, so a refusal after an earlier agreement makes
            // login() refuse again.
            isInitFinished = isAgreeAuthorize;

        }
    };

    //android初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(mTag,"onCreate");
        super.onCreate(savedInstanceState);
        thisActivity = this;

        // Unity receives the -105 "inited" report here, before the platform init below has run and
        // before authorization is known. Until isInitFinished, login() answers -101 with a failure.
        initSDKListener.OnCall(null);

        // Permission names handed to the platform init together with this activity and the
        // authorization callback.
        List<String> permissions = Arrays.asList(
                "android.permission.GET_TASKS",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET");
        GarmeVikPlatform.getInstance().init(this, true, permissions, authorizeCallback);
    }


    public void reTryInitSDK() {
        // Public entry point for the base class or Unity side to send the init report again.
        Log.d(mTag,"reTryInitSDK");
        // This only repeats the -105 report to Unity. It does not call GarmeVikPlatform init again.
        initSDKListener.OnCall(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The platform is told about resume and pause so it can follow the activity's foreground
        // state.
        GarmeVikPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GarmeVikPlatform.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // releaseSDKListener only logs, and it runs before the parent's teardown.
        releaseSDKListener.OnCall(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {

        super.onPause();
        super.onWindowFocusChanged(false);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the parent so the platform can pick up results of screens it started
        // itself.
        GarmeVikPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unity is only told that a new intent arrived; the payload is empty, and the Intent's
        // contents are not passed on.
        SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_OnNewIntent_SDK2Unity, "");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //读取AndroidManifest中配置的 meta-data "GARMEVIK_GAME_ID"
    private String getMetaDataGameId(){

        try {
            // Reads the application's manifest meta-data; thisActivity must already be set by
            // onCreate.
            ApplicationInfo info = thisActivity.getPackageManager().getApplicationInfo(thisActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getInt returns 0 when the key is missing or not stored as an integer, so
            // those cases and an explicit 0 all end as "". A value of 12345 gives "12345".
            int api_Key = metaData.getInt("GARMEVIK_GAME_ID");
            if(api_Key ==0){
                return "";
            }

            return String.valueOf(api_Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            // Also covers a missing meta-data block, where metaData is null and the getInt call
            // throws; every failure path returns "".
            e.printStackTrace();
        }


        return "";
    }


    //回调
    private boolean isInitFinished = false;
    private IUnityMsgListener initSDKListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            // Registered for the Unity init request and also called directly by onCreate and
            // reTryInitSDK. It always reports success, whatever the platform authorization state
            // is.
            Log.d(mTag,"initSDK");
            Log.i(mTag,"YodaSdk Inited");
            try {
                UnityMsgInfo msg = new UnityMsgInfo(0);
                msg.success = true;
                SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_InitSDK_SDK2Unity, new Gson().toJson(msg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private IUnityMsgListener releaseSDKListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            // Not registered for any Unity event; onDestroy calls it, and it only logs.
            Log.d(mTag,"releaseSDK");
        }

    };
    private IUnityMsgListener doLoginListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"doLogin");
            // Login is run by login(), which checks isInitFinished and answers Unity on every path
            // except an exception while building the success payload.
            login();//调用登录

        }

    };
    private IUnityMsgListener doLogoutListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"doLogout");
            // doLogout takes no callback here, so success is reported to Unity straight after the
            // call rather than after the platform confirms it.
            GarmeVikPlatform.getInstance().doLogout();

            // 向Unity发送回调
            try {
                UnityMsgInfo msg = new UnityMsgInfo(4);
                msg.success = true;
                SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_Logout_SDK2Unity, new Gson().toJson(msg));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    private IUnityMsgListener doPayListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"doPay:" + msgInfo);
            Gson gson = new Gson();
            // msgInfo is the JSON order sent by Unity; its fields are copied one by one into the
            // platform's pay info below.
            SdkPayOrder payInfo = gson.fromJson(msgInfo, SdkPayOrder.class);

            HuChipayInfo huChipayInfo = new HuChipayInfo();
            huChipayInfo.user_id = user_id; //用户id
            huChipayInfo.goods_id = payInfo.itemId; //商品id
            huChipayInfo.goods_name = payInfo.itemName; //商品名
            // Unity sends the price in cents, so 648 becomes 6.48. The cast applies to amount
            // before the division, so the division is done in float.
            huChipayInfo.amount = (float) payInfo.amount / 100;    //商品价格，发过来的是分，所以除100
            huChipayInfo.game_trade_no = payInfo.orderId; //游戏订单号
            huChipayInfo.server_id = payInfo.serverId;  //角色所在的服务器Id
            // Server and role names come from the stored role data, while server and role ids come
            // from the order itself.
            huChipayInfo.server_name = sdkGameDataInfo.mServerName;//服务器名称
            huChipayInfo.role_id = payInfo.roleId;           //角色id
            huChipayInfo.role_name = sdkGameDataInfo.mRoleName;       //角色名称
            // This reads the role data last stored by messages 107 to 110 (empty before any of
            // them). As in updateRoleLevelInfo, a level that cannot be parsed, or none, gives 1.
            int level = 1;
            try {
                level = Integer.parseInt(sdkGameDataInfo.mLevel);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            huChipayInfo.role_level = level;     //角色级别
            huChipayInfo.is_first_charge = payInfo.isFirstcharge ;     //是否首冲
            huChipayInfo.exchange_rate =  payInfo.exchangeRate ;     //充值比例


            Log.i(mTag,  "loginFinish.goods_name =  " + huChipayInfo.goods_name +"  goods_id = "+ huChipayInfo.goods_id +"  orderId = " + huChipayInfo.game_trade_no);
            GarmeVikPlatform.getInstance().doPay(huChipayInfo, new GarmeVikPayCallback() {
                @Override
                public void callback(int code, String msg) {
                    // Only code 0 produces a message to Unity; any other code is just logged, so
                    // Unity receives no pay reply on failure.
                    if (code == 0) {
                        Log.d(mTag,"支付成功:");
                        UnityMsgInfo unityMsg = new UnityMsgInfo(3);
                        unityMsg.success = true;
                        SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_Pay_SDK2Unity, new Gson().toJson(unityMsg));
                    }else{
                        Log.d(mTag,"支付失败:"+ msg);
                    }
                }
            });

        }

    };
    private IUnityMsgListener doExitGameListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {

            Log.d(mTag,"doExitGame");
            // The platform handles the exit flow, and its callback decides whether Unity hears
            // about it.
            GarmeVikPlatform.getInstance().doExit(new GarmeVikExitCallback() {
                @Override
                public void onExit(int code, String msg) {
                    Log.d("xcc","doExitGameListener code ="+ code);
                    // Unity is sent the exit message only for a non-zero code; code 0 sends
                    // nothing from this callback.
                    if (code != 0) {

                        UnityMsgInfo unityMsg = new UnityMsgInfo(4);
                        unityMsg.success = true;
                        SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_Exit_SDK2Unity, new Gson().toJson(unityMsg));
                    }
                }
            });
        }

    };
    private IUnityMsgListener showcreaterolesceneListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"showcreaterolescene");
        }

    };

    /**
     * Shared role data that showfirstgamescene, createrole, entryServer and levelupdate replace
     * wholesale and that doPayListener reads; it starts as an empty object.
     */
    private SdkGameDataInfo sdkGameDataInfo = new SdkGameDataInfo();

    private IUnityMsgListener showfirstgamesceneListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {

            Log.d(mTag,"showfirstgamescene:" + msgInfo);
            Gson gson = new Gson();
            // Unlike the next three listeners, this one only stores the data and does not report
            // it to the platform.
            sdkGameDataInfo = gson.fromJson(msgInfo, SdkGameDataInfo.class);
        }
    };
    private IUnityMsgListener createroleListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"createrole:" + msgInfo);
            Gson gson = new Gson();
            // Role creation, server entry and level changes each store the new data and then push
            // role id, level and name to the platform.
            sdkGameDataInfo = gson.fromJson(msgInfo, SdkGameDataInfo.class);
            updateRoleLevelInfo(sdkGameDataInfo);
        }
    };
    private IUnityMsgListener entryServerListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            //进入游戏时调用
            Log.d(mTag,"entryServer:" + msgInfo);
            Gson gson = new Gson();
            sdkGameDataInfo = gson.fromJson(msgInfo, SdkGameDataInfo.class);
            updateRoleLevelInfo(sdkGameDataInfo);
        }
    };
    private IUnityMsgListener levelupdateListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"levelupdate:" + msgInfo);
            Gson gson = new Gson();
            sdkGameDataInfo = gson.fromJson(msgInfo, SdkGameDataInfo.class);
            updateRoleLevelInfo(sdkGameDataInfo);
        }
    };
    private IUnityMsgListener needShowUserCenterListener = new IUnityMsgListener() {
        // Registered so the event has a handler, but it does nothing.
        @Override
        public void OnCall(String msgInfo) {
        }
    };
    private IUnityMsgListener openUserCenterListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"openUserCenter");
        }

    };

    private IUnityMsgListener getSDKSourceListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"getSDKSource:" + "0");
            // The answer is the bare string "0", not a serialized UnityMsgInfo.
            SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_GetSDKSource_SDK2Unity, "0");
        }

    };

    private IUnityMsgListener isSupportAccountSwitchListener = new IUnityMsgListener() {
        @Override
        public void OnCall(String msgInfo) {
            Log.d(mTag,"isSupportAccountSwitch:" + String.valueOf(true));
            // Always answers the bare string "true".
            SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_IsSupportAccountSwitch_SDK2Unity, String.valueOf(true));
        }

    };

    @Override
    protected void RegisterEventListeners() {
        RegisterListener(SDKEventCodeUnity2SDK.SDK_Login_Unity2SDK, doLoginListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_Logout_Unity2SDK, doLogoutListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_Pay_Unity2SDK, doPayListener);

        RegisterListener(SDKEventCodeUnity2SDK.SDK_Exit_Unity2SDK, doExitGameListener);
        // Mapping init lets Unity ask for the init report again; it repeats the same success reply
        // that onCreate sends.
        RegisterListener(SDKEventCodeUnity2SDK.SDK_InitSDK_Unity2SDK, initSDKListener);
        //setDataInfo
        RegisterListener(SDKEventCodeUnity2SDK.SDK_ShowCreateRoleScene_Unity2SDK, showcreaterolesceneListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_ShowFirstGameScene_Unity2SDK, showfirstgamesceneListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_CreateRole_Unity2SDK, createroleListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_EntryServer_Unity2SDK, entryServerListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_LevelUpdate_Unity2SDK, levelupdateListener);

        RegisterListener(SDKEventCodeUnity2SDK.SDK_OpenUserCenter_Unity2SDK, openUserCenterListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_NeedShowUserCenter_Unity2SDK, needShowUserCenterListener);
        RegisterListener(SDKEventCodeUnity2SDK.SDK_GetSDKSource_Unity2SDK, getSDKSourceListener);//获取渠道id
        RegisterListener(SDKEventCodeUnity2SDK.SDK_IsSupportAccountSwitch_Unity2SDK, isSupportAccountSwitchListener);
    }


    /**
     * The parameter shadows the field, so callers pass the freshly parsed data explicitly.
     */
    private void updateRoleLevelInfo(SdkGameDataInfo sdkGameDataInfo) {
        GarmeVikGameData data = new GarmeVikGameData();
        data.role_id = sdkGameDataInfo.mRoleId;  //当前登录的玩家角色ID

        int level=1;
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, so "12"
            // gives 12, and "abc" or a missing level leaves 1.
            level = Integer.valueOf(sdkGameDataInfo.mLevel);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        data.role_level = level;            //当前角色的等级，如果无法解析，统一为1
        data.role_name = sdkGameDataInfo.mRoleName;      //角色名称
        // Hands the collected role data to the platform; no reply is sent to Unity.
        GarmeVikPlatform.getInstance().doCollectData(data);
    }


    private void login() {
        // Guards the platform login until the authorization callback has agreed.
        if (!isInitFinished) {
            Log.e(mTag,"SDK not Inited, can not login");
            SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_Login_SDK2Unity, new Gson().toJson(new UnityMsgInfo(1)));
            return;
        }
        // The platform calls back with the outcome. Every branch answers Unity with the same
        // UnityMsgInfo(1) kind and differs only in success and content.
        GarmeVikPlatform.getInstance().doLogin(new GarmeVikCallback() {
            @Override
            public void callback(int code, final String user_id, String token, String user_name, String head_img_url, String time, String third_sign, Map<String, Object> jsonStringFeild) {

                Log.d("XCC","luobo_code :" + code);
                // 向Unity发送回调
                UnityMsgInfo msg = new UnityMsgInfo(1);
                if (code == 0) {
                    // Written through thisActivity because the callback parameter user_id shadows
                    // the field; doPayListener later reads this value.
                    thisActivity.user_id = user_id;
                    Log.i(mTag,  "loginFinish.userId =  " + user_id +"  nickname = " + user_name+ "  headurl = " + head_img_url +"  time = "+time);
                    try {
                        Map<String,String> temp = new HashMap<>();
                        temp.put("userId",user_id);
                        temp.put("token",token);
                        temp.put("nickname",user_name);
                        temp.put("headurl",head_img_url);
                        temp.put("time",time);
                        temp.put("sign",third_sign);
                        // "" when the manifest has no usable GARMEVIK_GAME_ID; see
                        // getMetaDataGameId.
                        temp.put("gameId", getMetaDataGameId());

                        String json = new JSONObject(temp).toString();
                        // The login fields travel as a JSON string inside content, so Unity
                        // receives JSON nested in the Gson output of msg.
                        msg.content = json;
                        msg.success = true;
                        SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_Login_SDK2Unity, new Gson().toJson(msg));
                        Log.d(mTag,"登录成功:");
                    } catch (Exception e) {
                        // If building the payload throws, only the stack trace is printed and
                        // Unity gets no login reply.
                        e.printStackTrace();
                    }
                } else {
                    // Sent for any non-zero code, with content left unset.
                    msg.success = false;
                    SendMsgToUnity(SDKEventCodeSDK2Unity.SDK_Login_SDK2Unity, new Gson().toJson(msg));
                    Log.d(mTag,"登录失败:");
                }
            }
        });

    }
}
