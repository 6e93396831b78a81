/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook;

/**
 * Told of each change of the current token once started.
 */
public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        AccessToken.sTrackers.add(this);
    }
}
