/*
 * Static input checks, each of which returns false for null instead of throwing.
 */
package com.app.mmbod.laundrymm.utils;

import android.util.Patterns;

public class StringUtils {

    /**
     * True only for a non-null, non-empty value, so text made only of spaces still counts as
     * filled.
     */
    public static boolean validateNull(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean validateEmail(String email) {
        // Uses the platform's email pattern, not EmailValidator's own pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password has at least 6 characters.
     */
    public static boolean validatePassword(String password) {
        return validateLength(password, 6);
    }

    public static boolean validateLength(String value, int min) {
        return value != null && value.length() >= min;
    }
}
