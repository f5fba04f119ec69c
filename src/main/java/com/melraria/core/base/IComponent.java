package com.melraria.core.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 模块与插件实例：PluginFactory 与 MelraRia 用 Activity 与其 Bundle 初始化
 */
public interface IComponent {

	public void u7Init(Activity activity, Bundle bundle);

}
