/*
 * Each public method picks a server address, route name and key from TFAppInfo and passes them
 * with the caller's data to request. request builds the signed URL and hands it, with the data, to
 * HttpUtils. Addresses and keys are read at call time, so TFAppInfo must be filled before any
 * call, and a changed key affects the very next request. Answers reach the caller's callback only
 * through HttpUtils.
 */
package com.solvaria.sdk.service;

import android.app.Activity;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.utils.AndroidTools;
import com.solvaria.sdk.utils.HttpUtils;
import com.solvaria.sdk.utils.LogUtil;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * SDK 服务器接口。每个请求都是 GET：&lt;地址&gt;/&lt;接口名&gt;?sign=&lt;MD5(JSON + 密钥)&gt;&amp;data=&lt;JSON&gt;，
 * 用户接口走 user_center_url 与 TF_LOGIN_KEY，支付接口走 pay_url 与 TF_PAY_KEY，统计接口走
 * analysis_url 与 TF_ANALYSIS_KEY。
 */
public class SdkToServerService {

	/** 激活 */
	public static void Init(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.USER_CENTER_URL, "Init", TFAppInfo.TF_LOGIN_KEY, data, callBack);
	}

	/** 首次启动上报 */
	public static void analysisAppActive(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.ANALYSIS_URL, "AppActive", TFAppInfo.TF_ANALYSIS_KEY, data, callBack);
	}

	/** 登录、支付事件上报 */
	public static void analysisEvent(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.ANALYSIS_URL, "Event", TFAppInfo.TF_ANALYSIS_KEY, data, callBack);
	}

	public static void Register(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.USER_CENTER_URL, "Register", TFAppInfo.TF_LOGIN_KEY, data, callBack);
	}

	public static void Login(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.USER_CENTER_URL, "Login", TFAppInfo.TF_LOGIN_KEY, data, callBack);
	}

	/** 渠道登录校验，返回 SDK 的 token */
	public static void ThirdLogin(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.USER_CENTER_URL, "ThirdLogin", TFAppInfo.TF_LOGIN_KEY, data, callBack);
	}

	/** 支付方式：msg.t 为 1 渠道支付、2 自有支付页，msg.m 为自有支付页的最低金额（分） */
	public static void SwitchPayType(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.PAYMENT_URL, "SwitchPayType", TFAppInfo.TF_PAY_KEY, data, callBack);
	}

	/** 下单，msg 为订单号 */
	public static void PayOrder(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.PAYMENT_URL, "PayOrder", TFAppInfo.TF_PAY_KEY, data, callBack);
	}

	public static void Pay(Activity activity, JSONObject data, TFHttpCallBack callBack) {
		request(activity, TFAppInfo.PAYMENT_URL, "Pay", TFAppInfo.TF_PAY_KEY, data, callBack);
	}

	/**
	 * HttpUtils sends only the URL: the sign is put in it here, and HttpUtils adds the data. A
	 * missing base URL leaves the URL empty, and HttpUtils then sends nothing.
	 */
	private static void request(Activity activity, String baseUrl, String route, String key,
			JSONObject data, TFHttpCallBack callBack) {
		// Stays null when the base URL is empty or hashing throws; the request is still handed on.
		String url = null;
		if (!AndroidTools.isNullOrEmpty(baseUrl)) {
			try {
				// The sign covers this exact text, so data must not change before HttpUtils sends
				// it; with a key the server doesn't share, the server answers bad sign, as the
				// test shows.
				String json = data.toString();
				url = baseUrl + "/" + route + "?sign=" + md5(json + key);
			} catch (Exception e) {
				LogUtil.e(route + ": " + e);
			}
		}
		new HttpUtils().connect(data, url, activity, callBack);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			// Masking to 0..255 keeps a negative byte from printing as ffffff..; each byte gives
			// two lowercase hex digits, so the 16-byte digest becomes 32 characters, and byte -1
			// gives ff.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
