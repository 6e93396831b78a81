/*
 * Declares the backend's HTTP API for Retrofit, which builds the implementation at runtime from
 * the annotations. Each method returns a Call that does nothing until the caller runs execute or
 * enqueue. Relative paths come from ConstantsRest and resolve against the base URL of the Retrofit
 * instance in use. A String annotated @Header(sKEY_TOKEN) becomes the Authorization header value
 * as is, so any prefix such as sTAG_TOKEN_ACCESS must already be on it. Each @Path name must match
 * a brace placeholder in its path constant, and @Body objects become request bodies through the
 * builder's converter.
 */
package com.app.mmbod.laundrymm.rest.method;

import com.app.mmbod.laundrymm.rest.ConstantsRest;
import com.app.mmbod.laundrymm.rest.model.LoginResponse;
import com.app.mmbod.laundrymm.rest.model.LogoutResponse;
import com.app.mmbod.laundrymm.rest.model.Register;
import com.app.mmbod.laundrymm.rest.model.RegisterResponse;
import com.app.mmbod.laundrymm.rest.model.User;
import com.app.mmbod.laundrymm.rest.model.auth.POSTMergeFb;
import com.app.mmbod.laundrymm.rest.model.deliverycharges.GETDeliveryChargeRes;
import com.app.mmbod.laundrymm.rest.model.editorder.EditOrderRes;
import com.app.mmbod.laundrymm.rest.model.editorder.PATCHCancelOrder;
import com.app.mmbod.laundrymm.rest.model.editorder.PATCHEditOrder;
import com.app.mmbod.laundrymm.rest.model.facebook.RegisterFacebook;
import com.app.mmbod.laundrymm.rest.model.facebook.RegisterFacebookResponse;
import com.app.mmbod.laundrymm.rest.model.order.CreateNewOrderResponse;
import com.app.mmbod.laundrymm.rest.model.order.POSTNewOrder;
import com.app.mmbod.laundrymm.rest.model.order.address.Address;
import com.app.mmbod.laundrymm.rest.model.order.address.GetCurrentAddressResponse;
import com.app.mmbod.laundrymm.rest.model.order.address.POSTAddressResponse;
import com.app.mmbod.laundrymm.rest.model.order.address.UPDATEAddressResponse;
import com.app.mmbod.laundrymm.rest.model.order.getallorder.GETAllOrderRes;
import com.app.mmbod.laundrymm.rest.model.price.GETListPriceRes;
import com.app.mmbod.laundrymm.rest.model.pricetype.PriceTypeRes;
import com.app.mmbod.laundrymm.rest.model.resetpass.ResetPass;
import com.app.mmbod.laundrymm.rest.model.resetpass.ResetPassResponse;
import com.app.mmbod.laundrymm.rest.model.searchorder.POSTSearchOrder;
import com.app.mmbod.laundrymm.rest.model.searchorder.SearchOrderRes;
import com.app.mmbod.laundrymm.rest.model.user.ChangePassword;
import com.app.mmbod.laundrymm.rest.model.user.GetPhoneNumberResponse;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhone;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhoneNumberRes;
import com.app.mmbod.laundrymm.rest.model.user.Password;
import com.app.mmbod.laundrymm.rest.model.userinfo.EmailEdit;
import com.app.mmbod.laundrymm.rest.model.userinfo.FullName;
import com.app.mmbod.laundrymm.rest.model.userinfo.Success;
import com.app.mmbod.laundrymm.rest.model.userinfo.UploadImage;
import com.app.mmbod.laundrymm.rest.model.userinfo.UserInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Register, login, Facebook register and merge, password reset, price list, price type list,
 * delivery charges and deliveryAddressPutUpdateAddress send no Authorization header.
 * deliveryAddressPutUpdateAddress and getEditAddress both PUT to address/{addressId}/, but only
 * getEditAddress adds the header, and it expects UPDATEAddressResponse. searchOrder and
 * searchOrderFromTo both POST to search-order/, one with a map of string lists and the other with
 * POSTSearchOrder. Order and phone ids are long, while address and user ids are int.
 * getUploadImage is multipart and sends the image as one part.
 */
public interface APIInterface {
    /*POST auth/register/*/
    @POST(ConstantsRest.sSERVICE_AUTH_POST_REGISTER)
    Call<RegisterResponse> authenticateRegister(@Body Register mRegister);

    /*POST auth/login/*/
    @POST(ConstantsRest.sSERVICE_AUTH_POST_LOGIN)
    Call<LoginResponse> authenticateLogin(@Body User mUser);

    /*GET auth/logout/*/
    @GET(ConstantsRest.sSERVICE_AUTH_GET_LOGOUT)
    Call<LogoutResponse> authenticateLogout(@Header(ConstantsRest.sKEY_TOKEN) String tokenID);

    /*POST auth/register-facebook/*/
    @POST(ConstantsRest.sSERVICE_AUTH_POST_REGISTER_FB)
    Call<RegisterFacebookResponse> getLoginFacebook(@Body RegisterFacebook mRegisterFacebook);

    /*POST auth/merge-facebook/*/
    @POST(ConstantsRest.sSERVICE_AUTH_POST_MERGE_FB)
    Call<LoginResponse> authenticateMergeFbAcc(@Body POSTMergeFb mPostMergeFb);

    /*PATCH email/*/
    @PATCH(ConstantsRest.sSERVICE_USER_PATCH_EMAIL)
    Call<Success> getEditEmail(@Header(ConstantsRest.sKEY_TOKEN) String tokenID, @Body EmailEdit mEmailEdit);

