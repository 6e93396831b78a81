/*
 * Stand-in for the Facebook SDK (sign-in is not rebuilt here): only the members the app calls.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A click starts the stand-in's sign-in screen (ACTION_SIGN_IN) for a result; the screen answers
 * RESULT_OK with the signed-in account's fields as extras, or RESULT_CANCELED.
 */
public class LoginButton extends Button {

    public static final String ACTION_SIGN_IN = "com.facebook.standin.SIGN_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final int REQUEST_CODE_SIGN_IN = 0x0fb;

    private ArrayList<String> mReadPermissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                Intent intent = new Intent(ACTION_SIGN_IN);
                intent.putStringArrayListExtra(EXTRA_PERMISSIONS, mReadPermissions);
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        mReadPermissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(callback);
    }
}
