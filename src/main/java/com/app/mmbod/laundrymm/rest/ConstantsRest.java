/*
 * String constants for the REST client: the API base URL, the Authorization header name, the token
 * prefix and the relative endpoint paths. Paths have no leading slash, so Retrofit appends them to
 * the base URL, which ends with a slash. Brace segments are filled by @Path parameters of the same
 * name in APIInterface. Because these are compile-time constants, they can appear inside
 * annotation values.
 */
package com.app.mmbod.laundrymm.rest;

public class ConstantsRest {

    public static final String sBASE_URL = "https://service.example/v1/";
    public static final String sKEY_TOKEN = "Authorization";
    /**
     * Ends with a space so that prefix plus token reads JWT followed by the token. The header
     * parameters in APIInterface pass their string through unchanged, so this prefix has to be
     * joined to the token before the call.
     */
    public static final String sTAG_TOKEN_ACCESS = "JWT ";
    public static final String sSERVICE_AUTH_POST_LOGIN = "auth/login/";
    public static final String sSERVICE_AUTH_POST_MERGE_FB = "auth/merge-facebook/";
    public static final String sSERVICE_AUTH_POST_REGISTER = "auth/register/";
    public static final String sSERVICE_AUTH_POST_REGISTER_FB = "auth/register-facebook/";
    public static final String sSERVICE_AUTH_GET_LOGOUT = "auth/logout/";
    public static final String sSERVICE_USER_POST_PASSWORD = "users/password/";
    public static final String sSERVICE_USER_POST_PHONE_NUMBER = "users/phone-number/";//add phone number
    public static final String sSERVICE_USER_DELETE_PHONE_NUMBER = "users/phone-number/{idPhone}/";//delete Phone;
    public static final String sSERVICE_USER_GET_PHONE_NUMBER = "users/phone-number/";//get Phone;
    public static final String sSERVICE_USER_PUT_PHONE_NUMBER = "users/phone-number/";

    public static final String sSERVICE_USER_PATCH_EMAIL = "email/";
    public static final String sSERVICE_USER_PATCH_USER = "users/{userID}/";
    public static final String sSERVICE_USER_GET_INFO = "users/info/";
    public static final String sSERVICE_USER_POST_AVATAR = "users/avatar/";
    /**
     * A host root without the v1/ segment, kept apart from sBASE_URL.
     */
    public static final String sURL_GET_AVATAR = "https://service.example/";
    public static final String sSERVICE_USER_POST_CHANGE_PASSWORD = "users/change_password/";
    //Address
    public static final String sSERVICE_ADDRESS_EDIT = "address/{addressId}/";
    /**
     * Shares its template with the edit and update address paths, so only the DELETE verb tells
     * this request apart.
     */
    public static final String sSERVICE_ADDRESS_DELETE = "address/{addressId}/";
    public static final String sSERVICE_ADDRESS_GET_CURRENT_DELIVERY_ADDRESS = "address/";
    public static final String sSERVICE_ADDRESS_PUT_UPDATE_ADDRESS = "address/{addressId}/";
    public static final String sSERVICE_ADDRESS_POST_NEW_ADDRESS = "address/";
    //price
    public static final String sSERVICE_PRICE_GET_ALL = "service/";
    //price TYPE
    public static final String sSERVICE_PRICE_TYPE_GET_ALL = "service-type/";
    //Order
    public static final String sSERVICE_ORDER_GET_ALL_ORDER = "orders/";
    /**
     * Same path as the get-all-orders constant; GET lists orders and POST creates one.
     */
    public static final String sSERVICE_ORDER_POST_CREATE_NEW_ORDER = "orders/";
    // PATCH
    public static final String sSERVICE_ORDER_PATCH_UPDATE_ORDER = "order-edit/{orderId}/";
    // cancel order
    public static final String sSERVICE_ORDER_CANCEL_ORDER = "orders/{IDOrder}/cancel/";
    // DELETE
    public static final String sSERVICE_ORDER_DELETE_ORDER = "orders/{orderId}/";

    //reset pass
    public static final String sSERVICE_POST_RESET_PASSWORD_SUGGEST = "reset-password/";
    public static final String sSERVICE_POST_RESET_PASSWORD_SUCCESS = "reset-success/";
    //Get Order
    public static final String sSERVICE_ORDER_GET_ORDER_BY_ID = "orders/{orderId}/";
    //search order
    public static final String sSERVICE_POST_SEARCH_ORDER = "search-order/";
    //GET delivery charges
    public static final String sSERVICE_GET_DELIVERY_CHARGES = "delivery-charges/";

}
