/*
 * Stores one avatar string in a private preferences file named profile. getAvatar returns an empty
 * string until setAvatar runs, and again after clearSession empties the file.
 */
package com.app.mmbod.laundrymm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionProfile {
    private SharedPreferences pref;
    private Context _context;
    private SharedPreferences.Editor editor;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String TAG_PROFILE = "profile";
    private static final String TAG_AVATAR = "avatar";

    public SessionProfile(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(TAG_PROFILE,PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setAvatar(String mAvatar)
    {
        editor.putString(TAG_AVATAR,mAvatar);
        // Committed synchronously, so a later getAvatar on the same preferences file returns the
        // new value.
        editor.commit();
    }

    public String getAvatar()
    {
        return pref.getString(TAG_AVATAR,"");
    }

    public void clearSession()
    {
        pref.edit().clear().commit();
    }
}
