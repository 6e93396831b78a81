/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

/**
 * Hands the sign-in screen's result to the registered callback: RESULT_OK with the account's
 * extras (id, first_name, last_name, email, gender) is a success, anything else a cancel.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> mCallback;

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginButton.REQUEST_CODE_SIGN_IN || mCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            mCallback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
        } else {
            mCallback.onCancel();
        }
        return true;
    }
}
