/*
 * Declares hooks matching Application lifecycle steps: attaching the base context, creation,
 * termination and configuration changes, each received as a plain method call.
 */
package com.melraria.core.base;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期回调接口
 */
public interface IApplicationListener {
	public void applicationAttachBaseContext(Context base);
	
	public void applicationOnCreate();
	public void applicationOnTerminate();
	public void applicationOnConfigurationChanged(Configuration newConfig);
}
