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
	/** Set at once by showDialog and cleared by dismissDialog, before the posted runnable runs. */
	static volatile boolean wanted = false;

	public static void showDialog(final String message, final Context context) {

		// The field is assigned only inside the posted runnable, so it stays null until the main
		// thread runs it; wanted keeps a second call, or a dismiss before then, from leaving a
		// dialog on screen.
		if (progressDlg == null && !wanted) {
			wanted = true;

			// Dialogs have to be created and shown on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (!wanted || progressDlg != null) {
						return;
					}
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
		wanted = false;

		if (progressDlg != null) {
			progressDlg.dismiss();
			// Clearing the field lets the next showDialog call build a fresh dialog.
			progressDlg = null;
		}
	}
}
