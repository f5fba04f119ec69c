package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: it only hands the game's messages on to the log and to
 * standard output, so that a run reads what the game hears.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + " " + message;
		Log.i("UnityPlayer", line);
		System.out.println("[Unity hears] " + line);
	}
}
