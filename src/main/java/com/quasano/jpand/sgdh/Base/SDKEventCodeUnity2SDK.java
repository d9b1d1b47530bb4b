/*
 * Event codes that Unity sends to the Java side and that UnitySDKActivity uses as keys to pick a
 * listener. Codes 101 to 114 cover the account, payment, role and user-center flow. Codes from 301
 * up cover push notifications. The outbound replies in SDKEventCodeSDK2Unity use the same numbers
 * negated.
 */
package com.quasano.jpand.sgdh.Base;

public class SDKEventCodeUnity2SDK {
	/*
	 * 从unity接收的消息码
	 */
	//登录
	public static final int SDK_Login_Unity2SDK = 101;
	//登出
	public static final int SDK_Logout_Unity2SDK = 102;
	//支付
	public static final int SDK_Pay_Unity2SDK = 103;
	//退出
	public static final int SDK_Exit_Unity2SDK = 104;
	//初始化
	public static final int SDK_InitSDK_Unity2SDK = 105;
	//展现建立角色界面
	public static final int SDK_ShowCreateRoleScene_Unity2SDK = 106;
	//展现首次游戏界面
	public static final int SDK_ShowFirstGameScene_Unity2SDK = 107;
	//角色创建
	public static final int SDK_CreateRole_Unity2SDK = 108;
	//进入服务器
	public static final int SDK_EntryServer_Unity2SDK = 109;
	//角色升级
	public static final int SDK_LevelUpdate_Unity2SDK = 110;
	//打开用户的账户信息
	public static final int SDK_OpenUserCenter_Unity2SDK = 111;
	
	/**
	 * These three codes have outbound counterparts at -112, -113 and -114.
	 */
	public static final int SDK_NeedShowUserCenter_Unity2SDK = 112;
	
	public static final int SDK_GetSDKSource_Unity2SDK = 113;

	public static final int SDK_IsSupportAccountSwitch_Unity2SDK= 114;
	
	
	/*
	 * 接受推送消息码
	 */
	//初始推送
	public static final int JPUSH_InitSDK_Unity2SDK = 301;
	//停止推送
	public static final int JPUSH_StopPush_Unity2SDK = 302;
	//恢复推送
	public static final int JPUSH_ResumePush_Unity2SDK = 303;
	//推送状态
	public static final int JPUSH_IsPushStopped_Unity2SDK = 304;
	//设置定时推送
	public static final int JPUSH_SetPushTime_Unity2SDK = 305;
	//设置静默时间
	public static final int JPUSH_SetSilenceTime_Unity2SDK = 306;
	//设置保留的最近通知条数
	public static final int JPUSH_SetLatestNotificationNumber_Unity2SDK = 307;
	//添加本地通知
	public static final int JPUSH_AddLocalNotification_Unity2SDK = 308;
	//移除本地通知
	public static final int JPUSH_RemoveLocalNotification_Unity2SDK = 309;
	//清除本地通知
	public static final int JPUSH_ClearLocalNotifications_Unity2SDK = 310;
	//清除所有通知
	public static final int JPUSH_ClearAllNotifications_Unity2SDK = 311;
	//清除指定ID的消息
	public static final int JPUSH_ClearNotificationById_Unity2SDK = 312;
	//设置调试模式
	public static final int JPUSH_SetDebug_Unity2SDK = 313;
	//设置标签、增加标签、清除标签、删除标签、返回所有标签
	public static final int JPUSH_SetTags_Unity2SDK = 314;
	/**
	 * The five tag constants and the registration-id constant all hold 314. In UnitySDKActivity's
	 * listener map they share one key, so registering a listener for any one of them replaces the
	 * listener for all of them.
	 */
	public static final int JPUSH_AddTags_Unity2SDK = 314;
	public static final int JPUSH_CleanTags_Unity2SDK = 314;
	public static final int JPUSH_DeleteTags_Unity2SDK = 314;
	public static final int JPUSH_GetAllTags_Unity2SDK = 314;
	//获取RegistrationID
	public static final int JPUSH_GetRegistrationId_Unity2SDK = 314;
}
