/*
 * Process-wide mutable settings shared through static fields. Nothing in this class sets them, so
 * every reader depends on earlier setup having filled them.
 */
package com.solvaria.sdk.model;

/**
 * SDK 运行参数：由 tfsetting.properties 与服务器下发的值填充
 */
public class TFAppInfo {
	public static final String TAG = "TFSDK";
	/** 网络超时，毫秒 */
	public static final int TIME_OUT = 10000;

	public static String USER_CENTER_URL, PAYMENT_URL, ANALYSIS_URL;
	public static String CP_APPID, CHANNEL_ID, CHANNEL_NAME;
	public static boolean USE_GAME_EXIT, USE_TF_LOGIN, TEST_MODE;
	public static String TF_PAY_KEY, TF_LOGIN_KEY, TF_ANALYSIS_KEY;
	public static String REYUN_ID, LOGIC_CHANNEL_ID, BILL_NO, token;
	/** 1：渠道支付，2：SDK 自有支付页 */
	public static int PAY_TYPE;
}
