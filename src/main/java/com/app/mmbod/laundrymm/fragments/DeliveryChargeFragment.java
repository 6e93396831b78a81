/*
 * Loads the delivery charge list from the server through Retrofit, sorts it by name and shows it
 * in a RecyclerView with alternating row colours. An empty, unsuccessful or failed response hides
 * the list and shows a no-items text instead. A full-screen progress dialog is shown before each
 * request and dismissed when an answer arrives while the fragment is attached. The adapter
 * outlives the view: once a non-empty list has loaded, later onCreateView calls reattach it
 * without asking the server again, and only a swipe to refresh fetches anew.
 */
package com.app.mmbod.laundrymm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.deliverycharges.Datum;
import com.app.mmbod.laundrymm.rest.model.deliverycharges.GETDeliveryChargeRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryChargeFragment  extends Fragment implements View.OnClickListener {
    /**
     * Nothing in this class clears this field, so getInstance keeps handing out the same object
     * for as long as the process lives.
     */
    private static DeliveryChargeFragment instance = null;
    private String TAG = "DeliveryChargeFrag";
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced by the response's list on each non-empty load. The adapter is given this same list
     * object, so the in-place sort below changes what it shows.
     */
    private ArrayList<Datum> mLists = new ArrayList<>();
    private DeliveryChargeAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Dialog mDialogProgressLoading;
    private TextView mTvNoItems;

    public DeliveryChargeFragment() {
    }

    public static DeliveryChargeFragment getInstance() {
        if (instance == null) {
            instance = new DeliveryChargeFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here and the fragment manager adds
        // it later.
        View rootView = inflater.inflate(R.layout.fragment_delivery_charges, null);
        Logger.d( "TAG:" + TAG, "  onCreateView ");
        setMenuVisibility(false);
        setHasOptionsMenu(false);

        initView(rootView);
        initProgressDialogLoading();

        // mAdapter stays null until a non-empty list has loaded, so an earlier empty or failed
        // answer means the server is asked again on the next view creation. Otherwise the cached
        // adapter goes onto the newly inflated RecyclerView, which needs its own layout manager.
        if (mAdapter == null) {
            requestGetListDeliveryCharges();

        }else {
            Logger.d( "TAG:" + TAG, " adapter != null " + mAdapter.getItemCount());
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNoItems.setVisibility(View.GONE);

        }


        return rootView;
    }

    /**
     * Uses a translucent full-screen theme with no title and cannot be cancelled, so the back key
     * does not hide it. Only the response handlers below dismiss it.
     */
    private void initProgressDialogLoading() {
        mDialogProgressLoading = new Dialog(getActivity(),
                android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoading.setCancelable(false);

    }

    private void requestGetListDeliveryCharges() {

        // With no activity the dialog is not shown, but the request is still sent. The callbacks
        // then find no activity and leave the views alone.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mDialogProgressLoading.isShowing()) {
                        mDialogProgressLoading.show();
                    }
                }
            });
        }
        APIInterface apiInterface = UtilsRest.getInterfaceService();

        Call<GETDeliveryChargeRes> call = apiInterface.getListDeliveryCharges();

        call.enqueue(new Callback<GETDeliveryChargeRes>() {
            @Override
            public void onResponse(Call<GETDeliveryChargeRes> call, final Response<GETDeliveryChargeRes> response) {
                Logger.d( "TAG:" + TAG, " onResponse " + response.isSuccessful() + " :"
                 + response.code() + " : " + response.message());
                // An answer that arrives after the fragment is detached is ignored completely, and
                // the dialog stays as it was.
                if (getActivity() != null) {
                    // Only a successful code with no error body counts. Any other answer falls to
                    // the else branch and shows the no-items text.
                    if (response.isSuccessful() && response.errorBody() == null) {
                        if (response.body().getData().isEmpty()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialogProgressLoading.isShowing()) {
                                        mDialogProgressLoading.dismiss();
                                    }
                                    mRecyclerView.setVisibility(View.GONE);
                                    mTvNoItems.setVisibility(View.VISIBLE);

                                }
                            });
                        } else {
                            // The adapter is created before sorting but holds the same list. It is
                            // set on the RecyclerView only after the sort, so rows appear in name
                            // order.
                            mLists = response.body().getData();
                            Logger.d( "TAG:" + TAG, "check list " + mLists.size());
                            mAdapter = new DeliveryChargeAdapter(mLists, getContext());

                            // String.compareTo compares character codes, so upper case sorts
                            // before lower case: a name "Zone" comes before "area".
                            Collections.sort(mLists, new Comparator<Datum>() {
                                @Override
                                public int compare(Datum charge1, Datum charge2) {
                                    return charge1.getName().compareTo(charge2.getName());

                                }
                            });

                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mRecyclerView.setAdapter(mAdapter);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDialogProgressLoading.isShowing()) {
                                        mDialogProgressLoading.dismiss();
                                    }
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mTvNoItems.setVisibility(View.GONE);

                                }
                            });
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialogProgressLoading.isShowing()) {
                                    mDialogProgressLoading.dismiss();
                                }
                                mRecyclerView.setVisibility(View.GONE);
                                mTvNoItems.setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }
            }

            // Called when no HTTP answer was received, for example on a network error. It shows
            // the same no-items state as an empty list, but only while attached.
            @Override
            public void onFailure(Call<GETDeliveryChargeRes> call, Throwable t) {

                Logger.d( "TAG:" + TAG, " onFailure ");
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoading.isShowing()) {
                            mDialogProgressLoading.dismiss();
                        }
                        mRecyclerView.setVisibility(View.GONE);
                        mTvNoItems.setVisibility(View.VISIBLE);

                    }
                });
            }
        });
    }

    /**
     * The switch has no cases, and no view in this class registers this listener, so clicks do
     * nothing here.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }

    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_to_request);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.orange, R.color.green);
        // A pull sends a fresh request and at once stops the swipe spinner, since the progress
        // dialog shown by requestGetListDeliveryCharges marks the loading instead.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGetListDeliveryCharges();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mTvNoItems = (TextView) rootView.findViewById(R.id.tv_no_items);
    }

    /**
     * Binds each charge to a row inflated from price_list_items, showing its name and its price as
     * formatted by Utils.ConvertFloat.
     */
    private class DeliveryChargeAdapter extends RecyclerView.Adapter<DeliveryChargeAdapter.RecycleViewHolder> {
        private String TAG = "DeliveryChargeAdap";
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private ArrayList<Datum> mLists = new ArrayList<>();

        /**
         * Keeps the given list itself, so changes made to that list through the fragment show up
         * on the next bind.
         */
        public DeliveryChargeAdapter(ArrayList<Datum> lists, Context context) {
            mLists = lists;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            Logger.d("TAG:" + TAG, "check mList " + mLists.size());
        }

        public ArrayList<Datum> getLists() {
            return mLists;
        }

        public void setLists(ArrayList<Datum> lists) {
            mLists = lists;
        }

        public class RecycleViewHolder extends RecyclerView.ViewHolder {

            TextView tvName, tvCost;

            LinearLayout llItemView;

            /**
             * Looks up the row's views once per holder, so each bind only sets text and colour.
             */
            public RecycleViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvCost = itemView.findViewById(R.id.tv_cost);
                llItemView = itemView.findViewById(R.id.ll_item_view);
            }

        }

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = mLayoutInflater.inflate(R.layout.price_list_items, parent, false);

            return new RecycleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, final int position) {
            holder.tvName.setText(mLists.get(position).getName());
            holder.tvCost.setText(Utils.ConvertFloat(mLists.get(position).getPrice()));

            // alternate row background
            if (position % 2 == 0) {
                holder.llItemView.setBackgroundColor(Color.WHITE);
            } else {
                // Odd positions get a light grey of 247 on each channel and even ones white, so
                // positions 0, 1 and 2 read white, grey, white. Recycled rows are recoloured on
                // every bind.
                holder.llItemView.setBackgroundColor(Color.rgb(247, 247, 247));
            }

        }

        @Override
        public int getItemCount() {
            // Reads the size of whatever list the adapter currently holds.
            return mLists.size();
        }
    }
}
