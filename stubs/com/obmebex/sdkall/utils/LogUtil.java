package com.obmebex.sdkall.utils;

import android.util.Log;

/** Stand-in for the channel SDK's log helper. */
public class LogUtil {

	public static void log(String msg) {
		Log.d("QYSDK", msg);
	}
}
