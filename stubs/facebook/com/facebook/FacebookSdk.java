/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** Nothing to set up in the stand-in. */
    public static void sdkInitialize(Context context) {
    }
}
