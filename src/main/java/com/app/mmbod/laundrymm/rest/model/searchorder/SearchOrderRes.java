package com.app.mmbod.laundrymm.rest.model.searchorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.mmbod.laundrymm.rest.model.order.getallorder.DataOrder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchOrderRes implements Parcelable{
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("data")
    private ArrayList<DataOrder> dataOrder = new ArrayList<>();

    public SearchOrderRes() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ArrayList<DataOrder> getDataOrder() {
        return dataOrder;
    }

    public void setDataOrder(ArrayList<DataOrder> dataOrder) {
        this.dataOrder = dataOrder;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        dest.writeTypedList(this.dataOrder);
    }

    protected SearchOrderRes(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dataOrder = in.createTypedArrayList(DataOrder.CREATOR);
    }

    public static final Parcelable.Creator<SearchOrderRes> CREATOR = new Parcelable.Creator<SearchOrderRes>() {
        @Override
        public SearchOrderRes createFromParcel(Parcel source) {
            return new SearchOrderRes(source);
        }

        @Override
        public SearchOrderRes[] newArray(int size) {
            return new SearchOrderRes[size];
        }
    };


}
