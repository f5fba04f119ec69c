/*
 * Provides one shared push component that, on u7Init, looks up the "push" plugin and initializes
 * it with the same activity and bundle.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPush;

/**
 * 推送消息模块
 */
public class MelraRiaPush implements IPush {
	private static MelraRiaPush _instance = null;
	
	
	public static MelraRiaPush getInstance() {
		if(_instance == null){
			_instance = new MelraRiaPush();
		}
		return _instance;
	}
	
	
	private IPush pushSdkImpl = null;
	
	@Override
	public void u7Init(Activity activity, Bundle bundle) {
		pushSdkImpl =  (IPush)PluginFactory.getPlugin("push");
		
		// Without a push plugin, initialization is skipped.
		if(pushSdkImpl!= null)pushSdkImpl.u7Init(activity, bundle);

	}

}
