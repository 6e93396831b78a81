package com.app.mmbod.laundrymm.rest.model.order.getallorder;

import com.app.mmbod.laundrymm.rest.model.searchorder.SearchOrderRes;

/**
 * The user's orders, the same reply as a search.
 */
public class GETAllOrderRes extends SearchOrderRes {
}
