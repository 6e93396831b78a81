package com.app.mmbod.laundrymm.rest.model.order.getallorder;

/**
 * The delivery address of an order.
 */
public class AddressDelivery extends Address {
}
