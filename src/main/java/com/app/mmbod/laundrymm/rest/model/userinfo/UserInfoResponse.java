/*
 * Gson target for the user info reply, holding a success flag, one data object, and lists of
 * phones and addresses. Both lists start empty, so a reply without those keys reads as an empty
 * list instead of null. The getters hand back the live lists, and the setters replace the list
 * object itself, so a caller still holding a list from an earlier getter keeps the old contents.
 */
package com.app.mmbod.laundrymm.rest.model.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private DataRes data;
    @SerializedName("phones")
    @Expose
    private ArrayList<PhoneRes> phones = new ArrayList<PhoneRes>();
    @SerializedName("addresses")
    @Expose
    private ArrayList<AddressRes> addresses = new ArrayList<AddressRes>();

    public ArrayList<PhoneRes> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<PhoneRes> phones) {
        this.phones = phones;
    }

    public DataRes getData() {
        return data;
    }

    public void setData(DataRes data) {
        this.data = data;
    }

    public ArrayList<AddressRes> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<AddressRes> addresses) {
        this.addresses = addresses;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


}
