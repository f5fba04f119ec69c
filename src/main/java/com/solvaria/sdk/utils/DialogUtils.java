package com.solvaria.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 菊花模块
 */
public class DialogUtils {
	static ProgressDialog progressDlg = null;

	public static void showDialog(final String message, final Context context) {

		// The field is assigned only inside the posted runnable, so it stays null until the main
		// thread runs it.
		if (progressDlg == null) {

			// Dialogs have to be created and shown on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					LogUtil.i("创建progress dialog");
					progressDlg = new ProgressDialog(context);
					progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDlg.setMessage(message);
					progressDlg.setIndeterminate(false);
					progressDlg.setCancelable(false);
					progressDlg.getCurrentFocus();
					progressDlg.show();
				};
			});

		}
	}

	public static void dismissDialog() {

		if (progressDlg != null) {
			progressDlg.dismiss();
			// Clearing the field lets the next showDialog call build a fresh dialog.
			progressDlg = null;
		}
	}
}
