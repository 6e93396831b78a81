/*
 * Keeps one app-wide list of Estimate objects, created empty when the application object is built.
 * The getter hands out the same list reference, so callers share and mutate it, and the setter
 * replaces it outright.
 */
package com.app.mmbod.laundrymm;

import android.app.Application;

import com.app.mmbod.laundrymm.model.estimate.Estimate;
import com.app.mmbod.laundrymm.utils.Logger;

import java.util.ArrayList;

public class LaundryApp extends Application {


    private String TAG = "LaundryApp";

    private ArrayList<Estimate> mEstimatePrices;

    public LaundryApp() {
        mEstimatePrices = new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("TAG:" + TAG, "onCreate()");
    }

    public ArrayList<Estimate> getListEstimatePrices() {
        return mEstimatePrices;
    }

    public void setListEstimatePrices(ArrayList<Estimate> listEstimatePrices) {
        this.mEstimatePrices = listEstimatePrices;
    }
}
