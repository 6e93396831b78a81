package com.app.mmbod.laundrymm.rest.model.order.address;

import com.app.mmbod.laundrymm.rest.model.userinfo.AddressRes;

/**
 * A stored address in the address list, the same object as AddressRes.
 */
public class Datum extends AddressRes {
}
