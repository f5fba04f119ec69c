package com.solvaria.unity;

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
	 * The flag is left set, so onResume acquires the lock again.
	 */
	private void clearWakeLock() {
		if ((this.isWakeLock) && (this.mWakeLock != null)) {
			this.mWakeLock.release();
			this.mWakeLock = null;
		}
	}

	public void checkWakeLock() {
		if (this.isWakeLock) {
			// The null check keeps repeated calls from acquiring a second lock.
			if (this.mWakeLock == null)
				try {
					// Exceptions from creating or acquiring the lock are ignored.
					this.mWakeLock = ((PowerManager) getSystemService("power"))
							.newWakeLock(10, "XYTEST");
					this.mWakeLock.acquire();
				} catch (Exception localException) {
				}
		} else if (this.mWakeLock != null) {
			this.mWakeLock.release();
			this.mWakeLock = null;
		}
	}

	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		MelraRia.getInstance().onActivityResult(paramInt1, paramInt2, paramIntent);

		melraRiaHelper().onPhotoResult(paramInt1, paramInt2, paramIntent);
		super.onActivityResult(paramInt1, paramInt2, paramIntent);
	}

	public void onBackPressed() {
		MelraRia.getInstance().onBackPressed();
		super.onBackPressed();
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		melraRiaHelper().u7Init(this, paramBundle);
		// Any non-zero value enables the lock; it is taken now and again on every resume.
		setWakeLock(1);
	}

	protected void onDestroy() {
		MelraRia.getInstance().onDestroy();
		super.onDestroy();
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		MelraRia.getInstance().onKeyDown(paramInt, paramKeyEvent);
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	protected void onNewIntent(Intent paramIntent) {
		MelraRia.getInstance().onNewIntent(paramIntent);
		super.onNewIntent(paramIntent);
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

	public void setWakeLock(int paramInt) {
		if (paramInt == 0) {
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
