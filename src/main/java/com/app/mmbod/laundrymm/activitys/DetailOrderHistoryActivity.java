/*
 * Shows the details of one order taken from the launching intent's "Placeorder" parcelable extra.
 * onCreate binds every view first, then, only if the extra is present, each setDataTo method
 * copies one DataOrder field into its TextView or into the status button. The order date goes
 * through ConvertTime and is printed as day.month.year with a weekday abbreviation. The back arrow
 * is the only click handled.
 */
package com.app.mmbod.laundrymm.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.model.order.getallorder.DataOrder;
import com.app.mmbod.laundrymm.utils.ConvertTime;
import com.app.mmbod.laundrymm.utils.Logger;

import java.util.Calendar;

public class DetailOrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "DetailOrderAtv";
    private LinearLayout mLlBackArrow;

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1; DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so Sunday
     * maps to index 0.
     */
    private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private TextView mTvDateValue, mTvAddressValue,
            mTvWashType, mTvWashTime,
            mTvPickupDate, mTvDeliveryDate,
            mTvPickupTime, mTvDeliveryTime;
    private Button mBtnOrderStatus;

    private DataOrder mDataOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order_history);
        // Must run before the setters below, because they write into the view fields it assigns.
        initView();

        // The key must match the one used by the sender; a missing extra gives null.
        mDataOrder = getIntent().getParcelableExtra("Placeorder");

        // With no order, every view keeps its layout default text.
        if (mDataOrder != null) {
            Logger.d("TAG:" + TAG, " check data " + mDataOrder.getId() +
                    " : " + mDataOrder.getStatus() + " : " + mDataOrder.getPhoneNumber() +
                    " : " + mDataOrder.getServiceTime());

            setDataToAddressText(mDataOrder);
            setDataToWashTime(mDataOrder);
            setDataToWashType(mDataOrder);

            setDataToPickupDate(mDataOrder);
            setDataToDeliveryDate(mDataOrder);
            setDataToPickupTime(mDataOrder);
            setDataToDeliveryTime(mDataOrder);

            setDataButtonBottom(mDataOrder);

            setDataToDateorderTextView(mDataOrder);
        }

    }

    private void setDataToDateorderTextView(DataOrder dataOrder) {
        ConvertTime convertTime = new ConvertTime();
        // The calendar returned here supplies every field read below.
        Calendar calendarServer = convertTime.gmt00CalendarToCurrentTimeZone(dataOrder.getDateOrder());

        // Calendar.MONTH is zero-based, hence the +1; e.g. DATE 5, MONTH 2, DAY_OF_WEEK 3 gives
        // "5.3.<year>( Tue )".
        mTvDateValue.setText(calendarServer.get(Calendar.DATE)
                + "." + (calendarServer.get(Calendar.MONTH) + 1)
                + "." + calendarServer.get(Calendar.YEAR)
                + "( " + weekdays[calendarServer.get(Calendar.DAY_OF_WEEK) - 1] + " )");
        Logger.d("TAG:" + TAG, " setDataToDateorderTextView " + calendarServer.getTime());

    }

    private void setDataButtonBottom(DataOrder dataOrder) {
        // Statuses are compared as exact, case-sensitive literals; any value other than the five
        // listed, including an unknown one, shows the completed label.
        if (dataOrder.getStatus().equals("open")) {
            mBtnOrderStatus.setText(getString(R.string.detail_order_order_processing));
        } else if (dataOrder.getStatus().equals("cancel")) {
            mBtnOrderStatus.setText(getString(R.string.detail_order_order_cancel));
        } else if (dataOrder.getStatus().equals("waiting")) {
            mBtnOrderStatus.setText(getString(R.string.detail_order_order_waiting));
        } else if (dataOrder.getStatus().equals("washing")) {
            mBtnOrderStatus.setText(getString(R.string.detail_order_order_washing));
        } else if (dataOrder.getStatus().equals("delivery")) {
            mBtnOrderStatus.setText(getString(R.string.detail_order_order_delivery));
        } else {
            mBtnOrderStatus.setText(getString(R.string.detail_order_order_completed));
        }
    }

    /**
     * Dates and times are shown exactly as stored in DataOrder, with no time-zone conversion,
     * unlike the order date.
     */
    private void setDataToDeliveryDate(DataOrder dataOrder) {
        mTvDeliveryDate.setText(dataOrder.getDateDelivery());
    }

    private void setDataToPickupDate(DataOrder dataOrder) {
        mTvPickupDate.setText(dataOrder.getDateCollection());
    }

    private void setDataToDeliveryTime(DataOrder dataOrder) {
        mTvDeliveryTime.setText(dataOrder.getTimeDelivery());
    }

    private void setDataToPickupTime(DataOrder dataOrder) {
        mTvPickupTime.setText(dataOrder.getTimeCollection());
    }

    private void setDataToWashType(DataOrder dataOrder) {
        // Only the exact string "Wash" picks the wash label; every other value shows wash-and-dry.
        mTvWashType.setText(dataOrder.getWashType().equals("Wash") ?
                getString(R.string.detail_order_wash) :
                getString(R.string.detail_order_wash_dry));
    }


    private void setDataToWashTime(DataOrder dataOrder) {
        // Only the exact string "Regular" picks the normal label; every other value shows express.
        mTvWashTime.setText(mDataOrder.getServiceTime().equals("Regular") ?
                getString(R.string.detail_order_wash_normal) :
                getString(R.string.detail_order_wash_express));
    }

    /**
     * Parts are joined by commas with no spaces, and a null part shows as the text "null" through
     * string concatenation.
     */
    private void setDataToAddressText(DataOrder dataOrder) {
        // The parts are always joined in the order home, street, unit, city.
        mTvAddressValue.setText(dataOrder.getAddress().getHomeNo() + "," + dataOrder.getAddress().getStreetName()
                + "," + dataOrder.getAddress().getUnitNo() + "," + dataOrder.getAddress().getCity());
    }


    /**
     * Looks up all views and registers this activity as the back arrow's click listener.
     */
    private void initView() {
        mLlBackArrow = findViewById(R.id.ll_back_arrow);
        mLlBackArrow.setOnClickListener(this);
        mTvDateValue = findViewById(R.id.tv_date_value);
        mTvAddressValue = findViewById(R.id.tv_address_value);
        mTvWashType = findViewById(R.id.tv_wash_type_value);
        mTvWashTime = findViewById(R.id.tv_wash_time_value);
        mTvPickupDate = findViewById(R.id.tv_pickup_date_value);
        mTvDeliveryDate = findViewById(R.id.tv_delivery_date_value);
        mTvPickupTime = findViewById(R.id.tv_pickup_time_value);
        mTvDeliveryTime = findViewById(R.id.tv_delivery_time_value);
        mBtnOrderStatus = findViewById(R.id.btn_order_status);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, so no other id reaches here.
        switch (v.getId()) {
            case R.id.ll_back_arrow:
                onBackPressed();
                break;
        }
    }
}
