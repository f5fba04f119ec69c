package com.melraria.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包并打开安装界面
 */
public class UpdateAPK {
	private static final String sLogTag = "UpdateAPK";
	private static UpdateAPK _instance;

	public static UpdateAPK getInstance() {
		if (_instance == null) {
			_instance = new UpdateAPK();
		}
		return _instance;
	}

	/**
	 * Downloads on a thread of its own, since the caller is the UI thread, into the app's external
	 * files folder; the installer is then started on the UI thread. A failed download only logs.
	 */
	public void doUpdateAPK(final Activity activity, final String apkUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = new File(activity.getExternalFilesDir(null), "update.apk");
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					MelraRiaLog.e(sLogTag, "download failed: " + e);
					return;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			}
		}).start();
	}
}
