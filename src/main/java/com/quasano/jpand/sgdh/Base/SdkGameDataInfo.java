package com.quasano.jpand.sgdh.Base;

/**
 * Role and server details. Every field is a string, including the level.
 */
public class SdkGameDataInfo {
	//区服信息
	public String mServerId;//角色所在区服Id
	public String mServerName;//角色所在区服名称
	//角色信息
	public String mRoleId;//角色Id
	public String mRoleName;//角色名称
	public String mLevel;//角色等级
	public String mGuildName;//帮派名字

}
