/*
 * One entry of the phone list, read exactly like PhoneRes with its id and number.
 */
package com.app.mmbod.laundrymm.rest.model.user;

import com.app.mmbod.laundrymm.rest.model.userinfo.PhoneRes;

public class DatumPhoneNumberRes extends PhoneRes {
}
