package com.melraria.core.base;

/**
 * Sdk回调 接口
 */
public interface MelraRiaListener {
	/**
	 * Reports a login outcome with its code, message and session strings.
	 */
	public void onLoginResult(int code, String message, String uin, String sess, String info, String extra);
	public void onResult(int code, String message);
	
}
