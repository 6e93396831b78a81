/*
 * Reply to editing an order, which reuses only the success flag of Success.
 */
package com.app.mmbod.laundrymm.rest.model.editorder;

import com.app.mmbod.laundrymm.rest.model.userinfo.Success;

public class EditOrderRes extends Success {
}
