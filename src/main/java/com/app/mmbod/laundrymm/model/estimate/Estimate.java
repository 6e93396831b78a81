/*
 * Holds one estimate line (a name, a quantity, two float prices, a long total, a piece count and a
 * selection flag) that can travel between Android components as a Parcelable and be watched
 * through java.util.Observable. Only setqTy and setSelect notify observers, so listeners learn of
 * quantity and selection changes. Changes to the prices, total or pieces happen silently.
 */
package com.app.mmbod.laundrymm.model.estimate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Observable;

public class Estimate extends Observable implements Parcelable {
    /**
     * Rebuilds each instance through the Parcel constructor when a parcel is unpacked, and sizes
     * arrays for the framework.
     */
    public static final Creator<Estimate> CREATOR = new Creator<Estimate>() {
        @Override
        public Estimate createFromParcel(Parcel in) {
            return new Estimate(in);
        }

        @Override
        public Estimate[] newArray(int size) {
            return new Estimate[size];
        }
    };
    private int qTy = 0;
    private String nameEstimate;
    private float price1;
    private float price2;
    private long total;
    private int pieces;
    private boolean isSelect;

    public Estimate() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, name first and flag last;
     * changing either order alone would shift every later value read.
     */
    protected Estimate(Parcel in) {
        nameEstimate = in.readString();
        qTy = in.readInt();
        price1 = in.readFloat();
        price2 = in.readFloat();
        total = in.readLong();
        pieces = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public Estimate(String nameEstimate, float price1, float price2) {
        this.nameEstimate = nameEstimate;
        this.price1 = price1;
        this.price2 = price2;
    }

    /**
     * The long price1 is widened to float on assignment, while price2, total and pieces keep their
     * default of zero.
     */
    public Estimate(String nameEstimate, int qTy, long price1) {
        this.nameEstimate = nameEstimate;
        this.qTy = qTy;
        this.price1 = price1;
    }

    public String getNameEstimate() {
        return nameEstimate;
    }

    public void setNameEstimate(String nameEstimate) {
        this.nameEstimate = nameEstimate;
    }

    public int getqTy() {
        return qTy;
    }

    public void setqTy(int qTy) {
        this.qTy = qTy;
        // notifyObservers does nothing unless setChanged has marked the object first, so these two
        // calls must stay in this order.
        setChanged();
        notifyObservers();
    }

    public float getPrice1() {
        return price1;
    }

    public void setPrice1(float price1) {
        this.price1 = price1;
    }

    public float getPrice2() {
        return price2;
    }

    public void setPrice2(float price2) {
        this.price2 = price2;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPieces() {
        return pieces;
    }

    public void setPieces(int pieces) {
        this.pieces = pieces;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        setChanged();
        notifyObservers();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameEstimate);
        dest.writeInt(qTy);
        dest.writeFloat(price1);
        dest.writeFloat(price2);
        dest.writeLong(total);
        dest.writeInt(pieces);
        // The boolean travels as one byte, 1 or 0, and the Parcel constructor reads any non-zero
        // byte back as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }
}
