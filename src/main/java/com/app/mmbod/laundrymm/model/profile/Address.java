/*
 * Title and description of a profile address; both start as empty strings rather than null, so the
 * getters return non-null values unless a setter is given null.
 */
package com.app.mmbod.laundrymm.model.profile;

public class Address {
    private String mTitle = "";
    private String mDes = "";

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }
}
