/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /** The stand-in logs no app events. */
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
