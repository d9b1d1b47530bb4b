/*
 * Runs at app start to fill GarmeVikSDKBean's static fields with device details, manifest
 * meta-data values and a language code, then starts an ad module if one is present. Other screens
 * read these statics, for example language for toast text and is_channel_open in the pay dialog,
 * so this onCreate must run before them.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import java.lang.reflect.Method;
import java.util.Locale;

import overseas.channel.overseasApplication;

public class GarmeVikApplication extends overseasApplication{

    private Locale locale ;

    @Override
    public void onCreate(){
        super.onCreate();
        GarmeVikSDKBean.mac = GarmeVikUtil.getLocalMacAddress(this);
        GarmeVikSDKBean.ip = GarmeVikUtil.getPhoneIp();
        GarmeVikSDKBean.serial = GarmeVikUtil.getSerialNumber();
        GarmeVikSDKBean.androidID = GarmeVikUtil.getAndroidID(this);
        GarmeVikSDKBean.imei = GarmeVikGetImeiUtil.getImei1(this);
        // The device number reuses the IMEI value.
        GarmeVikSDKBean.device_num = GarmeVikSDKBean.imei;
        GarmeVikSDKBean.device_os = GarmeVikUtil.getSystemModel();
        GarmeVikSDKBean.device_system = GarmeVikUtil.getSystemVersion();
        GarmeVikSDKBean.device_factory = GarmeVikUtil.getDeviceBrand();
        GarmeVikSDKBean.device_screen = GarmeVikUtil.getScreenSize(this);
        GarmeVikSDKBean.net_work = GarmeVikUtil.isWifiOrMobile(this);

        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String.valueOf turns a missing meta-data key into the text "null", not an empty string;
        // for example an absent IS_CHANNEL_OPEN becomes "null".
        GarmeVikSDKBean.payDebug = String.valueOf(appInfo.metaData.get("PAY_DEBUG"));

        GarmeVikSDKBean.is_hide_line_login = String.valueOf(appInfo.metaData.get("IS_HIDE_LINE"));
        GarmeVikSDKBean.packageId = String.valueOf(appInfo.metaData.get("GARMEVIK_PACKAGE_ID"));
        GarmeVikSDKBean.appKey = String.valueOf(appInfo.metaData.get("GARMEVIK_APPKEY"));
        GarmeVikSDKBean.gameID = String.valueOf(appInfo.metaData.get("GARMEVIK_GAME_ID"));

        GarmeVikSDKBean.is_channel_open = String.valueOf(appInfo.metaData.get("IS_CHANNEL_OPEN"));
        GarmeVikSDKBean.channel_name = String.valueOf(appInfo.metaData.get("CHANNEL_NAME"));



        // From API 24 the first entry of the user's locale list is used; older versions use the
        // default locale.
        if(Build.VERSION.SDK_INT>=24) {
            locale = LocaleList.getDefault().get(0);//android 7.0以上的语言设置
        } else {
            locale = Locale.getDefault();
        }

        // Builds tags such as "zh-TW" or "en-US", which the chain below maps to the SDK's own
        // codes.
        String language = locale.getLanguage()+"-"+locale.getCountry();


        // Taiwan and Hong Kong map to "zh-ft", mainland China to "zh-cn", Japan to "jp", and
        // Vietnam keeps "vi-VN"; everything else, "zh-SG" included, falls back to "en".
        if(language.equals("zh-TW") || language.equals("zh-HK")){
            GarmeVikSDKBean.language = "zh-ft";
        }else if(language.equals("zh-CN")) {
            GarmeVikSDKBean.language = "zh-cn";
        } else if(language.equals("vi-VN")){
            GarmeVikSDKBean.language = "vi-VN";
        } else if(language.equals("ja-JP")){
            GarmeVikSDKBean.language = "jp";
        }
        else{
            GarmeVikSDKBean.language = "en";
        }

        //初始化广告
        try {
            // The ad class is loaded by reflection so this class compiles without it; if the class
            // is absent, the exception is caught and only printed.
            Class<?> clazz = Class.forName("yd.garmevik.ad.GarmeVikADChannel");
            Object obj = clazz.newInstance();
            Method m1 = clazz.getDeclaredMethod("initApplication", new Class[] {Context.class});
            m1.invoke(obj, new Object[] {this.getApplicationContext()});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
