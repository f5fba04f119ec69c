/*
 * Service that refuses binding, since onBind gives null. Each start only logs and returns
 * START_STICKY, so Android recreates it after killing it.
 */
package com.melraria.plugin.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melraria.util.MelraRiaLog;

/**
 * 推送服务：GeTui 交给推送 SDK 启动，常驻接收推送
 */
public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MelraRiaLog.i("PushService", "started");
		return START_STICKY;
	}
}
