/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The token of a signed-in account; it holds that account's fields (id, first_name, last_name,
 * email, gender).
 */
public class AccessToken {

    private static AccessToken sCurrentAccessToken;
    static final ArrayList<AccessTokenTracker> sTrackers = new ArrayList<>();

    private final Bundle mAccount;

    public AccessToken(Bundle account) {
        mAccount = account;
    }

    public String getUserId() {
        return mAccount.getString("id");
    }

    Bundle getAccount() {
        return mAccount;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = sCurrentAccessToken;
        sCurrentAccessToken = accessToken;
        for (AccessTokenTracker tracker : new ArrayList<>(sTrackers)) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, accessToken);
        }
    }
}
