/*
 * Mutable record for one order-history entry, holding a completed-or-in-process flag, a just-now
 * flag, a position, and strings for the description, status and type. The only constructor sets
 * nothing, so fields start as false, zero and null until the setters run.
 */
package com.app.mmbod.laundrymm.model.orderhistory;

public class OrderHistory {
    private boolean mIsProcessOrComplete;// order complete is true, process is false
    private boolean mIsJustNow;
    private int mPosOrderHistory;
    private String mDes;
    private String mStatus;
    private String mType;

    public OrderHistory() {
    }

    public boolean isProcessOrComplete() {
        return mIsProcessOrComplete;
    }

    public void setProcessOrComplete(boolean processOrComplete) {
        mIsProcessOrComplete = processOrComplete;
    }

    public boolean isJustNow() {
        return mIsJustNow;
    }

    public void setJustNow(boolean justNow) {
        mIsJustNow = justNow;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public int getPosOrderHistory() {
        return mPosOrderHistory;
    }

    /**
     * The parameter named postOrderHistory is stored as the position value that getPosOrderHistory
     * returns.
     */
    public void setPosOrderHistory(int postOrderHistory) {
        mPosOrderHistory = postOrderHistory;
    }
}
