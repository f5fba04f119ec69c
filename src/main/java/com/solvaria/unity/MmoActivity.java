/*
 * isWakeLock records whether a bright-screen wake lock is wanted, and mWakeLock holds the lock
 * while it is acquired. onCreate turns the flag on. onPause releases the lock but leaves the flag
 * set, so onResume reacquires the lock through checkWakeLock. Each forwarded event reaches
 * MelraRia before the superclass handles it.
 */
package com.solvaria.unity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.melraria.core.MelraRia;
import com.melraria.helper.MelraRiaHelper;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity that forwards lifecycle and input events to MelraRia before calling super, and holds
 * a wake lock while resumed if enabled.
 */
public class MmoActivity extends UnityPlayerActivity {
	private boolean isWakeLock = false;
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Releases the lock only when the flag is set, and nulls the field so the next checkWakeLock
	 * acquires a fresh lock.
	 */
	private void clearWakeLock() {
		if (this.isWakeLock && this.mWakeLock != null) {
			this.mWakeLock.release();
			this.mWakeLock = null;
		}
	}

	public void checkWakeLock() {
		if (this.isWakeLock) {
			if (this.mWakeLock == null)
				try {
					this.mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
							.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
					this.mWakeLock.acquire();
				} catch (Exception e) {
				}
		} else if (this.mWakeLock != null) {
			this.mWakeLock.release();
			this.mWakeLock = null;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		MelraRia.getInstance().onActivityResult(requestCode, resultCode, data);

		// Photo results reach the helper after MelraRia and before the superclass sees them.
		melraRiaHelper().onPhotoResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		MelraRia.getInstance().onBackPressed();
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		melraRiaHelper().u7Init(this, savedInstanceState);
		// This acquires the lock immediately. The checkWakeLock call in onResume then finds
		// mWakeLock set and does not acquire a second one.
		setWakeLock(1);
	}

	protected void onDestroy() {
		MelraRia.getInstance().onDestroy();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MelraRia.getInstance().onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	protected void onNewIntent(Intent intent) {
		MelraRia.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	protected void onPause() {
		MelraRia.getInstance().onPause();
		clearWakeLock();
		super.onPause();
	}

	protected void onRestart() {
		MelraRia.getInstance().onRestart();
		super.onRestart();
	}

	protected void onResume() {
		MelraRia.getInstance().onResume();
		checkWakeLock();
		super.onResume();
	}

	protected void onStart() {
		MelraRia.getInstance().onStart();
		super.onStart();
	}

	protected void onStop() {
		MelraRia.getInstance().onStop();
		super.onStop();
	}

	/**
	 * Any non-zero value enables the lock. For example, setWakeLock(0) while resumed releases the
	 * lock at once, and setWakeLock(2) acquires it if none is held.
	 */
	public void setWakeLock(int enabled) {
		if (enabled == 0) {
			this.isWakeLock = false;
		} else {
			this.isWakeLock = true;
		}
		checkWakeLock();
	}

	public MelraRiaHelper melraRiaHelper() {
		return MelraRiaHelper.getInstance();
	}
}
