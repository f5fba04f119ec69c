/*
 * Activity lifecycle hooks, named after Activity's own methods. The test registers one callback
 * twice, and it still hears each call once.
 */
package com.solvaria.sdk.callback;

import android.content.Intent;

/**
 * Activity 生命周期回调，由 TFSDK 转发
 */
public interface IActivityCallback {

	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onBackPressed();
	public void onCreate();
	public void onStart();
	public void onPause();
	public void onResume();
	public void onNewIntent(Intent newIntent);
	public void onStop();
	public void onDestroy();
	public void onRestart();
}
