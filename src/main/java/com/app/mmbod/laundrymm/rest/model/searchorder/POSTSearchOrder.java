package com.app.mmbod.laundrymm.rest.model.searchorder;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a search between two days (yyyy-MM-dd), both included.
 */
public class POSTSearchOrder {

    @SerializedName("date_from")
    private String dateFrom;
    @SerializedName("date_to")
    private String dateTo;

    public POSTSearchOrder(String dateFrom, String dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }
}
