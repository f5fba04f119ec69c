/*
 * Static helpers for device and package facts: a channel value stored as an entry name inside the
 * installed APK, the SDK level, the Android ID and an empty-string test.
 */
package com.solvaria.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备与安装包信息
 */
public class AndroidTools {
	private static final String CHANNEL_DIR = "META-INF/channel/";

	/**
	 * Channel entries are files named META-INF/channel/&lt;prefix&gt;&lt;value&gt; in the APK;
	 * gives the value of the first one, or null when the APK has none or can't be read.
	 */
	public static String getLogicChannel(Context context, String prefix) {
		String start = CHANNEL_DIR + prefix;
		ZipFile apk = null;
		try {
			apk = new ZipFile(context.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = apk.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				// The length check skips an entry named exactly the prefix, which would give an
				// empty value; with prefix tfchannel_, entry META-INF/channel/tfchannel_15 gives
				// 15.
				if (name.startsWith(start) && name.length() > start.length()) {
					return name.substring(start.length());
				}
			}
		} catch (Exception e) {
			LogUtil.w("getLogicChannel: " + e);
		} finally {
			// Closing in finally releases the file on the early return as well as on failure.
			if (apk != null) {
				try {
					apk.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
