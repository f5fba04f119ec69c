package com.youwanoppo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the channel's splash screen: a plain screen in getBackgroundColor() for a moment,
 * then onSplashStop().
 */
public abstract class GameSplashActivity extends Activity {
	public static final long SPLASH_MILLIS = 1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View screen = new View(this);
		screen.setBackgroundColor(getBackgroundColor());
		setContentView(screen);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MILLIS);
	}
}
