package com.obmebex.sdkall.entity;

import android.content.Context;

/** Stand-in for the channel SDK: what init is handed. */
public class SdkInitInfo {
	public Context mCtx;
	public boolean debugModle;

	public void setmCtx(Context mCtx) {
		this.mCtx = mCtx;
	}

	public void setDebugModle(boolean debugModle) {
		this.debugModle = debugModle;
	}
}
