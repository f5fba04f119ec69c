/*
 * Sends each message to android.util.Log at the level matching the method name, but only while the
 * static openLog switch, which starts true, is on.
 */
package com.melraria.util;

import android.util.Log;

/**
 * Wraps android.util.Log. Each tag becomes "melraria: " plus the given tag, and a null message is
 * logged as "msg is empty".
 */
public class MelraRiaLog {
    private static String logTag = "melraria";
    private static boolean openLog = true;

    public static void d(String tag, String message) {
        if (openLog) {
            // e.g. d("path", "x") logs "x" at debug level under the tag "melraria: path".
            Log.d(logTag + ": " + tag, message == null ? "msg is empty" : message);
        }
    }

    public static void e(String tag, String message) {
        if (openLog) {
            Log.e(logTag + ": " + tag, message == null ? "msg is empty" : message);
        }
    }

    public static void i(String tag, String message) {
        if (openLog) {
            Log.i(logTag + ": " + tag, message == null ? "msg is empty" : message);
        }
    }

    /**
     * Static, so turning logs off in one place silences all five levels everywhere.
     */
    public static void setOpenLog(boolean openLog) {
        MelraRiaLog.openLog = openLog;
    }

    public static void v(String tag, String message) {
        if (openLog) {
            Log.v(logTag + ": " + tag, message == null ? "msg is empty" : message);
        }
    }

    public static void w(String tag, String message) {
        if (openLog) {
            Log.w(logTag + ": " + tag, message == null ? "msg is empty" : message);
        }
    }
}
