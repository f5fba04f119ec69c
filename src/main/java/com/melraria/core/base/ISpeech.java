/*
 * Speech module contract whose four methods take at most a file name and return nothing.
 */
package com.melraria.core.base;

/**
 * 语音模块实例
 */
public interface ISpeech extends IComponent {

	public void cancel();
	public void playWav(String wavfile);
	public void start(String filename);
	public void stop();

}
