package com.app.mmbod.laundrymm.rest.model.order.getallorder;

import java.io.Serializable;

/**
 * The owner of an order; nothing of it is read.
 */
public class User implements Serializable {
}
