/*
 * Application subclass that feeds process-level lifecycle events into the MelraRia singleton and
 * logs each one. Android calls these hooks only if the manifest names this class, or a subclass,
 * as the application.
 */
package com.melraria.helper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

public class MelraRiaApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		// Each hook passes the event to MelraRia before the framework super call, so SDK handling
		// runs first.
		MelraRia.getInstance().attachBaseContext(base);
		MelraRiaLog.d("U7SdkApplication", "attachBaseContext");
		super.attachBaseContext(base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		MelraRia.getInstance().applicationOnConfigurationChanged(newConfig);
		MelraRiaLog.d("U7SdkApplication", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate() {
		MelraRia.getInstance().applicationOnCreate(this.getApplicationContext());
		MelraRiaLog.d("U7SdkApplication", "onCreate");
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, so SDK cleanup here is not reached
		// on real devices.
		MelraRia.getInstance().applicationOnTerminate();
		MelraRiaLog.d("U7SdkApplication", "onTerminate");
		super.onTerminate();
	}
}
