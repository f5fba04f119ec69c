/*
 * Contract for the SDK core. It receives activity and application lifecycle events, takes general
 * results and login results, runs work on the main thread, and accepts more lifecycle listeners.
 */
package com.melraria.core.platform;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;

/**
 * desc : IU7Sdk接口
 */
public interface IU7Sdk extends IActivityListener, IApplicationListener {

	/**
	 * Posts action to the main thread; MelraRiaPlatform.runOnMainThread simply delegates here.
	 */
	void runOnMainThread(Runnable action);

	void onResult(int code, String msg);

	void onLoginResult(int code, String lgToken,
						String date, String userName,
						String channelId, String retJson);

	void addActivityListener(IActivityListener listener);
	void addApplicationListener(IApplicationListener listener);

}
