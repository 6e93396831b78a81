/*
 * Shows the orders from an order search as a vertical list, with the list and the date range taken
 * from the launching Intent. onCreate looks up the views first and only then reads the extras,
 * because getDataFromPreviousScreen writes into those views. The list it receives is reversed in
 * place and handed to the inner adapter, which keeps the same ArrayList object, so removeItem also
 * changes the activity's list. For each row the adapter picks one status panel and a blue or grey
 * colour from the order's status string. It then fills in the name, order number and address, and
 * shows a text derived from the order date and today's date.
 */
package com.app.mmbod.laundrymm.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.model.order.getallorder.DataOrder;
import com.app.mmbod.laundrymm.utils.ConvertTime;
import com.app.mmbod.laundrymm.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "SearchResultAtv";
    private LinearLayout mLlBackArrow;
    private RecyclerView mRecyclerView;
    private OrderHistoryAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView mTvSizeSearchResult, mTvFromValue, mTvToValue, mTvNoResult;
    /**
     * Starts empty and is replaced by the parcelable list read from the Intent extras.
     */
    private ArrayList<DataOrder> mLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // initView must run before getDataFromPreviousScreen, which sets text and visibility on
        // the views it looks up; in the other order those fields would still be null.
        initView();
        getDataFromPreviousScreen(getIntent());
    }

    private void initView() {
        mLlBackArrow = (LinearLayout) findViewById(R.id.frame_layout_back_arrow);
        mLlBackArrow.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mTvSizeSearchResult = (TextView) findViewById(R.id.tv_size_result);
        mTvFromValue = (TextView) findViewById(R.id.tv_from_value);
        mTvToValue = (TextView) findViewById(R.id.tv_to_value);
        mTvNoResult = (TextView) findViewById(R.id.tv_no_history);
    }

    /**
     * Reads three extras: the parcelable order list under "SearchOrderRes" and the two range
     * labels "DateFrom" and "DateTo". With no extras at all, the screen keeps its layout defaults
     * and no adapter is set.
     */
    private void getDataFromPreviousScreen(Intent i) {
        if (i.getExtras() != null) {
            mLists = i.getExtras().getParcelableArrayList("SearchOrderRes");
            Logger.d("TAG:" + TAG, " check mList " + mLists.size());
            mTvFromValue.setText(i.getExtras().getString("DateFrom") + "  ");
            mTvToValue.setText(i.getExtras().getString("DateTo"));
            // The empty branch hides the list and shows the no-result text, and its count line
            // uses the singular string resource with the number 0. The non-empty branch uses the
            // plural resource, e.g. "3  " followed by that string.
            if (mLists.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoResult.setVisibility(View.VISIBLE);
                mTvSizeSearchResult.setText(mLists.size() + "  " + getString(R.string.search_result_result_found));

            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvNoResult.setVisibility(View.GONE);
                mTvSizeSearchResult.setText(mLists.size() + "  " + getString(R.string.search_result_results_found));
                // Reverses the received list in place before the adapter sees it, so a list that
                // arrives as A, B, C is shown C, B, A.
                Collections.reverse(mLists);
                // These two checks only log; the adapter and layout manager below are built anew
                // in either case.
                if (mAdapter != null) {
                    Logger.d("TAG:" + TAG, " getDataFromPreviousScreen mAdapter != null");
                }
                if (mLayoutManager != null) {
                    Logger.d("TAG:" + TAG, " getDataFromPreviousScreen mLayoutManager != null");
                }
                // The adapter holds this same list object and inflates rows through the
                // application context.
                mAdapter = new OrderHistoryAdapter(mLists, getApplicationContext());
                mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it acts like the system back
        // key.
        switch (v.getId()) {
            case R.id.frame_layout_back_arrow:
                onBackPressed();
                break;
        }
    }

    /**
     * Binds DataOrder entries to item_search_result rows, keeping the list it is given rather than
     * its own field default.
     */
    private class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.RecycleViewHolder> {

        private String TAG = "OrderHistoryAdapter";
        private ArrayList<DataOrder> mLists = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        /**
         * Created once per adapter in the device's default time zone and passed to a new
         * ConvertTime on every bind.
         */
        private Calendar mCalendar;


        public OrderHistoryAdapter(ArrayList<DataOrder> mLists, Context context) {
            this.mLists = mLists;
            this.mCalendar = Calendar.getInstance(TimeZone.getDefault());
            this.mContext = context;
            this.mLayoutInflater = LayoutInflater.from(mContext);
            Logger.d("TAG:" + TAG, "check mList " + mLists.size());
        }


        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_search_result, parent, false);
            return new RecycleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {

            DataOrder dataOrder = mLists.get(position);

            // A recycled holder may still show an earlier order's panel, so every branch sets all
            // six panels and exactly one is made visible. "open" shows the processing panel, and
            // "open", "waiting", "washing" and "delivery" all get the blue dot and rectangle. For
            // example, "washing" shows only rlWashing with blue shapes.
            if (dataOrder.getStatus().equals("open")) {
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.VISIBLE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            } else if (dataOrder.getStatus().equals("cancel")) {
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.VISIBLE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.viewDot.setBackgroundResource(R.drawable.dot_grey);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_grey);
            } else if (dataOrder.getStatus().equals("waiting")) {
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlWaiting.setVisibility(View.VISIBLE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            } else if (dataOrder.getStatus().equals("washing")) {
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.VISIBLE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            } else if (dataOrder.getStatus().equals("delivery")) {
                holder.rlComplete.setVisibility(View.GONE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.VISIBLE);
                holder.viewDot.setBackgroundResource(R.drawable.dot_blue);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_blue);
            } else {
                holder.rlComplete.setVisibility(View.VISIBLE);
                holder.rlProcessing.setVisibility(View.GONE);
                holder.rlCancel.setVisibility(View.GONE);
                holder.rlWaiting.setVisibility(View.GONE);
                holder.rlWashing.setVisibility(View.GONE);
                holder.rlDelivery.setVisibility(View.GONE);
                holder.viewDot.setBackgroundResource(R.drawable.dot_grey);
                holder.viewRectangle.setBackgroundResource(R.drawable.order_history_shape_rectangle_grey);
            }

            holder.tvType.setText(dataOrder.getAddress().getName());
            // The order number is the prefix "ORD- " plus the id, e.g. id 42 gives "ORD- 42".
            holder.tvPosOrderHistory.setText("ORD- " + String.valueOf(dataOrder.getId()));
            // Joins home number, street name, unit number and city in that order, separated by
            // commas with no spaces.
            holder.tvDes.setText(dataOrder.getAddress().getHomeNo() + "," + dataOrder.getAddress().getStreetName() + "," + dataOrder.getAddress().getUnitNo() + "," + dataOrder.getAddress().getCity());

            // gmt00CalendarToCurrentTimeZone converts the order date, and today's date string is
            // parsed back into a Calendar. subtractTwoCalendar takes today first and the order
            // second, and dateItems turns its result into the status text.
            ConvertTime convertTime = new ConvertTime(mCalendar);
            Calendar calendarServer = convertTime.gmt00CalendarToCurrentTimeZone(mLists.get(position).getDateOrder());
            Calendar calendarToday = convertTime.string2Calendar(convertTime.getCurrentDate());
            holder.tvStatus.setText(convertTime.dateItems(convertTime.subtractTwoCalendar(calendarToday, calendarServer)));

        }

        @Override
        public int getItemCount() {
            return mLists.size();
        }

        /**
         * Removes the row from the shared list, then reports the removal and a change from
         * position to the new size so later rows rebind at their shifted positions. The position
         * must lie inside the list or ArrayList.remove throws.
         */
        public void removeItem(int position) {
            mLists.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mLists.size());
        }

        /**
         * Looks up the row's views once when the row is created, so onBindViewHolder only sets
         * values.
         */
        public class RecycleViewHolder extends RecyclerView.ViewHolder {
            TextView tvStatus, tvPosOrderHistory, tvType, tvDes;
            RelativeLayout rlComplete, rlProcessing, rlCancel, rlWaiting, rlWashing, rlDelivery;
            View viewRectangle, viewDot;

            public RecycleViewHolder(View itemView) {
                super(itemView);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
                tvPosOrderHistory = (TextView) itemView.findViewById(R.id.tv_order_pos);
                tvType = (TextView) itemView.findViewById(R.id.tv_work);
                tvDes = (TextView) itemView.findViewById(R.id.tv_des);

                rlComplete = (RelativeLayout) itemView.findViewById(R.id.rl_complete);
                rlProcessing = (RelativeLayout) itemView.findViewById(R.id.rl_processing);
                rlCancel = (RelativeLayout) itemView.findViewById(R.id.rl_cancel);
                rlWaiting = (RelativeLayout) itemView.findViewById(R.id.rl_waiting);
                rlDelivery = (RelativeLayout) itemView.findViewById(R.id.rl_delivery);
                rlWashing = (RelativeLayout) itemView.findViewById(R.id.rl_washing);
                viewRectangle = itemView.findViewById(R.id.view_rectangle);
                viewDot = itemView.findViewById(R.id.view_dot);

                // A row tap only logs its adapter position; nothing is opened.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("TAG:" + TAG, " check click listener " + getAdapterPosition());
                    }
                });
            }

        }

    }
}
