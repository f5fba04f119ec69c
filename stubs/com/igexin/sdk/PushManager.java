package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push SDK: initialize starts the push service it is handed; no push arrives.
 */
public class PushManager {
	private static PushManager instance;

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context, Class<?> serviceClass) {
		context.startService(new Intent(context, serviceClass));
	}
}
