package com.solvaria.sdk.callback;

import android.content.res.Configuration;

/**
 * 壳 Application 的生命周期回调，由 TFSDK 转发
 */
public interface IApplicationListener {

	public void onProxyCreate();

	public void onProxyConfigurationChanged(Configuration newConfig);
}
