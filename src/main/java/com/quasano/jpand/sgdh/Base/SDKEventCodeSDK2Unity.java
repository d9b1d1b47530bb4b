/*
 * Event codes that the Java side sends to Unity. Each of the first eight is the negative of the
 * matching inbound code in SDKEventCodeUnity2SDK, so login 101 is answered with -101.
 */
package com.quasano.jpand.sgdh.Base;

public class SDKEventCodeSDK2Unity {
	/*
	 * 发送给unity的消息码
	 */
	//登录
	public static final int SDK_Login_SDK2Unity = -101;
	//登出
	public static final int SDK_Logout_SDK2Unity = -102;
	//支付
	public static final int SDK_Pay_SDK2Unity = -103;
	//退出
	public static final int SDK_Exit_SDK2Unity = -104;
	//初始化
	public static final int SDK_InitSDK_SDK2Unity = -105;
	
	public static final int SDK_NeedShowUserCenter_SDK2Unity = -112;
	
	public static final int SDK_GetSDKSource_SDK2Unity = -113;
	
	public static final int SDK_IsSupportAccountSwitch_SDK2Unity= -114;
	
	/**
	 * The -200 codes have no matching inbound code in SDKEventCodeUnity2SDK.
	 */
	public static final int SDK_OnApplicationFocus_SDK2Unity = -200;


	
	public static final int SDK_OnNewIntent_SDK2Unity = -201;

}
