/*
 * Provides one shared speech component that forwards start, stop, cancel and playWav to the plugin
 * registered under "speech". Each forwarding call uses speechSdkImpl directly, so u7Init must have
 * run first.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.ISpeech;

/**
 * 语音模块
 */
public class MelraRiaSpeech implements ISpeech {
	private static MelraRiaSpeech _instance = null;
	
	
	public static MelraRiaSpeech getInstance() {
		if(_instance == null){
			_instance = new MelraRiaSpeech();
		}
		return _instance;
	}
	
	
	private ISpeech speechSdkImpl = null;
	
	@Override
	public void cancel() {
		speechSdkImpl.cancel();
	}
	
	@Override
	public void playWav(String wavfile) {
		speechSdkImpl.playWav(wavfile);
		
	}
	
	
	@Override
	public void start(String filename) {
		speechSdkImpl.start(filename);
	}
	
	@Override
	public void stop() {
		speechSdkImpl.stop();
	}
	
	@Override
	public void u7Init(Activity activity, Bundle bundle) {
		// A repeated call replaces the stored reference with whatever getPlugin returns.
		speechSdkImpl = (ISpeech)PluginFactory.getPlugin("speech");
	}
	
}
