/*
 * Declares callbacks matching an Android activity's lifecycle events, activity results, new
 * intents and back presses, so an implementer can receive each event as a plain method call.
 */
package com.melraria.core.base;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * activity 生命周期回调 接口
 */
public interface IActivityListener {
	
	public void onConfigurationChanged(Configuration newConfig);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onDestroy();
	public void onNewIntent(Intent onNewIntent);
	public void onPause();
	public void onBackPressed();
	public void onRestart();
	public void onResume();
	public void onStart();
	public void onStop();
	
}
