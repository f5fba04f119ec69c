package com.obmebex.sdkall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.request.QuickConstants;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel's sign-in and billing SDK. There is no sign-in screen: login signs in
 * the account a run gives with signIn (the player's part), signed with the product key, and fails
 * when none was given. There is no billing: pay answers unpaid unless a test's own call to
 * setPaid says otherwise. Logout and exit succeed; everything else is logged and kept in calls.
 */
public class QYManager {
	private static final String TAG = "QYManager";
	private static QYManager instance;
	private static String account;
	private static boolean paid;

	private SDKListener listener;
	/** What the game handed over, in order: method names, with role and pay details. */
	public final List<String> calls = new ArrayList<String>();
	public RoleInfos lastRole;
	public QYPayInfo lastPay;

	public static QYManager getInstace() {
		if (instance == null) {
			instance = new QYManager();
		}
		return instance;
	}

	/** The player's part: the account the next login signs in, or null to sign in none. */
	public static void signIn(String account) {
		QYManager.account = account;
	}

	/** For a test's own call only: whether billing answers paid. */
	public static void setPaid(boolean paid) {
		QYManager.paid = paid;
	}

	public void init(SdkInitInfo info, SDKListener listener) {
		this.listener = listener;
		handed("init");
		listener.onInit(info.mCtx != null ? 0 : -1);
	}

	public void login() {
		handed("login");
		if (account == null) {
			listener.onLogin(null, -1);
			return;
		}
		CallbackInfo info = new CallbackInfo();
		info.userId = account;
		info.platfromId = QuickConstants.sdk_platform;
		info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		info.sign = md5(info.userId + info.timestamp + QuickConstants.productKey);
		listener.onLogin(info, 0);
	}

	public void logout() {
		handed("logout");
		listener.onLogout(0);
	}

	public void pay(QYPayInfo info) {
		lastPay = info;
		handed("pay " + info.cpOrderId + " " + info.money + " " + info.roleId);
		listener.onPay(paid ? 0 : -1);
	}

	public void sdkRoleInfo(RoleInfos role) {
		lastRole = role;
		handed("sdkRoleInfo " + role.infoType + " " + role.roleId);
	}

	public void sdkExit() {
		handed("sdkExit");
		listener.onExit(0);
	}

	public void sdkDestroy() {
		handed("sdkDestroy");
	}

	public void onStart(Context context) {
		handed("onStart");
	}

	public void onPause(Context context) {
		handed("onPause");
	}

	public void onResume(Context context) {
		handed("onResume");
	}

	public void onStop(Context context) {
		handed("onStop");
	}

	public void onNewIntent(Context context, Intent intent) {
		handed("onNewIntent");
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		handed("onActivityResult " + requestCode);
	}

	private void handed(String call) {
		Log.i(TAG, call);
		calls.add(call);
	}

	/** The channel's sign: MD5 of the text, in lower-case hex. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
