/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook;

/**
 * Told of each change of the current token from startTracking until stopTracking.
 */
public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        AccessToken.sTrackers.add(this);
    }

    public void stopTracking() {
        AccessToken.sTrackers.remove(this);
    }
}
