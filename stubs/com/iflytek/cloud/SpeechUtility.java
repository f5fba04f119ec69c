package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/** Stand-in for the speech cloud SDK: its set-up only logs what it is handed. */
public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		Log.i("SpeechUtility", "createUtility " + params);
		return new SpeechUtility();
	}
}
