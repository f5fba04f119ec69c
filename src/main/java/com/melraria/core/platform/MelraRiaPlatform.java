/*
 * Static facade over the SDK core. Each forwarding method fetches the MelraRia singleton through
 * getSdk and calls it, so callers never hold an instance. Result, activity-listener and
 * main-thread calls all go to that one shared object.
 */
package com.melraria.core.platform;

import com.melraria.core.MelraRia;
import com.melraria.core.base.IActivityListener;
import com.melraria.core.data.MelraRiaParams;

/**
 * desc : SDK平台管理类
 */
public class MelraRiaPlatform {

	public static void runOnMainThread(Runnable action) {
		getSdk().runOnMainThread(action);
	}

	public static void onLoginResult(String userId, String token) {

	}

	public static void onLoginFail(String msg) {

	}

	public static void onResult(int code, String msg) {
		getSdk().onResult(code, msg);
	}

	public static void onPayResult(int code, String msg) {

	}

	public static void onLogoutSucc(int code) {

	}

	/**
	 * Goes through MelraRia directly because IU7Sdk has no params accessor.
	 */
	public static MelraRiaParams getSdkParams() {
		return MelraRia.getInstance().getSdkParams();
	}

	/**
	 * The MelraRia singleton, seen only through IU7Sdk.
	 */
	public static IU7Sdk getSdk() {
		return MelraRia.getInstance();
	}

	/**
	 * Only activity listeners can be added here; application listeners must be added through
	 * getSdk().addApplicationListener.
	 */
	public static void addActivityListener(IActivityListener listener) {
		getSdk().addActivityListener(listener);
	}

}
