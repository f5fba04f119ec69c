/*
 * Each level maps one to one onto android.util.Log, so a log filter on that single tag sees all
 * SDK output.
 */
package com.solvaria.sdk.utils;

import android.util.Log;

import com.solvaria.sdk.model.TFAppInfo;

/**
 * SDK 日志，统一使用 TFAppInfo.TAG
 */
public class LogUtil {

	public static void d(String msg) {
		Log.d(TFAppInfo.TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TFAppInfo.TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TFAppInfo.TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TFAppInfo.TAG, msg);
	}
}
