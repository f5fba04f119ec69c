/*
 * Reports login and pay events to the analysis server through SdkToServerService.analysisEvent.
 * Both public methods go through report, which sends the same common fields and adds one
 * event-specific key: the token for login and the bill number for pay. Those values are read from
 * TFAppInfo at call time, so the token or bill number must be set beforehand. Answers are only
 * logged.
 */
package com.solvaria.sdk;

import android.app.Activity;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.service.SdkToServerService;
import com.solvaria.sdk.utils.AndroidTools;
import com.solvaria.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录与支付事件上报到统计地址
 */
public class TFAnalysis {

	public static void analysisLogin(Activity activity) {
		report(activity, "login", "token", TFAppInfo.token);
	}

	public static void analysisPay(Activity activity) {
		report(activity, "pay", "bill_no", TFAppInfo.BILL_NO);
	}

	private static void report(Activity activity, final String event, String key, String value) {
		JSONObject data = new JSONObject();
		try {
			data.put("app_id", TFAppInfo.CP_APPID);
			data.put("package_id", TFAppInfo.LOGIC_CHANNEL_ID);
			data.put("reyun_id", TFAppInfo.REYUN_ID);
			data.put("event", event);
			data.put(key, value);
			data.put("os", "2");
			data.put("device_id", AndroidTools.getAndroidID(activity));
			data.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SdkToServerService.analysisEvent(activity, data, new TFHttpCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				LogUtil.d(event + " 上报成功");
			}

			@Override
			public void onFailure(JSONObject result) {
				LogUtil.d(event + " 上报失败:" + result);
			}
		});
	}
}
