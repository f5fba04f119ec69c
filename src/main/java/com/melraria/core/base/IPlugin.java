package com.melraria.core.base;

import android.app.Activity;

/**
 * 插件实例
 */
public interface IPlugin {
	
	/**
	 * 初始化
	 */
	public void u7Init(final Activity activity);

}
