package com.melraria.core.base;

/**
 * Sdk回调 接口
 */
public interface MelraRiaListener {
	/**
	 * Reports a login outcome with its code, token, time, user name, channel and the login string
	 * that cpLogin later sends.
	 */
	public void onLoginResult(int code, String lgToken, String date, String userName, String channelId, String retJson);
	public void onResult(int code, String message);
	
}
