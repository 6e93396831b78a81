package com.app.mmbod.laundrymm.rest.model.facebook;

import com.app.mmbod.laundrymm.rest.model.DatumLoginRes;

/**
 * The signed-in user of a Facebook reply, the same object as in a login reply.
 */
public class Data extends DatumLoginRes {
}
