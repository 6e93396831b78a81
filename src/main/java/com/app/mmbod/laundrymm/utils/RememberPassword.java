/*
 * Keeps a remembered email and password in a private preferences file named remember, together
 * with a flag that marks them as saved. The getters return an empty string when nothing is stored,
 * and clearRememberPass wipes every key in that file, the flag included.
 */
package com.app.mmbod.laundrymm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RememberPassword {
    private SharedPreferences pref;
    private Context _context;
    private SharedPreferences.Editor editor;
    private String TAG_REMEMBER = "remember";
    private String TAG_EMAIL = "email";
    private String TAG_PASSWORD = "password";
    private static final String IS_REMEMBER = "IsRemember";
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    public RememberPassword(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(TAG_REMEMBER,PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setRememberPass(String mEmail,String mPassword)
    {
        editor.putBoolean(IS_REMEMBER,true);
        editor.putString(TAG_EMAIL,mEmail);
        editor.putString(TAG_PASSWORD,mPassword);
        // commit writes synchronously, so isRemember and the getters see the new values as soon as
        // this call returns.
        editor.commit();
    }

    public String getEmail()
    {
        return pref.getString(TAG_EMAIL,"");
    }

    public String getPassword()
    {
        return pref.getString(TAG_PASSWORD,"");
    }

    public void clearRememberPass()
    {
        editor.clear();
        editor.commit();
    }

    public boolean isRemember()
    {
       return pref.getBoolean(IS_REMEMBER,false);
    }
}
