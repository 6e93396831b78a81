/*
 * Checks an email against a fixed pattern that the whole string must match, ending with a dot and
 * at least two letters.
 */
package com.app.mmbod.laundrymm.utils;

import java.util.regex.Pattern;

public class EmailValidator {

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    public boolean validate(String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }
}