    /*PATCH users/{userID}/*/
    @PATCH(ConstantsRest.sSERVICE_USER_PATCH_USER)
    Call<Success> getEditFullName(@Header(ConstantsRest.sKEY_TOKEN) String tokenID, @Path("userID") int userId, @Body FullName mFullNameEdit);

    /*GET users/info/*/
    @GET(ConstantsRest.sSERVICE_USER_GET_INFO)
    Call<UserInfoResponse> deliveryUserGetInfo(@Header(ConstantsRest.sKEY_TOKEN) String tokenID);

    /*Multipart */
    @Multipart
    @POST(ConstantsRest.sSERVICE_USER_POST_AVATAR)
    Call<UploadImage> getUploadImage(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Part MultipartBody.Part image
    );

    /*Change Password*/
    @POST(ConstantsRest.sSERVICE_USER_POST_CHANGE_PASSWORD)
    Call<ChangePassword> getChangePassword(@Header(ConstantsRest.sKEY_TOKEN) String tokenID,
                                           @Body Password password);

    /*post add Phone Number*/
    @POST(ConstantsRest.sSERVICE_USER_POST_PHONE_NUMBER)
    Call<POSTPhoneNumberRes> userCreatePhone(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Body POSTPhone mPOSTPhone
    );


    /*Get Phone Number*/
    @GET(ConstantsRest.sSERVICE_USER_GET_PHONE_NUMBER)
    Call<GetPhoneNumberResponse> userGetPhoneNumber(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId
    );

    /*Put edit Phone number*/
    @PUT(ConstantsRest.sSERVICE_USER_PUT_PHONE_NUMBER)
    Call<Success> putEditPhone(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Body POSTPhone mPOSTPhone
    );

    /*delete Phone number*/
    @DELETE(ConstantsRest.sSERVICE_USER_DELETE_PHONE_NUMBER)
    Call<Success> getDeletePhone(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Path("idPhone") long idPhone
    );

    /*get current delivery address*/
    @GET(ConstantsRest.sSERVICE_ADDRESS_GET_CURRENT_DELIVERY_ADDRESS)
    Call<GetCurrentAddressResponse> deliveryAddressGetCurrentAddress(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId
    );

    /* post address*/
    @POST(ConstantsRest.sSERVICE_ADDRESS_POST_NEW_ADDRESS)
    Call<POSTAddressResponse> deliveryAddressPostNewAddress(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Body Address mAddress
    );

    /* put address*/
    @PUT(ConstantsRest.sSERVICE_ADDRESS_PUT_UPDATE_ADDRESS)
    Call<LogoutResponse> deliveryAddressPutUpdateAddress(
            @Path("addressId") int addressId,
            @Body Address mAddress
    );

    /*get price*/
    @GET(ConstantsRest.sSERVICE_PRICE_GET_ALL)
    Call<GETListPriceRes> priceGetList();

    /*get price TYPE*/
    @GET(ConstantsRest.sSERVICE_PRICE_TYPE_GET_ALL)
    Call<PriceTypeRes> priceTypeGetList();

    /*get order*/
    @GET(ConstantsRest.sSERVICE_ORDER_GET_ALL_ORDER)
    Call<GETAllOrderRes> orderGetAllOrder(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId
    );

    //POST NEW ORDER
    @POST(ConstantsRest.sSERVICE_ORDER_POST_CREATE_NEW_ORDER)
    Call<CreateNewOrderResponse> orderCreateNewOrder(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Body POSTNewOrder mPOSTNewOrder
    );

    //PATCH update order
    @PATCH(ConstantsRest.sSERVICE_ORDER_PATCH_UPDATE_ORDER)
    Call<EditOrderRes> editOrderHistory(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Body PATCHEditOrder mPATCHEditOrder,
            @Path("orderId") long orderId
    );

    // POST cancel order
    @POST(ConstantsRest.sSERVICE_ORDER_CANCEL_ORDER)
    Call<EditOrderRes> cancelOrder(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenId,
            @Body PATCHCancelOrder mPATCHCancelOrder,
            @Path("IDOrder") long orderId
    );

    /*put edit address*/
    @PUT(ConstantsRest.sSERVICE_ADDRESS_EDIT)
    Call<UPDATEAddressResponse> getEditAddress(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenID,
            @Path("addressId") int addressId,
            @Body Address mAddress
    );

    /*Post Reset Pass*/
    @POST(ConstantsRest.sSERVICE_POST_RESET_PASSWORD_SUGGEST)
    Call<ResetPassResponse> resetPassSuggest(
            @Body ResetPass mResetPass
    );

    /*DELETE ADDRESS*/
    @DELETE(ConstantsRest.sSERVICE_ADDRESS_DELETE)
    Call<Success> getDeleteAddress(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenID,
            @Path("addressId") int addressId
    );

    /*POST SEARCH ORDER BY PRARMS*/
    @POST(ConstantsRest.sSERVICE_POST_SEARCH_ORDER)
    Call<SearchOrderRes> searchOrder(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenID,
            @Body HashMap<String, ArrayList<String>> postSearchOrder
    );

    /*GETDELIVERY CHARGES*/
    @GET(ConstantsRest.sSERVICE_GET_DELIVERY_CHARGES)
    Call<GETDeliveryChargeRes> getListDeliveryCharges();

    /*POST SEARCH ORDER BY from to*/
    @POST(ConstantsRest.sSERVICE_POST_SEARCH_ORDER)
    Call<SearchOrderRes> searchOrderFromTo(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenID,
            @Body POSTSearchOrder postSearchOrder
    );

    /*Delete Order*/
    @DELETE(ConstantsRest.sSERVICE_ORDER_DELETE_ORDER)
    Call<Success> deleteOrderHistory(
            @Header(ConstantsRest.sKEY_TOKEN) String tokenID,
            @Path("orderId") long orderId
    );

}
