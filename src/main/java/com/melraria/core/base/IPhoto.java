/*
 * Declares a photo component: taking, zooming, saving, uploading and downloading images, plus
 * onResult for passing an activity result back after another activity returns.
 */
package com.melraria.core.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 照片处理实例
 */
public interface IPhoto extends IComponent {
	
	public void takePhoto(int width, String info);
	public void saveBitmap(Bitmap bitmap);
	public void startPhotoZoom(Uri uri);
	public void uploadImage(String urlpath);
	public void downPhoto(String filepath);
	
	public void downloadImage(String filepath);
	
	public void onResult(int requestCode, int resultCode, Intent data);
	
}
