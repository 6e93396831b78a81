/*
 * Reply to a password change, which carries only the success flag of Success.
 */
package com.app.mmbod.laundrymm.rest.model.user;

import com.app.mmbod.laundrymm.rest.model.userinfo.Success;

public class ChangePassword extends Success {
}
