/*
 * Shows the user's orders in a list fetched from the server with the session token, and lets the
 * user open, edit, search and delete them. Loading goes through setDataInList, which shows a
 * blocking progress dialog, calls the get-all-orders endpoint and, in the callback, either builds
 * a fresh OrderHistoryAdapter on the reversed list or shows the no-history text. The fragment and
 * its inner adapter share one list instance, so requestDeleteOrderHistory can remove a row by
 * position and tell the adapter directly. The edit screen and the day search are started for
 * results with request codes 1 and 2, and onActivityResult reloads the list or forwards found
 * orders to the results screen. Pull-to-refresh and a successful edit both rerun the same load.
 */
package com.app.mmbod.laundrymm.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.activitys.DetailOrderHistoryActivity;
import com.app.mmbod.laundrymm.activitys.EditPlaceOrderActivity;
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.SearchOrderActivity;
import com.app.mmbod.laundrymm.activitys.SearchOrderFromToActivity;
import com.app.mmbod.laundrymm.activitys.SearchResultActivity;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.order.getallorder.DataOrder;
import com.app.mmbod.laundrymm.rest.model.order.getallorder.GETAllOrderRes;
import com.app.mmbod.laundrymm.rest.model.searchorder.SearchOrderRes;
import com.app.mmbod.laundrymm.rest.model.userinfo.Success;
import com.app.mmbod.laundrymm.utils.ConvertTime;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be MainActivity, because each load casts getActivity() to it to set the
 * toolbar title.
 */
public class OrderHistoryFragment extends Fragment {
    private String TAG = "OrderHistoryFrag";
    private View mRootView;
    private SessionManager mSessionManager;

    // View
    private Dialog mDialogProgressLoading;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Built only after a load returns a non-empty list; fragment fields outlive the view, so a
     * rebuilt view reuses it instead of reloading.
     */
    private OrderHistoryAdapter mAdapter;
    /**
     * Replaced by each successful load; once an adapter is built it holds this same instance, so a
     * removal here also shows in the adapter.
     */
    private ArrayList<DataOrder> mLists = new ArrayList<>();
    private TextView mTvNoHistory;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public OrderHistoryFragment() {
        Logger.d("TAG:" + TAG, " constructor");
    }

