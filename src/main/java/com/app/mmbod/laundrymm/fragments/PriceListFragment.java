/*
 * Builds the price list screen as pages inside a child FragmentParent: it first loads the service
 * types, then the prices, and adds one page per type. The price request is started from both
 * callbacks of the type request, so prices load even when the types fail. Both lists are instance
 * fields filled in place, and one shared object is handed out by getInstance and cleared by
 * onDestroy. A progress dialog covers the screen through both requests and is dismissed for good
 * once the price request answers.
 */
package com.app.mmbod.laundrymm.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.price.Datum;
import com.app.mmbod.laundrymm.rest.model.price.GETListPriceRes;
import com.app.mmbod.laundrymm.rest.model.pricetype.PriceTypeRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.Utils;
import com.app.mmbod.laundrymm.views.FragmentParent;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceListFragment extends Fragment {

    private static PriceListFragment instance = null;

    private String TAG = "PriceListFrag";
    private View mRootView;

    private Dialog mDiaLogProgressLoading;
    private ArrayList<Datum> mListService = new ArrayList<>();
    /**
     * Holds the service types. A type response with no items keeps whatever an earlier load put
     * here.
     */
    private ArrayList<com.app.mmbod.laundrymm.rest.model.pricetype.Datum> listServiceType = new ArrayList<>();

    private FragmentParent mFragmentParent;

    public PriceListFragment() {
        Logger.d("TAG:" + TAG, " Constructor");
    }

    public static PriceListFragment getInstance() {
        if (instance == null) {
            instance = new PriceListFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with the fragment, so it keeps no old view, dialog or
        // activity; getInstance then makes a new one.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("TAG:" + TAG, " onCreateView ");
        mRootView = inflater.inflate(R.layout.fragment_price_list, container, false);
        setMenuVisibility(false);
        setHasOptionsMenu(false);

        initView();
        initProgressLoading();
        // The prices are requested once the service-type request has answered, since one page is
        // added per type loaded.
        requestServiceType();

        return mRootView;
    }

    private void initView() {
        // Looked up in the child fragment manager on every view creation. Each price answer adds
        // pages to it.
        mFragmentParent = (FragmentParent) getChildFragmentManager().findFragmentById(R.id.fragmentParent);

    }

    private void requestServiceType() {
        if(!mDiaLogProgressLoading.isShowing()){
            mDiaLogProgressLoading.show();
        }
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        Call<PriceTypeRes> call = apiInterface.priceTypeGetList();
        call.enqueue(new Callback<PriceTypeRes>() {
            @Override
            public void onResponse(Call<PriceTypeRes> call, Response<PriceTypeRes> response) {
                // On success the dialog is dismissed, only to be shown again by
                // requestServerGetData. On an unsuccessful code it simply stays up.
                if(response.isSuccessful()){
                    if(response.body().getData().size() > 0){
                        listServiceType.removeAll(listServiceType);
                        listServiceType.addAll(response.body().getData());
                    }
                    mDiaLogProgressLoading.dismiss();
                }
                requestServerGetData();
            }

            @Override
            public void onFailure(Call<PriceTypeRes> call, Throwable t) {
                // The price request still runs after a failure, but if no types were ever loaded
                // the page loop adds nothing.
                Utils.showToastShortFrag(getContext(), R.string.check_network);
                requestServerGetData();
            }
        });
    }

    private void requestServerGetData() {
        if(!mDiaLogProgressLoading.isShowing()) {
            mDiaLogProgressLoading.show();
        }
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        Call<GETListPriceRes> call = apiInterface.priceGetList();
        call.enqueue(new Callback<GETListPriceRes>() {

            @Override
            public void onResponse(Call<GETListPriceRes> call, Response<GETListPriceRes> response) {
                Logger.d("TAG:" + TAG, " priceGetList response " + response.code() + " : " + response.message());
                // Only a successful code with no error body adds pages.
                if (response.isSuccessful() && response.errorBody() == null) {
                    HashMap<ArrayList<com.app.mmbod.laundrymm.rest.model.pricetype.Datum>, ArrayList<Datum>> listHashMap = new HashMap<ArrayList<com.app.mmbod.laundrymm.rest.model.pricetype.Datum>, ArrayList<Datum>>();

                    // An empty price list keeps the previous entries, which are still handed to
                    // each page.
                    if(response.body().getData().size() > 0) {
                        // Clearing in place keeps the object returned by getListService
                        // current.
                        mListService.removeAll(mListService);
                        mListService.addAll(response.body().getData());
                        listHashMap.put(listServiceType, mListService);
                    }

                    mDiaLogProgressLoading.dismiss();

                    // One page is added per service type loaded by requestServiceType. Every
                    // page gets the same mListService.
                    for(int i = 0; i < listServiceType.size(); i++){
                        // With three loaded types this calls addPage three times, each titled by
                        // that type's name. With no types it adds no page at all.
                        mFragmentParent.addPage(listServiceType.get(i).getName(), mListService);
                    }
                } else if (!Utils.isNetworkOnline(getContext())) {
                    mDiaLogProgressLoading.dismiss();
                } else {
                    // server error while online: stop waiting; the next visit asks again
                    mDiaLogProgressLoading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GETListPriceRes> call, Throwable t) {
                Logger.d("TAG: " + TAG, " priceGetList onFailure " + t.getMessage());

                // A failed request adds no page and only removes the dialog so the screen can be
                // used.
                mDiaLogProgressLoading.dismiss();
            }
        });
    }

    /**
     * Drops the fraction from whole values, so 12.0f gives "12" while 12.5f gives "12.5".
     */
    private String convertFloat(float d) {
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%s", d);
    }

    private void initProgressLoading() {
        mDiaLogProgressLoading = new Dialog(getContext(),
                android.R.style.Theme_Translucent);
        mDiaLogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDiaLogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDiaLogProgressLoading.setCancelable(false);
        // The dialog is shown right away, so the show call in requestServiceType is skipped
        // because it is already showing.
        mDiaLogProgressLoading.show();
    }

    public ArrayList<Datum> getListService() {
        return mListService;
    }

    /**
     * Replaces the field with the given list, and later loads then clear and fill that list
     * instead.
     */
    public void setListService(ArrayList<Datum> listService) {
        mListService = listService;
    }

}
