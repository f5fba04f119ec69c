/*
 * Provides exit helpers: showExitAlert asks the user to confirm quitting and passes the choice to
 * an AlertCallBack, while systemExit finishes the activity, opens the home screen and kills the
 * process. The dialog exits nothing itself; that is left to the callback, for example by calling
 * systemExit from onClickOk.
 */
package com.melraria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * alert封装的工具类
 */

public class AlertUtils {
	/*
	 *显示退出的AlertDialog
	 * 
	 */
	public static void showExitAlert(Context ctx, final AlertCallBack callBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示").setMessage("您确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	MelraRiaLog.d("AlertUtils", "点击了确定");
            	// A null callBack is allowed; the button then just closes the dialog.
            	if(callBack!=null){
            		callBack.onClickOk();
            	}
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	MelraRiaLog.d("AlertUtils", "点击了取消");
            	if(callBack!=null){
            		callBack.onClickCancel();
            	}
            }
        }).create().show();
	}
	
	/*
	 * 使用系统方式来退出
	 */
	public static void systemExit(Activity activity){
		activity.finish();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());  //杀死该应用进程
	}
	
}
