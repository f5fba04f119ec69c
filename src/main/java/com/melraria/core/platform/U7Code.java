/*
 * Integer codes shared between the SDK core and its callers. Codes 1 to 16 name SDK events, and
 * MelraRiaHelper compares incoming result codes against them to update its state or to choose the
 * JSON it forwards to Unity. Codes 3001 to 3005 name kinds of submitted data, and 1001 to 1004
 * form a separate group.
 */
package com.melraria.core.platform;

/**
 * desc : SDK错误码
 */
public class U7Code {

	public static final int SDK_INIT_SUCCESS = 1;
	public static final int SDK_INIT_FAIL = 2;
	public static final int SDK_LOGIN_SUCCESS = 3;
	/**
	 * MelraRiaHelper sends this code to Unity only after the server accepts the stored login;
	 * SDK_LOGIN_SUCCESS only sets a flag there.
	 */
	public static final int SDK_LOGIN_RESULT = 4;
	public static final int SDK_LOGIN_FAIL = 5;
	public static final int SDK_PAY_SUCCESS = 6;
	public static final int SDK_PAY_FAIL = 7;
	public static final int SDK_PAY_USER_EXIT = 8;
	public static final int SDK_LOGIN_OUT = 9;	// 注销登录
	public static final int SDK_XFYUN_SPEECH = 10;
	public static final int SDK_SWITCHLOGIN_SUC = 11;
	public static final int SDK_EXIT = 12;	// 退出游戏
	public static final int SDK_LOGIN_TOKEN = 13;
	public static final int SDK_CPLOGIN_FAIL = 14;
	public static final int SDK_PHOTO_SUC = 15;
	public static final int SDK_PHOTO_DOWN_SUC = 16;
	public static final int SUBMIT_TYPE_LOGIN = 3001;   // 登录
	public static final int SUBMIT_TYPE_CREATE = 3002;  // 创建角色
	public static final int SUBMIT_TYPE_LEVELUP = 3003; // 角色升级
	public static final int SUBMIT_TYPE_EXIT = 3004;    // 退出
	public static final int SUBMIT_TYPE_SERVER = 3005;    // 选择服务器
	
	//云星上报相关
	public static final int SDK_YX_PHONE = 1001;   //手机验证
	public static final int SDK_YX_ID = 1002;  //真实姓名&身份证验证
	public static final int SDK_YX_VIP = 1003; //会员状态
	public static final int SDK_YX_USERINFO = 1004; //用户基本信息

}
