package com.obmebex.sdkall.listener;

/** Stand-in for the channel SDK: its results, status 0 for success. */
public interface SDKListener {
	void onInit(int statusCode);
	void onLogin(Object obj, int statusCode);
	void onLogout(int statusCode);
	void onPay(int statusCode);
	void onExit(int statusCode);
}
