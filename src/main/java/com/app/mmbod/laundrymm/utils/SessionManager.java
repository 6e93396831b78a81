/*
 * Keeps the login flag, token, email, id, crsf value and a Facebook avatar flag and photo in a
 * private preferences file named sessionManager. createLoginSession sets the flag that isLoggedIn
 * and checkLogin read. logoutUser clears the whole file, so the Facebook flag and photo are
 * dropped as well. Every write goes through the one editor made in the constructor and is
 * committed before the method returns.
 */
package com.app.mmbod.laundrymm.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.mmbod.laundrymm.activitys.MainActivity;

import java.util.HashMap;

/**
 * Stores the login session in the shared preferences.
 */
public class SessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "sessionManager";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_Id = "id";
    public static final String KEY_CRSF = "crsf";
    public static final String TAG_LOGIN_FACEBOOK = "isfb";
    public static final String TAG_DEFAULT_AVATAR = "photofb";

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createLoginSession(String token,String email,String id,String crsf){
        //Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_Id, id);
        editor.putString(KEY_CRSF, crsf);
        // Because commit is synchronous, an isLoggedIn call right after this one already sees
        // true.
        editor.commit();
    }

    public void checkLogin(){
        // Check login status
        if(isLoggedIn()){
                // user is logged in, redirect him to the Main Activity
                Intent i = new Intent(_context, MainActivity.class);
                // NEW_TASK lets the start work when the stored context is not an Activity, and
                // CLEAR_TOP removes activities above an existing MainActivity.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
        }
    }

    /**
     * Missing keys come back as null values rather than absent entries, so the map always holds
     * all four keys.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_TOKEN, pref.getString(KEY_TOKEN, null));

        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        user.put(KEY_Id, pref.getString(KEY_Id, null));

        user.put(KEY_CRSF, pref.getString(KEY_CRSF, null));

        return user;
    }

    public void logoutUser(){
        editor.clear();
        editor.commit();
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * createLoginSession does not set these two values, so they are stored separately, and
     * logoutUser removes them along with everything else.
     */
    public void setPhotoFacebook(boolean isLoginFb,String photo) {
        editor.putBoolean(TAG_LOGIN_FACEBOOK, isLoginFb);
        editor.putString(TAG_DEFAULT_AVATAR, photo);
        editor.commit();
    }

    public String getPhotoFacebook() {
        return pref.getString(TAG_DEFAULT_AVATAR, "");
    }

    public boolean isLoginFacebook(){
        return pref.getBoolean(TAG_LOGIN_FACEBOOK,false);
    }
}
