/*
 * Both methods pass the message through String.valueOf, so a null message is logged as the text
 * null.
 */
package com.app.mmbod.laundrymm.utils;

import android.util.Log;

/**
 * Debug and error logging through android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
