/*
 * Provides one shared photo component that passes takePhoto and onResult on to the plugin
 * registered under "photo"; the other photo methods do nothing. u7Init must run before either
 * forwarding method, since photoSdkImpl is assigned only there.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPhoto;

/**
 * 照相模块类
 */
public class MelraRiaPhoto implements IPhoto {
	
	private static MelraRiaPhoto _instance = null;
	
	
	public static MelraRiaPhoto getInstance() {
		if(_instance == null){
			_instance = new MelraRiaPhoto();
		}
		return _instance;
	}
	
	
	private IPhoto photoSdkImpl = null;
	
	
	@Override
	public void downPhoto(String filepath) {
		
	}
	
	@Override
	public void downloadImage(String urlpath) {
		
	}

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		
		photoSdkImpl.onResult(requestCode, resultCode, data);
	}
	
	@Override
	public void saveBitmap(Bitmap bitmap) {
		
	}

	@Override
	public void startPhotoZoom(Uri uri) {
		
	}
	
	@Override
	public void takePhoto(int width, String info) {
		photoSdkImpl.takePhoto(width,info);
	}
	
	
	@Override
	public void u7Init(Activity activity, Bundle bundle) {
		// The plugin is cast to IPhoto; an object of another type throws ClassCastException.
		photoSdkImpl =  (IPhoto)PluginFactory.getPlugin("photo");
	}
	
	
	@Override
	public void uploadImage(String urlpath) {
		
	}
	
}