    /**
     * Call order matters: initView finds the views and initDialogProgressLoading creates and shows
     * the dialog before either branch touches them, and mSessionManager must exist before
     * setDataInList reads the user details.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("TAG:" + TAG, " onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        setMenuVisibility(true);
        setHasOptionsMenu(true);
        initView();
        initDialogProgressLoading();
        mSessionManager = new SessionManager(getContext());
        // mAdapter is still null on the first view and until a non-empty list has loaded; then the
        // list is fetched, otherwise the kept adapter is put on the new RecyclerView and the
        // dialog just shown is closed.
        if(mAdapter == null){
            Logger.d("TAG:"+TAG, " adapter == null " );
            setDataInList();
        }else{
            mTvNoHistory.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mDialogProgressLoading.dismiss();
            Logger.d("TAG:"+TAG, " adapter != null " + mAdapter.getItemCount()  );
            // The new RecyclerView has no layout manager yet, so one is made before the adapter is
            // attached.
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        return mRootView;
    }

    /**
     * A translucent full-screen theme with no title and no cancel, so the back key cannot close it
     * while a request runs; it is shown at once, so each new view starts with the dialog up.
     */
    private void initDialogProgressLoading() {
        mDialogProgressLoading = new Dialog(getContext(), android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoading.setCancelable(false);
        mDialogProgressLoading.show();
    }

    /**
     * Fetches all orders for the stored token and fills the list; called from onCreateView,
     * pull-to-refresh and a successful edit result. Nothing happens while the fragment has no
     * context or activity.
     */
    private void setDataInList() {
        if(getContext() != null && getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the dialog only if onCreateView or an earlier call has not already
                    // shown it.
                    if(!mDialogProgressLoading.isShowing()){
                        mDialogProgressLoading.show();
                    }
                }
            });
            ((MainActivity) getActivity()).setTitleToolBar(R.string.menu_order_history, Gravity.CENTER);
            HashMap<String, String> hashMapProfile = mSessionManager.getUserDetails();
            if(hashMapProfile != null){
                Logger.d("TAG:" + TAG, " token : " + (hashMapProfile.get("token") != null ? "set" : "null") + " crsf " + (hashMapProfile.get("crsf") != null ? "set" : "null"));
                // The server expects the token behind a "JWT " prefix; a missing token still
                // yields the text "JWT null", since Java prints null as "null".
                String bearerToken = "JWT " + hashMapProfile.get("token");
                // Retrofit
                APIInterface apiService = UtilsRest.getInterfaceService();
                Call<GETAllOrderRes> call = apiService.orderGetAllOrder(bearerToken);
                // Retrofit on Android delivers these callbacks on the main thread, so the
                // runOnUiThread wrappers below run their bodies at once.
                call.enqueue(new Callback<GETAllOrderRes>() {
                    @Override
                    public void onResponse(Call<GETAllOrderRes> call, Response<GETAllOrderRes> response) {
                        Logger.d("TAG:" + TAG, " orderGetAllOrder onResponse code : " + response.code() + "  message : " + response.message());
                        // The screen may have gone (rotated or left) while the list was loading.
                        if (getActivity() == null) {
                            return;
                        }
                        // A non-2xx code or an error body counts as failure and shows the
                        // no-history text.
                        if(response.isSuccessful() && response.errorBody() == null){
                            // The fragment's list now points to the body's list, which is reversed
                            // in place next: a server list [A, B, C] is shown as C, B, A, and
                            // delete positions index this reversed order.
                            mLists = response.body().getDataOrder();
                            // set adapter position reverse
                            Collections.reverse(mLists);
                            // An empty list shows the no-history text instead of an empty
                            // RecyclerView.
                            if(mLists.isEmpty()){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvNoHistory.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                        if(mDialogProgressLoading.isShowing()){
                                            mDialogProgressLoading.dismiss();
                                        }
                                    }
                                });
                            }else {
                                // A fresh adapter and layout manager are made on each load, so a
                                // refresh rebuilds every row from the server's answer.
                                mAdapter = new OrderHistoryAdapter(mLists, getContext());
                                mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                mRecyclerView.setAdapter(mAdapter);

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvNoHistory.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        if(mDialogProgressLoading.isShowing()){
                                            mDialogProgressLoading.dismiss();
                                        }
                                    }
                                });
                            }


                        }else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvNoHistory.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    if(mDialogProgressLoading.isShowing()){
                                        mDialogProgressLoading.dismiss();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<GETAllOrderRes> call, Throwable t) {
                        // Retrofit calls this when no usable response arrives, such as no
                        // connection, a timeout or a body it cannot parse; the toast appears only
                        // when the device reports no network.
                        Logger.d("TAG:" + TAG, " onFailure : message " + t.getMessage());
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvNoHistory.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                if(mDialogProgressLoading.isShowing()){
                                    mDialogProgressLoading.dismiss();
                                }
                                if(!Utils.isNetworkOnline(getContext())){
                                    Utils.showToastShortFrag(getActivity(), R.string.check_network);
                                }
                            }
                        });
                    }
                });
            }else{
                // Without stored user details no request is sent and a token-blank toast is shown.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToastShortFrag(getActivity(), R.string.add_new_address_token_blank);
                    }
                });
            }
        }
    }

    /**
     * Must run after mRootView is inflated, since every lookup goes through it.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycle_view);
        mTvNoHistory = (TextView) mRootView.findViewById(R.id.tv_no_history);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.pull_to_request);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.green));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped right away; the loading dialog shows progress
                // instead, and the list changes only when the callback arrives.
                setDataInList();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Android calls this only because onCreateView sets setHasOptionsMenu(true).
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("TAG:"+TAG, " onActivityResult ");
        // Request code 1 comes from the edit button in the adapter; only RESULT_OK reloads, so
        // backing out of the edit screen leaves the list as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.d("TAG:"+TAG,  " From Edit Order Screen  ");
                setDataInList();
            }
        }
        // The orders found by SearchOrderActivity are shown on the results screen, as the from-to
        // search shows its own.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The found orders are read from the result intent, then that same intent is pointed
            // at the results screen and its "SearchOrderRes" extra is replaced by just the order
            // data.
            SearchOrderRes searchOrderRes = data.getParcelableExtra("SearchOrderRes");
            startActivity(data.setClass(getActivity(), SearchResultActivity.class).putExtra("SearchOrderRes", searchOrderRes.getDataOrder()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d("TAG:"+TAG, "onOptionsItemSelected");
        // Started without a request code, so nothing comes back to onActivityResult from this
        // search.
        if (item.getItemId() == R.id.action_searching) {
            Logger.d("TAG:"+TAG, "click menu searching");
            Intent intent = new Intent(getActivity(), SearchOrderFromToActivity.class);
            startActivity(intent);
            return true;
        }else if (item.getItemId() == R.id.action_searching_days) {
            // Request code 2 routes the day search's result to onActivityResult, which opens the
            // results screen.
            startActivityForResult(new Intent(getActivity(), SearchOrderActivity.class), 2);
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An inner, non-static class, so its holders can call the fragment's startActivity,
     * startActivityForResult and requestDeleteOrderHistory. It keeps the list reference it is
     * given, not a copy.
     */
    private class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.RecycleViewHolder> {
        private String TAG = "OrderHistoryAdapter";
        private LayoutInflater mLayoutInflater;
        /**
         * The constructor replaces this empty list with the one passed in.
         */
        private ArrayList<DataOrder> mLists = new ArrayList<>();
        private Context mContext;
        /**
         * Set again with the current time at each bind, before any read in onBindViewHolder.
         */
        private Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

        public OrderHistoryAdapter(ArrayList<DataOrder> lists, Context context) {
            mLists = lists;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, as RecyclerView
            // attaches item views itself.
            View itemView = mLayoutInflater.inflate(R.layout.order_history_custom_list_items, parent, false);
            return new RecycleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            // Each status branch below sets all seven badges, the edit button, swipe and both
            // colours, because holders are reused and a row must not keep a previous order's
            // state.
            DataOrder dataOrder = mLists.get(position);
            // Open orders show the processing badge in blue, stay editable and cannot be swiped.
            if(dataOrder.getStatus().equals("open")){
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.VISIBLE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlEdit.setVisibility(View.VISIBLE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            }else if(dataOrder.getStatus().equals("cancel")){
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.VISIBLE);
                holder.rlEdit.setVisibility(View.INVISIBLE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
                holder.viewDot.setBackgroundResource(R.drawable.dot_grey);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_grey);
            }else if(dataOrder.getStatus().equals("waiting")){
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlEdit.setVisibility(View.VISIBLE);
                holder.rlWaiting.setVisibility(View.VISIBLE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            }else if(dataOrder.getStatus().equals("washing")){
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlEdit.setVisibility(View.VISIBLE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.VISIBLE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(false);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            }else  if(dataOrder.getStatus().equals("delivery")){
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlEdit.setVisibility(View.VISIBLE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.VISIBLE);
                holder.swipeLayout.setSwipeEnabled(false);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            }else {
                holder.rlComplete.setVisibility(View.VISIBLE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlEdit.setVisibility(View.INVISIBLE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.swipeLayout.setSwipeEnabled(true);
                holder.viewDot.setBackgroundResource(R.drawable.dot_grey);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_grey);
            }
            // tvType shows the address's name.
            holder.tvType.setText(dataOrder.getAddress().getName());
            // For id 42 this reads "ORD- 42".
            holder.tvPosOrderHistory.setText("ORD- " + String.valueOf(dataOrder.getId()));
            // Parts are joined with bare commas, as homeNo,street,unit,city; a null part prints as
            // "null".
            holder.tvDes.setText(dataOrder.getAddress().getHomeNo() + "," + dataOrder.getAddress().getStreetName() + "," + dataOrder.getAddress().getUnitNo() + "," + dataOrder.getAddress().getCity());
            // time elapsed since the order was placed, shown as the status text, measured from now
            mCalendar = Calendar.getInstance(TimeZone.getDefault());
            // One ConvertTime built on the fresh calendar serves both the elapsed label and the
            // collection gap below.
            ConvertTime convertTime = new ConvertTime(mCalendar);
            // The server's order date goes through ConvertTime into the device's zone before the
            // difference from today is taken.
            Calendar calendarServer = convertTime.gmt00CalendarToCurrentTimeZone(mLists.get(position).getDateOrder());
            Calendar calendarToday = convertTime.string2Calendar(convertTime.getCurrentDate());
            long timeSinceOrder = convertTime.subtractTwoCalendar(calendarToday, calendarServer);
            holder.tvStatus.setText(convertTime.dateItems(timeSinceOrder));

            /*
                calculator date to edit order (4 hours)
             */
            Calendar calendarCollectionTime = Calendar.getInstance(TimeZone.getDefault());
            // The collection date must be year, month and day joined by dashes with numeric parts,
            // or parseInt throws; the month is lowered by one because Calendar months start at 0,
            // so "07" becomes 6.
            String[] collectionDateParts = dataOrder.getDateCollection().split("-");
            int year = Integer.parseInt(collectionDateParts[0]);
            int month = Integer.parseInt(collectionDateParts[1]) - 1;
            int day = Integer.parseInt(collectionDateParts[2]);
            // Only the hour of the slot start is used: a collection time of "09:00-11:00" gives 9,
            // and its minutes are dropped.
            int hour = Integer.parseInt(dataOrder.getTimeCollection().split("-")[0].split(":")[0]);
            // Minutes and seconds are zeroed, so the collection moment is the top of that hour.
            calendarCollectionTime.set(year, month, day, hour, 0, 0);

            // mCalendar is taken again as each row is bound, so the row measures against that
            // moment.
            long timeToCollection = convertTime.subtractTwoCalendar(calendarCollectionTime, mCalendar);
            // Integer division by 3,600,000 ms truncates: 4 h 59 min gives 4 and hides edit, 5 h
            // gives 5 and keeps it, and a collection already past gives zero or less and also
            // hides it.
            long timeEditInHours = timeToCollection / (1000 * 60 * 60);
            // This runs after the status branch, so it can only hide an edit button that branch
            // showed, never show one it hid.
            if(timeEditInHours <= 4){
                holder.rlEdit.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so a removal done by the fragment is reflected here.
            return mLists.size();
        }

        /**
         * Listeners are set once per holder and read getAdapterPosition at click time, so they
         * follow whichever row the holder is bound to after recycling or removals.
         */
        public class RecycleViewHolder extends RecyclerView.ViewHolder {
            private TextView tvStatus, tvType, tvDes, tvPosOrderHistory;
            private RelativeLayout rlComplete, rlProcessing, rlEdit, rlCancel, rlWaiting, rlDelivery, rlWashing;
            private View viewDot, viewRectangle;
            private LinearLayout llItemOrderHistory, llDeleteOrderHistory;
            private SwipeLayout swipeLayout;
            public RecycleViewHolder(View itemView) {
                super(itemView);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                tvPosOrderHistory = (TextView) itemView.findViewById(R.id.tv_order_pos);
                tvType = (TextView) itemView.findViewById(R.id.tv_work);
                tvDes = (TextView) itemView.findViewById(R.id.tv_des);
                rlComplete = (RelativeLayout) itemView.findViewById(R.id.rl_complete);
                rlProcessing = (RelativeLayout) itemView.findViewById(R.id.rl_processing);
                viewRectangle = itemView.findViewById(R.id.view_rectangle);
                viewDot = itemView.findViewById(R.id.view_dot);
                llDeleteOrderHistory = (LinearLayout) itemView.findViewById(R.id.ll_delete_order_history);
                rlEdit = (RelativeLayout) itemView.findViewById(R.id.rl_container_edit);
                rlCancel = (RelativeLayout) itemView.findViewById(R.id.rl_cancel);
                rlWaiting = (RelativeLayout) itemView.findViewById(R.id.rl_waiting);
                rlDelivery = (RelativeLayout) itemView.findViewById(R.id.rl_delivery);
                rlWashing = (RelativeLayout) itemView.findViewById(R.id.rl_washing);
                llItemOrderHistory = (LinearLayout) itemView.findViewById(R.id.ll_item_order_history);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.test_swipe_swipe);
                llDeleteOrderHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the order id for the server and the list position for the local
                        // removal are captured when delete is tapped.
                        showDialogConfirmDeleteOrder(mLists.get(getAdapterPosition()).getId(), getAdapterPosition());
                    }
                });
                rlEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("TAG:"+TAG,  " rlEdit click");
                        Intent intent = new Intent(mContext, EditPlaceOrderActivity.class);
                        // Passes the whole DataOrder under "Placeorder"; the fragment's
                        // startActivityForResult is used, so the result with request code 1 comes
                        // back to this fragment's onActivityResult.
                        intent.putExtra("Placeorder", mLists.get(getAdapterPosition()));
                        startActivityForResult(intent, 1);
                    }
                });
                llItemOrderHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("TAG:"+TAG,  " llItemOrderHistory click");
                        Intent intent = new Intent(mContext, DetailOrderHistoryActivity.class);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings a detail screen already in the
                        // task to the front instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("Placeorder", mLists.get(getAdapterPosition()));
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Asks before deleting; Yes closes the dialog and starts the request with the captured id
         * and position, No only closes it.
         */
        private void showDialogConfirmDeleteOrder(final long orderId, final int position) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

            // set message to dialog
            alertDialogBuilder.setMessage(R.string.message_confirm_delete_order).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    requestDeleteOrderHistory(orderId, position);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // The no-title feature has to be requested before the dialog is shown.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Together with setCancelable(false), only the two buttons can close the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            // Window animations come from the dialog_seekbar style.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
            // show dialog
            alertDialog.show();
        }
    }

    /**
     * Deletes one order on the server, then removes it from the shared list at the given position;
     * when the call fails the list is left as it is.
     */
    private void requestDeleteOrderHistory(long orderId, final int position) {
        // retrofit delete order
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the loading dialog unless it is already up, so the delete blocks input
                    // until the answer arrives.
                    if(!mDialogProgressLoading.isShowing()){
                        mDialogProgressLoading.show();
                    }
                }
            });
        }
        HashMap<String, String> hashMapProfile = mSessionManager.getUserDetails();
        if(hashMapProfile != null){
            Logger.d("TAG:" + TAG, " token : " + (hashMapProfile.get("token") != null ? "set" : "null"));
            // Same "JWT " prefix rule as in setDataInList.
            String bearerToken = "JWT " + hashMapProfile.get("token");
            APIInterface apiService = UtilsRest.getInterfaceService();
            Call<Success> call = apiService.deleteOrderHistory(bearerToken, orderId);
            call.enqueue(new Callback<Success>() {
                @Override
                public void onResponse(Call<Success> call, Response<Success> response) {
                    Logger.d("TAG:"+TAG, " onResponse code =  " + response.code());
                    if(response.isSuccessful() && response.errorBody() == null){
                        // Removing from the fragment's list also removes it from the adapter,
                        // which holds the same instance; notifyItemRemoved animates only that row
                        // out and moves later rows up by one.
                        mLists.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mDialogProgressLoading.isShowing()){
                                        mDialogProgressLoading.dismiss();
                                    }
                                }
                            });
                        }
                    }else {
                        // A rejected delete only closes the dialog; the row stays in the list.
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mDialogProgressLoading.isShowing()){
                                        mDialogProgressLoading.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<Success> call, Throwable t) {
                    // Retrofit calls this when the delete request gets no usable response; the
                    // dialog closes and the list is unchanged.
                    Logger.d("TAG:"+TAG, " onFailure " + t.getMessage());
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mDialogProgressLoading.isShowing()){
                                    mDialogProgressLoading.dismiss();
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
