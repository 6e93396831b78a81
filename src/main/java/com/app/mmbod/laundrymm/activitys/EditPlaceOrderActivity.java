/*
 * Lets the user change or cancel an existing laundry order, which arrives in the launching Intent
 * as a DataOrder under the key "Placeorder". onCreate binds the views and builds the Regular and
 * Express date pickers and hour-slot spinners from the current time. It then starts a background
 * fetch of the user's saved phone numbers and overwrites the defaults with the order's own wash
 * type, service time, dates, slots and addresses. State shared across methods includes
 * mCurrentCalendar, whose hour decides which slots are disabled, the two collection-time millis
 * that anchor the delivery pickers, and the fetched phone list. Save validates the visible panel
 * and, when the typed phone is not among the fetched numbers, first creates it on the server and
 * only then sends the PATCH edit. A confirmed cancel sends a PATCH cancel, and either request on
 * success returns RESULT_OK and closes the screen.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.activitys.placeorder.ChooseAddressActivity;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.editorder.EditOrderRes;
import com.app.mmbod.laundrymm.rest.model.editorder.PATCHCancelOrder;
import com.app.mmbod.laundrymm.rest.model.editorder.PATCHEditOrder;
import com.app.mmbod.laundrymm.rest.model.order.getallorder.DataOrder;
import com.app.mmbod.laundrymm.rest.model.user.DatumPhoneNumberRes;
import com.app.mmbod.laundrymm.rest.model.user.GetPhoneNumberResponse;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhone;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhoneNumberRes;
import com.app.mmbod.laundrymm.utils.ConvertTime;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One onClick switch handles every tappable view that initView registers with this activity. The
 * date pickers and the phone spinner use their own anonymous listeners instead.
 */
public class EditPlaceOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "EditOrderAtv";
    /**
     * mIsPressWash and mIsPressDryWash are always flipped together in onClick, so exactly one is
     * true. On save, a true mIsPressWash sends "Wash" and otherwise "Dry Wash" is sent.
     */
    private boolean mIsPressWash = true;
    private boolean mIsPressDryWash = false;
    /**
     * These two flags are also flipped as a pair by the service-time toggles. On save,
     * mIsChooseNormalWashTime picks the service value 1 and the Regular panel's fields; otherwise
     * it picks 2 and the Express panel's fields.
     */
    private boolean mIsChooseNormalWashTime = true, mIsChooseExpressWashTime = false;
    /**
     * Holds today's date as yyyy-MM-dd. The date pickers and the prefill compare a chosen date
     * against it to decide whether passed hour slots must be disabled.
     */
    private String mCurrentDayMonthYear;
    private Dialog mDialogProgressLoading;
    private LinearLayout mLlWash, mLlDryWash, mLlExpressWash, mLlNormalWash,
            mImgInfo, mLlBackArrow, mLlCollectionTimeDate, mLlCollectionTimeDateExpress;
    private LinearLayout mLlDeliveryTimeDate, mLlDeliveryTimeDateExpress;
    private ImageView mImgWash, mImgDryWash, mImgNormalWash, mImgExpressWash;
    private Button mBtnOrderCancel, mBtnBack, mBtnSave, mBtnOrderCancelDisable;
    private TextView mTvWash, mTvDryWash,
            mTvCollectionTimeDate, mTvDeliveryTimeDate,
            mTvCollectionTimeDateExpress, mTvDeliveryTimeDateExpress;
    private EditText mEdtEnterPhoneNumber;
    private RelativeLayout mRlContainerNormal, mRlContainerExpress, mRlContainerAddressCo, mRlContainerAddressDe;
    private TextView mTvChooseAddress, mTvChooseAddressDelivery;
    private Spinner mSpinnerPhoneNumber, mSpinnerCollectionTime, mSpinnerDeliveryTime,
            mSpinnerCollectionTimeExpress, mSpinnerDeliveryTimeExpress;
    private DataOrder mDataOrder;
    private SessionManager mSessionManager;
    //detect current time to set a collection time dateTime picker
    private Calendar mCurrentCalendar = Calendar.getInstance(Locale.getDefault());
    /**
     * This is a second "now" for the Express panel. Each collection-time initializer may move only
     * its own calendar to the next day at 01:00, so the two panels keep separate minimum dates.
     */
    private Calendar mCurrentCalendarExpress = Calendar.getInstance(Locale.getDefault());
    /**
     * Zero means no collection date is known yet, and the delivery pickers then count their
     * earliest day from the current time. Each collection picker sets its own value, and
     * checkServiceTimeFromPreviousScreen sets both from the order's collection date.
     */
    private long mMillisTimeCollectionChoosed = 0, mMillisTimeCollectionExpressChoosed = 0;
    /**
     * The fetch callback replaces this list with the server's list. Save scans it to decide
     * whether the typed phone must be created first, and the img_info tap opens the phone spinner
     * only when the list is non-empty.
     */
    private ArrayList<DatumPhoneNumberRes> mListsPhoneNumber = new ArrayList<>();
    /**
     * Both limits are counted in days. They serve as the DatePicker upper bounds and are checked
     * again in each onDateSet, because the bounds and the checks are measured from different
     * starting instants.
     */
    private final int MAXIMUM_SELECT_ORDER_DELIVERY = 30; //30 Days
    private final int MAXIMUM_SELECT_ORDER_COLLECTION = 60; //60 Days

    //todo: choose address for Collection
    private final int INTENT_COLLECT_ADDRESS = 2;
    /**
     * This is the collection address id sent in the PATCH. It is taken from the order and replaced
     * by a ChooseAddressActivity result, where a missing "IdAddress" extra gives 0.
     */
    private int mIdAddressCollectionOfUser;
    //todo: choose address for delivery
    private final int INTENT_DELIVERY_ADDRESS = 5;
    /**
     * This is the delivery address id sent in the PATCH. It stays 0 when the order has no delivery
     * address, because the lookup in onCreate swallows the exception.
     */
    private int mIdAddressDeliOfUser;
    /**
     * This is the index of the order's phone within the fetched list, and it is selected once the
     * list arrives. It stays 0 when nothing matches, so the first saved number is selected in that
     * case.
     */
    private int mPosPhone = 0;
    /**
     * It is updated whenever a phone spinner row is selected and after a new phone is created on
     * the server.
     */
    private int mIdPhoneNumber = 0;

    //todo: part checking to not select for spinner
    private String[] mCollectionTime = {"09:00 - 10:00", "10:00 - 11:00",
            "11:00 - 12:00", "12:00 - 13:00", "13:00 - 14:00", "14:00 - 15:00", "15:00 - 16:00",
            "16:00 - 17:00", "17:00 - 18:00", "18:00 - 19:00", "19:00 - 20:00",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_place_order);

        initView();
        // For example, if the screen opens at 19:00 on the 10th, this still records the 10th. The
        // Regular collection date, however, is moved to the 11th a few lines later.
        mCurrentDayMonthYear = convertCalendarToStringFormatDate(mCurrentCalendar);

        initDialogProgressLoading();
        initDatePickerCollectionTimeNormal();
        initDatePickerDeliveryTimeNormal();
        initDatePickerCollectionTimeExpress();
        initDatePickerDeliveryTimeExpress();

        initCollectionTimeNormal();
        initDeliveryTimeNormal();
        initCollectionTimeExpress();
        initDeliveryTimeExpress();

        //todo: get phone number from user
        mSessionManager = new SessionManager(EditPlaceOrderActivity.this);
        // The fetch starts before the order is read from the Intent. Its response callback later
        // uses mDataOrder's phone number to choose which spinner row to preselect.
        new ASYNGetPhoneNumber().execute();

        // todo: get data from previous screen
        mDataOrder = getIntent().getParcelableExtra("Placeorder");
        // Without the extra, every field keeps the defaults computed from the current time, and
        // the cancel-button check is skipped.
        if (mDataOrder != null) {
            //todo: this is check id address for collection time
            mIdAddressCollectionOfUser = mDataOrder.getAddress().getId();
            // The collection address is read directly, while both delivery address reads below are
            // wrapped. An order without a delivery address therefore leaves the id at 0 and the
            // delivery text view unchanged.
            mTvChooseAddress.setText(mDataOrder.getAddress().getName());
            //todo: this is check id address for delivery time
            try {
                // Any exception thrown while reading the delivery address is swallowed, so the
                // field keeps its initial 0.
                mIdAddressDeliOfUser = mDataOrder.getAddressDelivery().getId();
            } catch (Exception e) {
            }
            // This is a separate try, so a failure to read the name does not undo an id that was
            // already read.
            try {
                mTvChooseAddressDelivery.setText(mDataOrder.getAddressDelivery().getName());
            } catch (Exception e) {
            }
            //todo: check data from previous screen
            checkWashTypeFromPreviosScreen(mDataOrder);
            //todo: checkServiceTimeFromPreviousScreen
            checkServiceTimeFromPreviousScreen(mDataOrder);
            //todo: check disable cancel order if the time from current to collection time <= 4 hours
            checkDisableCancelOrder(mDataOrder);
        }
        // Assigns a fresh progress dialog instance to mDialogProgressLoading. The request methods
        // show and dismiss that instance.
        initDialogProgressLoading();
    }

    /**
     * Tapping the Regular collection date opens a DatePickerDialog on today's date. The picker is
     * bounded from mCurrentCalendar up to 60 days after it. A valid pick updates the date text,
     * rebuilds the slot adapter, stores the collection millis and resets the default delivery date
     * to four days later.
     */
    private void initDatePickerCollectionTimeNormal() {
        mLlCollectionTimeDate = findViewById(R.id.ll_collection_time_date);
        mLlCollectionTimeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current instant at the moment of the tap. onDateSet measures the chosen day
                // from it, so the chosen day carries roughly the same time of day.
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());
                Logger.d("TAG:" + TAG, " mLlCollectionTimeDate check calendar " + calendar.get(Calendar.YEAR) + " : " + calendar.get(Calendar.MONTH) + " : " + calendar.get(Calendar.DAY_OF_MONTH)
                        + ": " + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : mili = " + calendar.getTimeInMillis());

                // The listener is created for every tap, so the calendar captured as final is
                // always the one from that tap.
                DatePickerDialog mDatePickerDialogCollectionDate = new DatePickerDialog(EditPlaceOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar.set(year, month, day) changes only the date fields, so
                        // calendarChoosed keeps the current hour and minute. Picking today
                        // therefore gives a difference near 0 days, and picking tomorrow gives
                        // about 1.0.
                        Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                        calendarChoosed.set(year, monthOfYear, dayOfMonth);
                        Logger.d("TAG:" + TAG, " mLlCollectionTimeDate check calendarChoosed " + calendarChoosed.get(Calendar.YEAR) + " : " + calendarChoosed.get(Calendar.MONTH)
                                + " : " + calendarChoosed.get(Calendar.DAY_OF_MONTH)
                                + " : " + calendarChoosed.get(Calendar.HOUR_OF_DAY) + " : "
                                + calendarChoosed.get(Calendar.MINUTE) + " : mili = " + calendarChoosed.getTimeInMillis());

                        //todo : detect select day at present to change adapter data
                        float subtraction = (calendarChoosed.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24f);
                        Logger.d("TAG:" + TAG, " subtraction collectionTimeDate: " + subtraction);
                        // A negative value means a day before today. The upper check rounds the
                        // value, so 60.4 days is accepted and 61.0 is rejected. The picker can
                        // offer 61 days ahead when mCurrentCalendar was moved to tomorrow at
                        // 01:00, and this branch catches that case.
                        if (subtraction < 0) {
                            Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.place_order_time_great_current_time);
                        } else if (subtraction > 0 && Math.round(Math.abs(subtraction)) > MAXIMUM_SELECT_ORDER_COLLECTION) {
                            // Unlike the Express picker, this rejection leaves the previously
                            // shown date text in place.
                            Utils.displayDialogSuccess(EditPlaceOrderActivity.this, getString(R.string.place_order_collection_maximum_60_days));
                        } else {
                            final String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                            mTvCollectionTimeDate.setText(dateSelect);
                            // A day other than today enables every slot. Today gets an adapter
                            // that disables slots by the current hour, and the first enabled slot
                            // is then selected after a delay.
                            if (!dateSelect.equals(mCurrentDayMonthYear)) {
                                // The adapter constructor rewrites the enable flags in the shared
                                // mArraylistCollectionTimeNormal list. A new adapter built on that
                                // list therefore resets what any earlier adapter set.
                                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal, false);
                                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
                            } else {
                                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal, true);
                                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
                                setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTime);
                            }
                            //todo: set default delivery time
                            //todo: get mili time for normal collection time
                            mMillisTimeCollectionChoosed = calendarChoosed.getTimeInMillis();
                            //todo: delivery time is 4 days after collection time in regular
                            mCalendarDeliveryTime.setTimeInMillis(calendarChoosed.getTimeInMillis());
                            // mCalendarDeliveryTime was just set to the chosen day, and this adds
                            // 4 days to it. For example, a collection on the 10th shows delivery
                            // on the 14th.
                            initDeliveryTimeNormal();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // When the screen opened at 18:00 or later, mCurrentCalendar is tomorrow at 01:00,
                // so today cannot be picked.
                mDatePickerDialogCollectionDate.getDatePicker().setMinDate(mCurrentCalendar.getTimeInMillis());
                // The L suffix forces long arithmetic. 60 × 24 × 3,600,000 = 5,184,000,000 ms,
                // which exceeds the int maximum of 2,147,483,647.
                mDatePickerDialogCollectionDate.getDatePicker().setMaxDate(mCurrentCalendar.getTimeInMillis() + MAXIMUM_SELECT_ORDER_COLLECTION * 24 * 3600000L);
                mDatePickerDialogCollectionDate.show();
            }
        });
    }

    /**
     * Tapping the Regular delivery date opens a picker that starts at a base day four days after
     * the stored collection time, or four days after now if none is stored. The picker allows up
     * to 26 days past that base. onDateSet checks the chosen day against the same base.
     */
    private void initDatePickerDeliveryTimeNormal() {
        mLlDeliveryTimeDate = findViewById(R.id.ll_delivery_time_date);
        mLlDeliveryTimeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar is captured as final because onDateSet measures the chosen day from
                // this base.
                final Calendar calendarCurrent = Calendar.getInstance(Locale.getDefault());
                //todo: this is case if user already chose a collection time
                if (mMillisTimeCollectionChoosed != 0) {
                    // The earliest delivery is 4 days after the collection date, the loaded
                    // order's or the one picked on this screen.
                    // 4 days is 345,600,000 ms, which still fits in an int.
                    calendarCurrent.setTimeInMillis(mMillisTimeCollectionChoosed + (1000 * 60 * 60 * 24 * 4));
                } else {
                    calendarCurrent.setTimeInMillis(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 4));
                }
                // Kept as a separate value so that the picker's minimum and maximum use the base
                // instant itself.
                long millisTime = calendarCurrent.getTimeInMillis();

                DatePickerDialog mDatePickerDialogDeliveryTime = new DatePickerDialog(EditPlaceOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                        calendarChoosed.set(year, monthOfYear, dayOfMonth);
                        // The base keeps the time of day of the stored collection instant, such as
                        // midnight for a date parsed from the order. The chosen day carries the
                        // current time, so picking the base day gives a small fraction of a day
                        // rather than exactly 0.
                        float subtractionDays = (calendarChoosed.getTimeInMillis() - calendarCurrent.getTimeInMillis()) / (1000 * 60 * 60 * 24f);
                        Logger.d("TAG:" + TAG, " subtraction: " + subtractionDays);
                        Logger.d("TAG:" + TAG, " calendarChoosed: " + calendarChoosed.getTimeInMillis());
                        Logger.d("TAG:" + TAG, " number day: " + Math.round(Math.abs(subtractionDays)) + "4");
                        // On rejection the date text is reset to the placeholder string. That text
                        // then fails the "Date" check on save until a valid day is chosen.
                        if (subtractionDays < 0) {
                            mTvDeliveryTimeDate.setText(R.string.place_order_txt_date);
                            Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.place_order_delivery_time_great_collection_time_4);
                        } else if (subtractionDays > 0 && (Math.round(Math.abs(subtractionDays)) + 4) > MAXIMUM_SELECT_ORDER_DELIVERY) {
                            // The limit counts the 4-day base. For example, 27 days past the base
                            // gives 27 + 4 = 31 > 30 and is rejected; the picker stops at 26.
                            mTvDeliveryTimeDate.setText(R.string.place_order_txt_date);
                            Utils.displayDialogSuccess(EditPlaceOrderActivity.this, getString(R.string.place_order_delivery_maximum_30_days));
                        } else {
                            final String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                            // Only this branch stores a real date, in yyyy-MM-dd format, the same
                            // format the PATCH receives.
                            mTvDeliveryTimeDate.setText(dateSelect);
                        }
                    }
                }, calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH), calendarCurrent.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialogDeliveryTime.getDatePicker().setMinDate(millisTime);
                // (30 − 4) × 24 × 3,600,000 = 2,246,400,000 ms past the base. The L suffix keeps
                // this product out of int range limits.
                mDatePickerDialogDeliveryTime.getDatePicker().setMaxDate(millisTime + (MAXIMUM_SELECT_ORDER_DELIVERY - 4) * 24 * 3600000L);
                mDatePickerDialogDeliveryTime.show();
            }
        });
    }

    /**
     * This is the Express counterpart of the Regular collection picker. It uses
     * mCurrentCalendarExpress for its bounds and the Express slot list, and it sets the default
     * delivery date to one day after collection. Both rejection branches also reset the date text
     * to the placeholder.
     */
    private void initDatePickerCollectionTimeExpress() {
        mLlCollectionTimeDateExpress = findViewById(R.id.ll_collection_time_date_express);
        mLlCollectionTimeDateExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at tap time; the day difference in onDateSet is measured from this
                // instant.
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog mDatePickerDialogCollectionDate = new DatePickerDialog(EditPlaceOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only the date fields are set, so calendarChoosed keeps the current time
                        // of day, just as in the Regular picker.
                        Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                        calendarChoosed.set(year, monthOfYear, dayOfMonth);
                        Logger.d("TAG:" + TAG, " mLlCollectionTimeDate check calendarChoosed " + calendarChoosed.get(Calendar.YEAR) + " : " + calendarChoosed.get(Calendar.MONTH)
                                + " : " + calendarChoosed.get(Calendar.DAY_OF_MONTH)
                                + " : " + calendarChoosed.get(Calendar.HOUR_OF_DAY) + " : "
                                + calendarChoosed.get(Calendar.MINUTE) + " : mili = " + calendarChoosed.getTimeInMillis());

                        //todo : detect select day at present to change adapter data
                        float subtraction = (calendarChoosed.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24f);
                        Logger.d("TAG:" + TAG, " subtraction " + subtraction);
                        // A negative value means a day before today. A value that rounds to more
                        // than 60 days opens the maximum-days dialog instead.
                        if (subtraction < 0) {
                            mTvCollectionTimeDateExpress.setText(R.string.place_order_txt_date);
                            Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.place_order_time_great_current_time);
                        } else if (subtraction > 0 && Math.round(Math.abs(subtraction)) > MAXIMUM_SELECT_ORDER_COLLECTION) {
                            mTvCollectionTimeDateExpress.setText(R.string.place_order_txt_date);
                            Utils.displayDialogSuccess(EditPlaceOrderActivity.this, getString(R.string.place_order_collection_maximum_60_days));
                        } else {
                            final String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                            mTvCollectionTimeDateExpress.setText(dateSelect);

                            // Comparing against today's date string decides whether the passed
                            // hour slots must be disabled for this panel.
                            if (!dateSelect.equals(mCurrentDayMonthYear)) {
                                // This adapter shares mArraylistCollectionTimeExpress with the
                                // other Express adapters, and the constructor rewrites that list's
                                // enable flags.
                                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeExpress, false);
                                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
                            } else {
                                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeExpress, true);
                                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
                                // Selects the first enabled slot after a delay.
                                setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTimeExpress);
                            }

                            //todo: set default delivery time
                            //todo: get mili time for express collection time
                            mMillisTimeCollectionExpressChoosed = calendarChoosed.getTimeInMillis();
                            //todo: delivery time is 1 day after collection time in express
                            mCalendarDeliveryTimeExpress.setTimeInMillis(calendarChoosed.getTimeInMillis());
                            // mCalendarDeliveryTimeExpress was just set to the chosen day, and
                            // this adds 1 day to it. For example, a collection on the 10th shows
                            // delivery on the 11th.
                            initDeliveryTimeExpress();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // mCurrentCalendarExpress is tomorrow at 01:00 when the screen opened at 18:00 or
                // later, so today cannot be picked in that case.
                mDatePickerDialogCollectionDate.getDatePicker().setMinDate(mCurrentCalendarExpress.getTimeInMillis());
                mDatePickerDialogCollectionDate.getDatePicker().setMaxDate(mCurrentCalendarExpress.getTimeInMillis() + MAXIMUM_SELECT_ORDER_COLLECTION * 24 * 3600000L);
                mDatePickerDialogCollectionDate.show();

            }
        });
    }

    /**
     * Tapping the Express delivery date opens a picker whose base is one day after the stored
     * Express collection time, or one day after now. The picker allows up to 28 days past that
     * base.
     */
    private void initDatePickerDeliveryTimeExpress() {
        mLlDeliveryTimeDateExpress = findViewById(R.id.ll_delivery_time_date_express);
        mLlDeliveryTimeDateExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendarCurrent = Calendar.getInstance(Locale.getDefault());
                //todo: this is case if user already chose a collection time
                if (mMillisTimeCollectionExpressChoosed != 0) {
                    // 1000 × 60 × 60 × 24 = 86,400,000 ms, one day, which fits in an int.
                    calendarCurrent.setTimeInMillis(mMillisTimeCollectionExpressChoosed + (1000 * 60 * 60 * 24));
                } else {
                    calendarCurrent.setTimeInMillis(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                }

                // This instant is both the picker's minimum and the start of the computed maximum.
                long millisTime = calendarCurrent.getTimeInMillis();

                DatePickerDialog mDatePickerDialogDeliveryTimeExpress = new DatePickerDialog(EditPlaceOrderActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                        calendarChoosed.set(year, monthOfYear, dayOfMonth);
                        // The chosen day keeps the current time of day, so the difference from the
                        // base is fractional, just as in the Regular delivery picker.
                        float subtractionDays = (calendarChoosed.getTimeInMillis() - calendarCurrent.getTimeInMillis()) / (1000 * 60 * 60 * 24f);
                        Logger.d("TAG:" + TAG, " subtraction DeliveryTimeDateExpress:" + subtractionDays);
                        if (subtractionDays < 0) {
                            // A day before the base resets the text to the placeholder, so save
                            // will reject it until a valid day is chosen.
                            mTvDeliveryTimeDateExpress.setText(R.string.place_order_txt_date);
                            Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.place_order_delivery_time_great_collection_time_2);
                        } else if (subtractionDays > 0 && (Math.round(Math.abs(subtractionDays)) + 2) > MAXIMUM_SELECT_ORDER_DELIVERY) {
                            // For express, 2 is added to the rounded days past the 1-day base
                            // before comparing with 30. So 29 days past the base gives 31 and is
                            // rejected; the picker stops at 28.
                            mTvDeliveryTimeDateExpress.setText(R.string.place_order_txt_date);
                            Utils.displayDialogSuccess(EditPlaceOrderActivity.this, getString(R.string.place_order_delivery_maximum_30_days));
                        } else {
                            String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                            // Stored in yyyy-MM-dd format, which is read back on save.
                            mTvDeliveryTimeDateExpress.setText(dateSelect);
                        }

                    }
                }, calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH), calendarCurrent.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialogDeliveryTimeExpress.getDatePicker().setMinDate(millisTime);
                // (30 − 2) × 24 × 3,600,000 = 2,419,200,000 ms. This exceeds the int maximum, so
                // the L suffix is required here.
                mDatePickerDialogDeliveryTimeExpress.getDatePicker().setMaxDate(millisTime + (MAXIMUM_SELECT_ORDER_DELIVERY - 2) * 24 * 3600000L);
                mDatePickerDialogDeliveryTimeExpress.show();
            }
        });
    }

    /**
     * Pairs a slot label with a flag. The dropdown shows enabled rows in black and disabled rows
     * in gray, and setSelectionForSpinner uses the flag to find the first row it may select.
     */
    private class ModelSpinner {
        private String time;
        /**
         * Starts true; SpinnerAdapterNormal's constructor is what changes it afterwards.
         */
        private boolean isEnableClick = true;

        public ModelSpinner(String time, boolean isEnableClick) {
            this.time = time;
            this.isEnableClick = isEnableClick;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isEnableClick() {
            return isEnableClick;
        }

        public void setEnableClick(boolean enableClick) {
            isEnableClick = enableClick;
        }
    }

    /**
     * There is one list per panel. Every adapter built for a panel keeps a reference to the same
     * list, so building a new adapter changes the flags the older adapter sees as well.
     */
    private ArrayList<ModelSpinner> mArraylistCollectionTimeNormal = new ArrayList<>();
    private ArrayList<ModelSpinner> mArraylistCollectionTimeExpress = new ArrayList<>();

    /**
     * Rebuilds the eleven Regular slots as enabled, from "09:00 - 10:00" at index 0 to "19:00 -
     * 20:00" at index 10. It then chooses a branch by mCurrentCalendar's hour: 18 to 20 moves the
     * date to tomorrow with every slot open; 21 or later moves to tomorrow and selects index 2;
     * any earlier hour keeps today and disables passed slots.
     */
    private void initCollectionTimeNormal() {
        // Cleared first so that repeated calls never accumulate more than eleven entries.
        mArraylistCollectionTimeNormal.clear();
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[0], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[1], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[2], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[3], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[4], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[5], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[6], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[7], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[8], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[9], true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[10], true));

        // This branch covers only hours 18, 19 and 20. At 18:30, for example, the hour is 18, so
        // tomorrow's full slot list is offered.
        if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) > 17 && mCurrentCalendar.get(Calendar.HOUR_OF_DAY) < 21) {//todo: > 17:0 && < 21:0 so enable all and move to the next day
            Logger.d("TAG:" + TAG, " initCollectionTimeNormal  ) > 17  < 21   ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal, false);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The false flag makes the constructor mark all eleven slots enabled.
            mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
            //todo: add one more day
            mCurrentCalendar.set(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH), mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + 1, 1, 0, 0);
            // Aligns the default delivery base with the new collection day.
            // initDeliveryTimeNormal, which runs next in onCreate, adds 4 days, so opening at
            // 19:00 on the 10th shows collection on the 11th and delivery on the 15th.
            mCalendarDeliveryTime.setTimeInMillis(mCurrentCalendar.getTimeInMillis());
            mTvCollectionTimeDate.setText(convertCalendarToStringFormatDate(mCurrentCalendar));
        } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) >= 21) {// todo: >= 21 move to the next day and select the third time
            Logger.d("TAG:" + TAG, " initCollectionTimeNormal  ) >= 21  ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal, true);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
            //todo: add one more day
            mCurrentCalendar.set(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH), mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + 1, 1, 0, 0);
            mCalendarDeliveryTime.setTimeInMillis(mCurrentCalendar.getTimeInMillis());
            mTvCollectionTimeDate.setText(convertCalendarToStringFormatDate(mCurrentCalendar));
            mSpinnerCollectionTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Index 2 is "11:00 - 12:00", the first slot left enabled by the rule above.
                    mSpinnerCollectionTime.setSelection(2);
                }
            }, 400);
        } else {// todo: <= 17 disable the times already passed
            // Covers hours 0 to 17. Hours 0 to 8 disable indexes 0 and 1. Hours 9 to 17 disable
            // every slot up to the one starting an hour later; at 13:xx, for example, indexes 0 to
            // 5 are disabled.
            Logger.d("TAG:" + TAG, " initCollectionTimeNormal  ) <17   ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal, true);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
            mTvCollectionTimeDate.setText(convertCalendarToStringFormatDate(mCurrentCalendar));
            // The delivery calendar is not moved on this path, so the default delivery date counts
            // from now.
            setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTime);
        }
    }

    /**
     * This is the Express counterpart of initCollectionTimeNormal. The branch choice reads
     * mCurrentCalendarExpress, but the adapter constructor's disabling rules read
     * mCurrentCalendar.
     */
    private void initCollectionTimeExpress() {
        mArraylistCollectionTimeExpress.clear();
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[0], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[1], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[2], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[3], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[4], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[5], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[6], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[7], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[8], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[9], true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[10], true));
        // A provisional date that each branch below replaces with mCurrentCalendarExpress's date.
        mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendar));

        // Hours 18 to 20: every Express slot is enabled, and the date moves to tomorrow.
        if (mCurrentCalendarExpress.get(Calendar.HOUR_OF_DAY) > 17 && mCurrentCalendarExpress.get(Calendar.HOUR_OF_DAY) < 21) {//todo: > 17:0 && < 21:0 so enable all and move to the next day
            Logger.d("TAG:" + TAG, " initCollectionTimeEXpress  ) > 17  < 21   ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeExpress, false);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // mSpinnerCollectionTimeExpress now shows the fully enabled list.
            mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);

            // Tomorrow at 01:00, with day overflow rolled into the next month.
            mCurrentCalendarExpress.set(mCurrentCalendarExpress.get(Calendar.YEAR), mCurrentCalendarExpress.get(Calendar.MONTH), mCurrentCalendarExpress.get(Calendar.DAY_OF_MONTH) + 1, 1, 0, 0);
            // initDeliveryTimeExpress then adds 1 day to this, so opening at 19:00 on the 10th
            // shows Express delivery on the 12th.
            mCalendarDeliveryTimeExpress.setTimeInMillis(mCurrentCalendarExpress.getTimeInMillis());
            mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendarExpress));
        } else if (mCurrentCalendarExpress.get(Calendar.HOUR_OF_DAY) >= 21) {// todo: >= 21 move to the next day and select the third time
            Logger.d("TAG:" + TAG, " initCollectionTimeExpress  ) >= 21  ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeExpress, true);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);

            mCurrentCalendarExpress.set(mCurrentCalendarExpress.get(Calendar.YEAR), mCurrentCalendarExpress.get(Calendar.MONTH), mCurrentCalendarExpress.get(Calendar.DAY_OF_MONTH) + 1, 1, 0, 0);
            mCalendarDeliveryTimeExpress.setTimeInMillis(mCurrentCalendarExpress.getTimeInMillis());
            mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendarExpress));
            mSpinnerCollectionTimeExpress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Index 2 is "11:00 - 12:00".
                    mSpinnerCollectionTimeExpress.setSelection(2);
                }
            }, 400);
        } else {// todo: <= 17 disable the times already passed
            // Hours 0 to 17 keep today and disable the passed slots.
            Logger.d("TAG:" + TAG, " initCollectionTimeExpress  ) <17   ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeExpress, true);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
            mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendarExpress));
            // The first enabled slot is selected after a delay.
            setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTimeExpress);
        }
    }

    /**
     * These calendars are the bases that setDateValueDeliveryTime advances in place. Each call
     * adds its days again, so callers reset them with setTimeInMillis before calling, as the
     * collection pickers do.
     */
    private Calendar mCalendarDeliveryTime = Calendar.getInstance(Locale.getDefault());
    private Calendar mCalendarDeliveryTimeExpress = Calendar.getInstance(Locale.getDefault());

    private void initDeliveryTimeNormal() {
        // Regular delivery defaults to 4 days after whatever mCalendarDeliveryTime currently
        // holds.
        setDateValueDeliveryTime(mCalendarDeliveryTime, mTvDeliveryTimeDate, 4);
    }

    private void initDeliveryTimeExpress() {
        // Express delivery defaults to 1 day after whatever mCalendarDeliveryTimeExpress currently
        // holds.
        setDateValueDeliveryTime(mCalendarDeliveryTimeExpress, mTvDeliveryTimeDateExpress, 1);
    }

    /**
     * Adds numberday to the day field of the passed calendar itself and writes the yyyy-MM-dd
     * result into tv. Lenient rollover means day 29 of a 30-day month plus 4 becomes the 3rd of
     * the next month.
     */
    private void setDateValueDeliveryTime(Calendar calendar, TextView tv, int numberday) {
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + numberday);
        String dateSelect = convertCalendarToStringFormatDate(calendar);
        tv.setText(dateSelect);
    }

    /**
     * Builds the collection moment from the order's yyyy-MM-dd date and the start hour of its
     * slot. It then converts ConvertTime's difference from mCurrentCalendar into whole hours and
     * shows the disabled-cancel button when the result is 4 or less. mCurrentCalendar may already
     * be tomorrow at 01:00 if the screen opened at 18:00 or later.
     */
    private void checkDisableCancelOrder(DataOrder dataOrder) {
        ConvertTime convertTime = new ConvertTime(mCurrentCalendar);
        Calendar calendarCollectionTime = Calendar.getInstance(TimeZone.getDefault());
        // "yyyy-MM-dd" splits into three parts: year, month and day.
        final String[] collectionDateParts = dataOrder.getDateCollection().split("-");

        final int year = Integer.parseInt(collectionDateParts[0]);
        // Calendar months are 0-based, so "03" becomes 2.
        final int month = Integer.parseInt(collectionDateParts[1]) - 1;
        final int day = Integer.parseInt(collectionDateParts[2]);
        // For "09:00 - 10:00", split("-")[0] is "09:00 " and split(":")[0] is "09", which gives 9.
        final int hour = Integer.parseInt(dataOrder.getTimeCollection().split("-")[0].split(":")[0]); //todo:set hour
        // Minutes and seconds are zeroed, so the measured moment is the start of the slot hour.
        calendarCollectionTime.set(year, month, day, hour, 0, 0); //todo: set minute=0 and second =0

        // Integer division truncates, so 17,940,000 ms (4 h 59 min) gives 4 and the disabled
        // button is shown.
        long subtractTwoCalendar = convertTime.subtractTwoCalendar(calendarCollectionTime, mCurrentCalendar) / (1000 * 60 * 60);
        Logger.d("TAG:" + TAG, " check collection time " + dataOrder.getDateCollection() + "subtractTwoCalendar = " + subtractTwoCalendar);
        Logger.d("TAG:" + TAG, "----------------------------------------------");
        // Negative results also fall here. Only the disabled button's visibility changes; the
        // regular cancel button is left as it is.
        if (subtractTwoCalendar <= 4) {
            mBtnOrderCancelDisable.setVisibility(View.VISIBLE);
        } else mBtnOrderCancelDisable.setVisibility(View.GONE);
    }

    /**
     * Scans the adapter's shared list for the first row whose flag is enabled and selects it 400
     * ms later on the spinner's message queue. The selection therefore runs after the caller's
     * remaining statements. pos stays -1 when no row is enabled.
     */
    private void setSelectionForSpinner(final SpinnerAdapterNormal adapter, final Spinner spinner) {
        int posEnableClick = -1;
        for (int i = 0; i < adapter.getmList().size(); i++) {
            if (adapter.getmList().get(i).isEnableClick) {
                posEnableClick = i;
                break;
            }
        }
        final int pos = posEnableClick;
        spinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                spinner.setSelection(pos);
            }
        }, 400);
    }

    //todo: set data from previous screen
    private void checkWashTypeFromPreviosScreen(DataOrder dataOrder) {
        // The initial state is Wash pressed, so one programmatic click through onClick switches to
        // Dry Wash for any type other than exactly "Wash".
        if (!dataOrder.getWashType().equals("Wash")) {
            mLlDryWash.performClick();
        }
    }

    /**
     * Finds the order's slot by exact string match against the label array, then selects it after
     * 400 ms. A slot written differently, such as "09:00-10:00", matches nothing and leaves pos at
     * -1.
     */
    private void setSelectionForSpinnerFromDataPreviousScreen(String time, final Spinner spinner, String[] collectionTime) {
        int posEnableClick = -1;
        for (int i = 0; i < collectionTime.length; i++) {
            if (time.equals(collectionTime[i])) {
                posEnableClick = i;
                break;
            }
        }
        final int pos = posEnableClick;
        spinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                spinner.setSelection(pos);
            }
        }, 400);
    }

    /**
     * For "Regular" orders, the Regular panel gets the order's dates, and the Express panel gets
     * the collection date plus one day. For any other value, the Express panel is switched on and
     * filled from the order, and the Regular panel gets the collection date plus four days. The
     * order's slots are then selected on the visible panel's spinners.
     */
    private void checkServiceTimeFromPreviousScreen(DataOrder dataOrder) {
        // Both panels show the order's collection date, so both delivery pickers count from it.
        mMillisTimeCollectionChoosed = string2Calendar(dataOrder.getDateCollection()).getTimeInMillis();
        // The Express delivery picker therefore also counts from the order's collection date, even
        // for a Regular order.
        mMillisTimeCollectionExpressChoosed = mMillisTimeCollectionChoosed;
        // Only the exact string "Regular" keeps the Regular panel; any other value is treated as
        // Express.
        if (dataOrder.getServiceTime().equals("Regular")) {
            Logger.d("TAG:" + TAG, " dataOrder.getServiceTime().equals(\"Regular\" ==true ");
            mTvCollectionTimeDate.setText(dataOrder.getDateCollection());
            mTvDeliveryTimeDate.setText(dataOrder.getDateDelivery());
            Calendar calendarExpress = string2Calendar(dataOrder.getDateCollection());
            // string2Calendar gives local midnight, so this adds 86,400,000 ms to reach the next
            // date.
            calendarExpress.setTimeInMillis(calendarExpress.getTimeInMillis() + (1000 * 60 * 60 * 24)); //todo: delivery time on express is 24 hours
            mTvCollectionTimeDateExpress.setText(dataOrder.getDateCollection());
            mTvDeliveryTimeDateExpress.setText(convertCalendarToStringFormatDate(calendarExpress));

            // When the collection day is today, this block is skipped and the spinner keeps the
            // adapter from initCollectionTimeNormal, with its passed slots disabled.
            if (!dataOrder.getDateCollection().equals(mCurrentDayMonthYear)) {
                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal, false);
                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
                // The same adapter object, backed by the Regular list, is set on both collection
                // spinners.
                mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);

            }
            // The Regular spinners get the order's collection and delivery slots.
            setSelectionForSpinnerFromDataPreviousScreen(dataOrder.getTimeCollection(), mSpinnerCollectionTime, mCollectionTime);
            // The delivery slot is also matched against the collection slot labels.
            setSelectionForSpinnerFromDataPreviousScreen(dataOrder.getTimeDelivery(), mSpinnerDeliveryTime, mCollectionTime);
        } else {
            Logger.d("TAG:" + TAG, " dataOrder.getServiceTime().equals(\"Regular\" ==false  ");
            // mIsChooseExpressWashTime starts false, so this click goes through onClick and
            // switches to the Express panel.
            mLlExpressWash.performClick();

            mTvCollectionTimeDateExpress.setText(dataOrder.getDateCollection());
            mTvDeliveryTimeDateExpress.setText(dataOrder.getDateDelivery());
            Calendar calendarNormal = string2Calendar(dataOrder.getDateCollection());
            // 4 × 86,400,000 = 345,600,000 ms, which still fits in an int.
            calendarNormal.setTimeInMillis(calendarNormal.getTimeInMillis() + (4 * 1000 * 60 * 60 * 24)); //todo: delivery time on regular is 4days
            mTvCollectionTimeDate.setText(dataOrder.getDateCollection());
            mTvDeliveryTimeDate.setText(convertCalendarToStringFormatDate(calendarNormal));
            // Mirrors the Regular branch: when the collection day is not today, an all-enabled
            // adapter is set on both collection spinners.
            if (!dataOrder.getDateCollection().equals(mCurrentDayMonthYear)) {
                SpinnerAdapterNormal adapterCollectionTimeExpress = new SpinnerAdapterNormal(EditPlaceOrderActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeExpress, false);
                adapterCollectionTimeExpress.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTimeExpress);
                // This shares the Express-backed adapter with the Regular spinner.
                mSpinnerCollectionTime.setAdapter(adapterCollectionTimeExpress);
            }

            // The Express spinners get the order's collection and delivery slots.
            setSelectionForSpinnerFromDataPreviousScreen(dataOrder.getTimeCollection(), mSpinnerCollectionTimeExpress, mCollectionTime);
            setSelectionForSpinnerFromDataPreviousScreen(dataOrder.getTimeDelivery(), mSpinnerDeliveryTimeExpress, mCollectionTime);
        }
    }

    /**
     * Binds every view field and registers this activity as the click listener for the toggles,
     * the address rows, img_info, back and save. It also sets the initial look: Wash pressed and
     * Regular time pressed. That look matches the initial flag values, so the first click on
     * either toggle switches away from it.
     */
    private void initView() {
        mLlWash = findViewById(R.id.ll_wash);
        mLlDryWash = findViewById(R.id.ll_dry_wash);
        mLlWash.setOnClickListener(this);
        mLlDryWash.setOnClickListener(this);

        mImgWash = findViewById(R.id.img_ic_wash);
        mImgDryWash = findViewById(R.id.img_ic_dry_wash);
        mTvWash = findViewById(R.id.tv_wash);
        mTvDryWash = findViewById(R.id.tv_dry_wash);

        // The drawables and colors set here must agree with mIsPressWash starting true, because
        // the onClick toggles swap them based on the flag.
        mLlWash.setBackgroundResource(R.drawable.order_bg_ll_press);
        mImgWash.setImageResource(R.drawable.ic_order_wash_press);
        mLlDryWash.setBackgroundResource(R.drawable.order_bg_ll_normal);
        mImgDryWash.setImageResource(R.drawable.ic_order_dry_wash_normal);

        mTvWash.setTextColor(getResources().getColor(R.color.colorWhite));
        mTvDryWash.setTextColor(getResources().getColor(R.color.order_border_ll_wash));

        mImgNormalWash = findViewById(R.id.img_ic_normal_wash);
        mImgExpressWash = findViewById(R.id.img_ic_express_wash);
        // Matches mIsChooseNormalWashTime starting true.
        mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
        mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);

        mEdtEnterPhoneNumber = findViewById(R.id.edt_enter_phone_number);

        mBtnOrderCancel = findViewById(R.id.btn_place_order_cancel);
        // The regular cancel button starts the confirmation dialog; its disabled twin has no
        // listener.
        mBtnOrderCancel.setOnClickListener(this);

        mTvCollectionTimeDate = findViewById(R.id.tv_collection_time_date);
        mTvDeliveryTimeDate = findViewById(R.id.tv_delivery_time_date);
        mTvCollectionTimeDateExpress = findViewById(R.id.tv_collection_time_date_express);
        mTvDeliveryTimeDateExpress = findViewById(R.id.tv_delivery_time_date_express);
        mRlContainerNormal = findViewById(R.id.rl_container_normal);
        mRlContainerExpress = findViewById(R.id.rl_container_express);

        mTvChooseAddress = findViewById(R.id.tv_choose_address);
        mTvChooseAddressDelivery = findViewById(R.id.tv_choose_address_delivery);
        mSpinnerPhoneNumber = findViewById(R.id.spinner_phone_number);

        mLlExpressWash = findViewById(R.id.ll_express_wash);
        mLlExpressWash.setOnClickListener(this);
        mLlNormalWash = findViewById(R.id.ll_normal_wash);
        mLlNormalWash.setOnClickListener(this);

        mRlContainerAddressCo = findViewById(R.id.rl_container_address_collection);
        mRlContainerAddressCo.setOnClickListener(this);
        mRlContainerAddressDe = findViewById(R.id.rl_container_address_delivery);
        mRlContainerAddressDe.setOnClickListener(this);

        mImgInfo = findViewById(R.id.img_info);
        mImgInfo.setOnClickListener(this);

        mLlBackArrow = findViewById(R.id.frame_layout_back_arrow);
        mLlBackArrow.setOnClickListener(this);

        mBtnBack = findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(this);
        // checkDisableCancelOrder shows or hides this button.
        mBtnOrderCancelDisable = findViewById(R.id.btn_place_order_cancel_disable);

        mSpinnerCollectionTime = findViewById(R.id.spinner_collection_time);
        mSpinnerDeliveryTime = findViewById(R.id.spinner_delivery_time);
        mSpinnerCollectionTimeExpress = findViewById(R.id.spinner_collection_time_express);
        mSpinnerDeliveryTimeExpress = findViewById(R.id.spinner_delivery_time_express);
    }

    //todo: date pattern is yyyy-MM-dd
    private String convertCalendarToStringFormatDate(Calendar calendar) {
        // Uses the yyyy-MM-dd pattern, the same format as the order's date strings, so the equals
        // checks against mCurrentDayMonthYear and getDateCollection compare like with like.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    //todo: this is date format yyyy-mm-dd
    private Calendar string2Calendar(String dateStr) {
        // Returns null when parsing throws, because the exception is only printed. On success the
        // time fields are local midnight.
        Calendar calendar = null;
        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(dateStr);
            calendar = Calendar.getInstance();
            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    private void initDialogProgressLoading() {
        // A translucent full-screen dialog is used as the loading overlay.
        mDialogProgressLoading = new Dialog(this, android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        // Not cancelable, so the back key cannot hide it while a request is running; only the
        // request callbacks dismiss it.
        mDialogProgressLoading.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        // Each case is keyed by view id, so every view registered in initView needs a matching
        // case here.
        switch (view.getId()) {
            case R.id.frame_layout_back_arrow:
                // Closes the screen without setting a result.
                onBackPressed();
                break;
            case R.id.ll_wash:
                Logger.d("TAG:" + TAG, "click ll wash");
                // The Wash and Dry Wash rows behave as toggles rather than selectors. Tapping Wash
                // while Wash is pressed switches to Dry Wash, and the reverse.
                if (isPressWash()) {
                    setPressWash(false);
                    setPressDryWash(true);

                    mLlWash.setBackgroundResource(R.drawable.order_bg_ll_normal);
                    mImgWash.setImageResource(R.drawable.ic_order_wash_normal);
                    mLlDryWash.setBackgroundResource(R.drawable.order_bg_ll_press);
                    mImgDryWash.setImageResource(R.drawable.ic_order_dry_wash_press);

                    mTvWash.setTextColor(getResources().getColor(R.color.order_border_ll_wash));
                    mTvDryWash.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    setPressWash(true);
                    setPressDryWash(false);

                    mLlWash.setBackgroundResource(R.drawable.order_bg_ll_press);
                    mImgWash.setImageResource(R.drawable.ic_order_wash_press);
                    mLlDryWash.setBackgroundResource(R.drawable.order_bg_ll_normal);
                    mImgDryWash.setImageResource(R.drawable.ic_order_dry_wash_normal);

                    mTvWash.setTextColor(getResources().getColor(R.color.colorWhite));
                    mTvDryWash.setTextColor(getResources().getColor(R.color.order_border_ll_wash));
                }
                break;
            case R.id.ll_dry_wash:
                Logger.d("TAG:" + TAG, "click ll dry wash");

                // Mirrors the Wash case. Both cases always leave the two flags opposite and the
                // visuals matching them.
                if (isPressDryWash()) {
                    setPressDryWash(false);
                    setPressWash(true);

                    mLlWash.setBackgroundResource(R.drawable.order_bg_ll_press);
                    mImgWash.setImageResource(R.drawable.ic_order_wash_press);
                    mLlDryWash.setBackgroundResource(R.drawable.order_bg_ll_normal);
                    mImgDryWash.setImageResource(R.drawable.ic_order_dry_wash_normal);

                    mTvWash.setTextColor(getResources().getColor(R.color.colorWhite));
                    mTvDryWash.setTextColor(getResources().getColor(R.color.order_border_ll_wash));

                } else {
                    setPressDryWash(true);
                    setPressWash(false);

                    mLlWash.setBackgroundResource(R.drawable.order_bg_ll_normal);
                    mImgWash.setImageResource(R.drawable.ic_order_wash_normal);
                    mLlDryWash.setBackgroundResource(R.drawable.order_bg_ll_press);
                    mImgDryWash.setImageResource(R.drawable.ic_order_dry_wash_press);

                    mTvWash.setTextColor(getResources().getColor(R.color.order_border_ll_wash));
                    mTvDryWash.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                break;
            case R.id.ll_normal_wash:
                // The Regular row is also a toggle. Tapping it while Regular is chosen switches to
                // Express by swapping the container visibilities that save's validation checks.
                if (mIsChooseNormalWashTime) {
                    mIsChooseNormalWashTime = false;
                    mIsChooseExpressWashTime = true;
                    mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);
                    mRlContainerNormal.setVisibility(View.GONE);
                    mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
                    mRlContainerExpress.setVisibility(View.VISIBLE);

                } else {
                    mIsChooseNormalWashTime = true;
                    mIsChooseExpressWashTime = false;
                    mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
                    mRlContainerNormal.setVisibility(View.VISIBLE);
                    mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);
                    mRlContainerExpress.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_express_wash:
                // Chooses Express when it is not chosen; otherwise it falls back to Regular.
                if (!mIsChooseExpressWashTime) {
                    mIsChooseExpressWashTime = true;
                    mIsChooseNormalWashTime = false;
                    mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
                    mRlContainerExpress.setVisibility(View.VISIBLE);
                    mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);
                    mRlContainerNormal.setVisibility(View.GONE);

                } else {
                    mIsChooseNormalWashTime = true;
                    mIsChooseExpressWashTime = false;
                    mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);
                    mRlContainerExpress.setVisibility(View.GONE);
                    mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
                    mRlContainerNormal.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_container_address_collection:
                // The request code tells onActivityResult which address the returned extras belong
                // to.
                Intent intentCollectionChooseAddress = new Intent(getApplicationContext(), ChooseAddressActivity.class);
                intentCollectionChooseAddress.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intentCollectionChooseAddress, INTENT_COLLECT_ADDRESS);
                break;
            case R.id.rl_container_address_delivery:
                // Same chooser as the collection row, under the delivery request code.
                Intent intentDeliveryChooseAddress = new Intent(getApplicationContext(), ChooseAddressActivity.class);
                intentDeliveryChooseAddress.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intentDeliveryChooseAddress, INTENT_DELIVERY_ADDRESS);
                break;

            case R.id.img_info:
                // With no saved numbers there is nothing to drop down, so the tap is ignored.
                if (!mListsPhoneNumber.isEmpty()) {
                    mSpinnerPhoneNumber.performClick();
                }
                break;
            case R.id.btn_place_order_cancel:
                showDialogConfirmCancelOrder();
                break;
            case R.id.btn_back:
                // Reuses the back-arrow case, which calls onBackPressed.
                mLlBackArrow.performClick();
                break;
            // Validation runs in this fixed order, and the first failure shows its message and
            // returns: collection address, delivery address, phone length, the visible panel's
            // collection and delivery date placeholders, then empty slot selections. The address
            // and date checks compare literal texts "Choose Address" and "Date". If the displayed
            // placeholder text changes, these checks stop matching.
            case R.id.btn_save:
                // The collection text still showing the literal "Choose Address" counts as no
                // address.
                if (mTvChooseAddress.getText().toString().equals("Choose Address")) {
                    Utils.showToastShortFrag(this, R.string.place_order_address_blank);
                    return;
                } else if (mTvChooseAddressDelivery.getText().toString().equals("Choose Address")) {
                    Utils.showToastShortFrag(this, R.string.place_order_address_de_blank);
                    return;
                } else if (!(mEdtEnterPhoneNumber.getText().toString().trim().length() >= 6
                        && mEdtEnterPhoneNumber.getText().toString().trim().length() <= 15)) {
                    // The trimmed phone must have 6 to 15 characters, so 5 characters fail, 15
                    // pass and 16 fail.
                    mEdtEnterPhoneNumber.setError(getString(R.string.valid_phone));
                    // After 200 ms, a synthetic ACTION_DOWN followed by ACTION_UP at (0, 0)
                    // simulates a tap on the field that now shows the error.
                    mEdtEnterPhoneNumber.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEdtEnterPhoneNumber.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                            mEdtEnterPhoneNumber.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                        }
                    }, 200);
                    return;
                } else if (mRlContainerNormal.getVisibility() == View.VISIBLE &&
                        mTvCollectionTimeDate.getText().toString().equals("Date")) {
                    // This check applies only when the Regular container is visible; a hidden
                    // panel's placeholders are ignored.
                    Logger.d("TAG:" + TAG, "mTvCollectionTimeDate.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(this, R.string.place_order_collection_time_blank);
                    return;
                } else if (mRlContainerNormal.getVisibility() == View.VISIBLE &&
                        mTvDeliveryTimeDate.getText().toString().equals("Date")) {
                    Logger.d("TAG:" + TAG, "mTvDeliveryTimeDate.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(this, R.string.place_order_delivery_time_blank);
                    return;
                } else if (mRlContainerExpress.getVisibility() == View.VISIBLE &&
                        mTvCollectionTimeDateExpress.getText().toString().equals("Date")) {
                    // The Express placeholders are checked only when the Express container is
                    // visible.
                    Logger.d("TAG:" + TAG, "mTvCollectionTimeDateExpress.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(this, R.string.place_order_collection_time_blank);
                    return;
                } else if (mRlContainerExpress.getVisibility() == View.VISIBLE &&
                        mTvDeliveryTimeDateExpress.getText().toString().equals("Date")) {
                    Logger.d("TAG:" + TAG, "mTvDeliveryTimeDateExpress.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(this, R.string.place_order_delivery_time_blank);
                    return;
                } else if (mSpinnerCollectionTime.getSelectedItem().equals("")) {
                    //todo: this is trick
                    Utils.showToastShortFrag(this, R.string.place_order_collection_time_blank);
                    // These two slot checks read the Regular spinners, whichever panel is visible.
                    return;
                } else if (mSpinnerDeliveryTime.getSelectedItem().equals("")) {
                    //todo: this is trick
                    Utils.showToastShortFrag(this, R.string.place_order_delivery_time_blank);
                    return;
                } else {
                    //todo: create isPress wash
                    String washType;
                    // The flag is assigned once in this if/else, so washType stays effectively
                    // final and can be used inside the callback below.
                    if (isPressWash()) washType = "Wash";
                    else washType = "Dry Wash";


                    // A typed number counts as saved only if it exactly equals one of the fetched
                    // numbers. Whitespace is trimmed from the typed text but not from the server's
                    // values.
                    String phoneNumber = mEdtEnterPhoneNumber.getText().toString().trim();
                    boolean phoneNumberAvailable = false;
                    for (int i = 0; i < mListsPhoneNumber.size(); i++) {
                        if (mListsPhoneNumber.get(i).getPhoneNumber().equals(phoneNumber))
                            phoneNumberAvailable = true;
                    }
                    //get token from local
                    final HashMap<String, String> hashMap = mSessionManager.getUserDetails();
                    // When the session has no user details, a toast is shown and nothing is sent.
                    if (hashMap != null) {
                        // Each request sends the stored token prefixed with "JWT ".
                        String token = "JWT " + hashMap.get("token");
                        if (phoneNumberAvailable) {
                            // Only this path logs the full form state before building the request.
                            Logger.d("TAG:" + TAG, " check mIsPressWash " + isPressWash() + " check wash time : "
                                    + mIsChooseNormalWashTime + " check where to connect : " +
                                    mTvChooseAddress.getText().toString() + " check mTvCollectionTimeDate " +
                                    mTvCollectionTimeDate.getText().toString() + " check delivery time " + mTvDeliveryTimeDate.getText().toString()
                                    + " check phone " + mEdtEnterPhoneNumber.getText().toString() +
                                    " check spinner collection " + mSpinnerCollectionTime.getSelectedItem().toString()
                                    + "check spinner delivery " + mSpinnerDeliveryTime.getSelectedItem().toString());

                            PATCHEditOrder patchEditOrder;
                            // The service value 1 goes with the Regular panel's dates and slots,
                            // and 2 with the Express panel's. Both are followed by the collection
                            // and delivery address ids, an empty string and the trimmed phone.
                            if (mIsChooseNormalWashTime) {
                                patchEditOrder = new PATCHEditOrder(1, washType,
                                        mTvDeliveryTimeDate.getText().toString(), mTvCollectionTimeDate.getText().toString(),
                                        mSpinnerDeliveryTime.getSelectedItem().toString(), mSpinnerCollectionTime.getSelectedItem().toString(),
                                        mIdAddressCollectionOfUser, mIdAddressDeliOfUser, "", mEdtEnterPhoneNumber.getText().toString().trim());

                            } else {
                                patchEditOrder = new PATCHEditOrder(2, washType,
                                        mTvDeliveryTimeDateExpress.getText().toString(), mTvCollectionTimeDateExpress.getText().toString(),
                                        mSpinnerDeliveryTimeExpress.getSelectedItem().toString(), mSpinnerCollectionTimeExpress.getSelectedItem().toString(),
                                        mIdAddressCollectionOfUser, mIdAddressDeliOfUser, "", mEdtEnterPhoneNumber.getText().toString().trim());
                            }

                            //todo: request api
                            requestEditOrderHistory(patchEditOrder, token);
                        } else {
                            // An unknown number is first created on the server; the edit is sent
                            // only from that request's success callback.
                            Logger.d("TAG:" + TAG, " phone number is not available ==> add new phone");
                            //todo: show dialog loading
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The overlay is shown before the POST.
                                    // requestEditOrderHistory shows it again only if it is not
                                    // already showing, and the edit callbacks dismiss it.
                                    if (!mDialogProgressLoading.isShowing()) {
                                        mDialogProgressLoading.show();
                                    }
                                }
                            });
                            //todo:first: add new phone
                            //todo: 2nd: edit order
                            POSTPhone postPhone = new POSTPhone();
                            // The trimmed text is sent, the same value that the PATCH carries
                            // later.
                            postPhone.setPhone_number(mEdtEnterPhoneNumber.getText().toString().trim());
                            APIInterface apiInterface = UtilsRest.getInterfaceService();
                            apiInterface.userCreatePhone(token, postPhone).enqueue(new retrofit2.Callback<POSTPhoneNumberRes>() {
                                @Override
                                public void onResponse(Call<POSTPhoneNumberRes> call, Response<POSTPhoneNumberRes> response) {
                                    Logger.d("TAG:" + TAG, " onResponse code: " + response.code()
                                            + " message: " + response.message());
                                    // Only a successful response with no error body continues to
                                    // the edit.
                                    if (response.isSuccessful() && response.errorBody() == null) {
                                        //todo: keep id of the new phone number and send the edited order
                                        mIdPhoneNumber = (int) response.body().getId();
                                        // The request is built again here from the views as they
                                        // are when the response arrives. Any changes made while
                                        // the POST was pending go into the edit.
                                        PATCHEditOrder patchEditOrder;
                                        if (mIsChooseNormalWashTime) {
                                            patchEditOrder = new PATCHEditOrder(1, washType,
                                                    mTvDeliveryTimeDate.getText().toString(), mTvCollectionTimeDate.getText().toString(),
                                                    mSpinnerDeliveryTime.getSelectedItem().toString(), mSpinnerCollectionTime.getSelectedItem().toString(),
                                                    mIdAddressCollectionOfUser, mIdAddressDeliOfUser, "", mEdtEnterPhoneNumber.getText().toString().trim());

                                        } else {
                                            patchEditOrder = new PATCHEditOrder(2, washType,
                                                    mTvDeliveryTimeDateExpress.getText().toString(), mTvCollectionTimeDateExpress.getText().toString(),
                                                    mSpinnerDeliveryTimeExpress.getSelectedItem().toString(), mSpinnerCollectionTimeExpress.getSelectedItem().toString(),
                                                    mIdAddressCollectionOfUser, mIdAddressDeliOfUser, "", mEdtEnterPhoneNumber.getText().toString().trim());
                                        }
                                        // requestEditOrderHistory runs with the token captured
                                        // when save was tapped.
                                        requestEditOrderHistory(patchEditOrder, token);

                                    } else {
                                        // The error body is parsed before switching to the UI
                                        // thread. A null result shows no message.
                                        final APIErrors error = ErrorUtils.parseError(response);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mDialogProgressLoading.isShowing()) {
                                                    mDialogProgressLoading.dismiss();
                                                }
                                                // Offline, the network message is shown; online, the
                                                // server's reason.
                                                if (!Utils.isNetworkOnline(EditPlaceOrderActivity.this)) {
                                                    // Offline, the network toast is shown. Online, the
                                                    // server's error_message is shown when it was
                                                    // parsed.
                                                    Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.check_network);
                                                } else if (error != null) {
                                                    Utils.showToastShortString(EditPlaceOrderActivity.this, error.getError_message());
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(Call<POSTPhoneNumberRes> call, Throwable t) {
                                    // On a transport failure the overlay is dismissed, and a
                                    // message appears only when the device is offline.
                                    Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDialogProgressLoading.isShowing()) {
                                                mDialogProgressLoading.dismiss();
                                            }
                                            if (!Utils.isNetworkOnline(EditPlaceOrderActivity.this)) {
                                                Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.check_network);
                                            }

                                        }
                                    });
                                }
                            });
                        }

                    } else {
                        Utils.showToastShort(EditPlaceOrderActivity.this, R.string.add_new_address_token_blank);
                    }
                }
        }

    }

    /**
     * Asks for confirmation before cancelling. Yes dismisses the dialog and sends the cancel
     * request; No just closes the dialog. Neither the back key nor an outside touch can close it.
     */
    private void showDialogConfirmCancelOrder() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(R.string.place_order_confirm_cancel)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The token is read when Yes is tapped, not when the dialog is built.
                        final HashMap<String, String> hashMap = mSessionManager.getUserDetails();
                        if (hashMap != null) {
                            String token = "JWT " + hashMap.get("token");
                            // The body carries the status string "cancel".
                            requestCancelorder(new PATCHCancelOrder("cancel"), token);
                        } else Utils.showToastShort(EditPlaceOrderActivity.this, R.string.add_new_address_token_blank);
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() closes the dialog, and nothing else happens.
                        dialog.cancel();

                    }
                });
        final Dialog dialog = alertDialogBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The animation style is set before show() so that it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
        dialog.show();
    }

    /**
     * Shows the overlay and sends the cancel PATCH for the order id from the Intent. Success
     * dismisses the overlay, returns RESULT_OK and finishes. A non-success HTTP status only
     * dismisses the overlay, with no message. A transport failure dismisses it and shows the
     * network toast when offline.
     */
    private void requestCancelorder(PATCHCancelOrder patchCancelOrder, String token) {
        Logger.d("TAG:" + TAG, " requestCancel Order  ");
        //todo: show dialog loading
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogProgressLoading.isShowing()) {
                    mDialogProgressLoading.show();
                }
            }
        });
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        // mDataOrder must have come from the Intent, because its id identifies the order in the
        // request.
        apiInterface.cancelOrder(token, patchCancelOrder, mDataOrder.getId()).enqueue(new retrofit2.Callback<EditOrderRes>() {
            @Override
            public void onResponse(Call<EditOrderRes> call, Response<EditOrderRes> response) {
                Logger.d("TAG:" + TAG, " editOrderHistory onResponse " + response.isSuccessful() + " code: " + response.code());
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                    // RESULT_OK tells the caller the order changed.
                    setResult(RESULT_OK);
                    // finish() runs right after the dismiss was posted to the UI thread.
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<EditOrderRes> call, Throwable t) {
                Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoading.isShowing()) {
                            mDialogProgressLoading.dismiss();
                        }
                        if (!Utils.isNetworkOnline(EditPlaceOrderActivity.this)) {
                            Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.check_network);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as requestCancelorder, but it sends the edit PATCH and shows a success toast
     * before returning RESULT_OK. A non-success status only hides the overlay, so the user stays
     * on the form with the entered values.
     */
    private void requestEditOrderHistory(PATCHEditOrder patchEditOrder, String token) {
        Logger.d("TAG:" + TAG, " requestEditOrderHistory  ");
        //todo: show dialog loading
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogProgressLoading.isShowing()) {
                    mDialogProgressLoading.show();
                }
            }
        });
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        // The order id comes from the DataOrder passed in the Intent.
        apiInterface.editOrderHistory(token, patchEditOrder, mDataOrder.getId()).enqueue(new retrofit2.Callback<EditOrderRes>() {
            @Override
            public void onResponse(Call<EditOrderRes> call, Response<EditOrderRes> response) {
                Logger.d("TAG:" + TAG, " editOrderHistory onResponse " + response.isSuccessful() + " code: " + response.code());
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                    // Success shows a toast and returns RESULT_OK to the caller before
                    // closing.
                    Utils.showToastShort(EditPlaceOrderActivity.this, R.string.place_order_edit_success);
                    // The result is set before finish() so that the caller receives it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<EditOrderRes> call, Throwable t) {
                Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialogProgressLoading.isShowing()) {
                            mDialogProgressLoading.dismiss();
                        }
                        if (!Utils.isNetworkOnline(EditPlaceOrderActivity.this)) {
                            Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.check_network);
                        }
                    }
                });
            }
        });
    }

    /**
     * These accessors wrap the two wash flags that onClick keeps opposite.
     */
    private boolean isPressWash() {
        return mIsPressWash;
    }

    private void setPressDryWash(boolean mIsPressDryWash) {
        this.mIsPressDryWash = mIsPressDryWash;
    }

    private void setPressWash(boolean mIsPressWash) {
        this.mIsPressWash = mIsPressWash;
    }

    private boolean isPressDryWash() {
        return mIsPressDryWash;
    }

    // todo: this is function for adapter Spinner
    private class SpinnerAdapterNormal extends ArrayAdapter {
        /**
         * SpinnerAdapterNormal hands the label array to ArrayAdapter for the selected items, while
         * the dropdown rows and the count come from this ModelSpinner list. The list is not
         * copied, so the constructor's flag changes reach the activity's shared list.
         */
        private ArrayList<ModelSpinner> mList = new ArrayList<>();
        /**
         * With this true, isEnabled blocks passed slots; with it false, every row can be chosen.
         */
        private boolean mIsHasDisable;

        /**
         * When isHasDisable is true, the constructor reads mCurrentCalendar's hour once and
         * disables slot flags. When it is false, it enables every flag. Callers rely on this side
         * effect, because setSelectionForSpinner reads the flags right after construction.
         */
        public SpinnerAdapterNormal(Context context, int resource, Object[] objects, ArrayList<ModelSpinner> mListTimes, boolean isHasDisable) {
            super(context, resource, objects);
            this.mList = mListTimes;
            this.mIsHasDisable = isHasDisable;
            if (isHasDisable) {
                // For hours 9 to 17, indexes 0 through hour − 8 are disabled, so the first open
                // slot starts two hours later. At 9:xx, indexes 0 and 1 are disabled, which leaves
                // "11:00 - 12:00" first. At 17:xx, only index 10, "19:00 - 20:00", stays open.
                if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 9) { //todo: 9h0 set enable from 11h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 10) {//todo: 10h0 set enable from 12h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 11) {//todo: 11h0 set enable from 13h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 12) {//todo: 12h0 set enable from 14h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 13) {//todo: 13h0 set enable from 15h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 14) {//todo: 14h0 set enable from 16h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 15) {//todo: 15h0 set enable from 17h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                    mList.get(7).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 16) {//todo: 16h0 set enable from 18h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                    mList.get(7).setEnableClick(false);
                    mList.get(8).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 17) {//todo: 17h0 set enable from 19h0
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                    mList.get(7).setEnableClick(false);
                    mList.get(8).setEnableClick(false);
                    mList.get(9).setEnableClick(false);
                } else {//todo: other hours disable the first two times
                    // Hours 0 to 8 and 18 to 23 disable only the first two slots.
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                }

            } else {
                // Resets every flag, which undoes any disabling that an earlier adapter wrote into
                // the same list.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setEnableClick(true);
                }
            }
        }

        /**
         * setSelectionForSpinner reads the flags through this getter to find the first enabled
         * row.
         */
        public ArrayList<ModelSpinner> getmList() {
            return mList;
        }

        @Override
        public Object getItem(int position) {
            return super.getItem(position);
        }

        /**
         * Only the dropdown rows come from here: the label from mList, drawn black when enabled
         * and gray when not. The closed spinner shows ArrayAdapter's own view of the array item.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A recycled row reuses the ViewHolder in its tag, so text1 is looked up once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else mViewHolder = (ViewHolder) convertView.getTag();
            mViewHolder.tv.setText(mList.get(position).getTime());

            if (mList.get(position).isEnableClick) {
                mViewHolder.tv.setTextColor(Color.BLACK);
            } else mViewHolder.tv.setTextColor(Color.GRAY);
            return convertView;
        }

        /**
         * Decides which dropdown rows can be tapped. It reads mCurrentCalendar's hour at call
         * time, not the flags, and returns position ≥ hour − 7 for hours 9 to 17 and position ≥ 2
         * otherwise. At 14:xx, for example, rows 7 to 10 can be tapped.
         */
        @Override
        public boolean isEnabled(int position) {
            if (mIsHasDisable) {
                if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 9) {
                    return position >= 2;
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 10) {
                    return position >= 3;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 11) {
                    return position >= 4;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 12) {
                    return position >= 5;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 13) {
                    return position >= 6;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 14) {
                    return position >= 7;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 15) {
                    return position >= 8;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 16) {
                    return position >= 9;

                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 17) {
                    return position >= 10;
                } else {
                    return position >= 2;

                }
            } else return true;
        }

        /**
         * The count comes from mList, which has eleven entries after the initializers run.
         */
        @Override
        public int getCount() {
            return mList.size();
        }

        public class ViewHolder {
            private TextView tv;

            public ViewHolder(View item) {
                // The id android.R.id.text1 is the TextView inside the inflated dropdown layout.
                this.tv = (TextView) item.findViewById(android.R.id.text1);
            }
        }
    }

    /**
     * Both choose-address results carry "IdAddress" and "NameAddress". Missing extras fall back to
     * 0 and an empty name, and an empty name passes save's "Choose Address" check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("TAG:" + TAG, " onActivityResult ");
        //todo: collection address
        if (requestCode == INTENT_COLLECT_ADDRESS && resultCode == RESULT_OK) {
            Logger.d("TAG:" + TAG, " From Choose Address ");
            if (data.getExtras() != null) {
                Logger.d("TAG:" + TAG, " check Id nameAddress " + data.getExtras().getString("NameAddress", "")
                        + " Id : " + data.getExtras().getInt("IdAddress", 0));
                mIdAddressCollectionOfUser = data.getExtras().getInt("IdAddress", 0); //todo: = 0 means error by default
                // After this, the shown name and the id sent on save both come from the chooser.
                mTvChooseAddress.setText(data.getExtras().getString("NameAddress", ""));
            }
        }

        //todo: delivery address
        if (requestCode == INTENT_DELIVERY_ADDRESS && resultCode == RESULT_OK) {
            Logger.d("TAG:" + TAG, " From Choose Address ");
            if (data.getExtras() != null) {
                Logger.d("TAG:" + TAG, " check Id nameAddress " + data.getExtras().getString("NameAddress", "")
                        + " Id : " + data.getExtras().getInt("IdAddress", 0));
                mIdAddressDeliOfUser = data.getExtras().getInt("IdAddress", 0); //todo: = 0 means error by default
                // The delivery address is replaced the same way, under its own request code.
                mTvChooseAddressDelivery.setText(data.getExtras().getString("NameAddress", ""));
            }
        }

    }

    //todo: connect api
    private class ASYNGetPhoneNumber extends AsyncTask<Void, Void, Void> {

        /**
         * ASYNGetPhoneNumber's doInBackground only enqueues the Retrofit call, which returns at
         * once, so onPostExecute runs before any response. The callbacks then fill the phone
         * spinner, clear the phone field on an error response, or start another fetch on a failure
         * while online.
         */
        @Override
        protected Void doInBackground(Void... urls) {
            // The token is read again for every fetch, including retries.
            final HashMap<String, String> hashMap = mSessionManager.getUserDetails();
            if (hashMap != null) {
                String token = "JWT " + hashMap.get("token");

                APIInterface apiInterface = UtilsRest.getInterfaceService();
                apiInterface.userGetPhoneNumber(token).enqueue(new retrofit2.Callback<GetPhoneNumberResponse>() {
                    @Override
                    public void onResponse(Call<GetPhoneNumberResponse> call, Response<GetPhoneNumberResponse> response) {
                        Logger.d("TAG:" + TAG, " ASYNGetPhoneNumber onResponse check code " + response.code() + "check : " + response.message());
                        // A successful response replaces mListsPhoneNumber, so the save check and
                        // the img_info tap see the server's current list.
                        if (response.isSuccessful() && response.errorBody() == null) {

                            Logger.d("TAG:" + TAG, " check " + response.body().getSuccess());

                            final ArrayList<DatumPhoneNumberRes> listsPhoneNumber = response.body().getData();
                            mListsPhoneNumber = response.body().getData();
                            if (!mListsPhoneNumber.isEmpty()) {
                                // The order's phone number decides mPosPhone. The selection
                                // listener set inside then copies the chosen row into the phone
                                // field and mIdPhoneNumber.
                                setDataSpinnerPhoneNumber(listsPhoneNumber, mDataOrder.getPhoneNumber());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The spinner is looked up again before selecting the
                                        // order's number. That selection fires the listener and
                                        // fills the phone field.
                                        mSpinnerPhoneNumber = findViewById(R.id.spinner_phone_number);
                                        mImgInfo.setVisibility(View.VISIBLE);
                                        mSpinnerPhoneNumber.setSelection(mPosPhone);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With no saved numbers, img_info is hidden, so the
                                        // dropdown cannot be opened.
                                        mImgInfo.setVisibility(View.GONE);
                                    }
                                });
                            }

                        } else {
                            // An error response is only logged; the user sees an emptied phone
                            // field.
                            APIErrors error = ErrorUtils.parseError(response);
                            if (error != null) {
                                Logger.d("TAG:" + TAG, " error != null " + error.isSuccess() + error.getError_message());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEdtEnterPhoneNumber.setText("");
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(Call<GetPhoneNumberResponse> call, Throwable t) {
                        Logger.d("TAG:" + TAG, " ASYNGetPhoneNumber onFailure " + t.getMessage());
                        // Each failure while online starts a new fetch at once. Offline, only the
                        // network toast is shown.
                        if (Utils.isNetworkOnline(EditPlaceOrderActivity.this)) {
                            new ASYNGetPhoneNumber().execute();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToastShortFrag(EditPlaceOrderActivity.this, R.string.check_network);
                                }
                            });
                        }
                    }
                });
            } else {
                Utils.showToastShort(EditPlaceOrderActivity.this, R.string.add_new_address_token_blank);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(Void result) {
            Logger.d("TAG:" + TAG, " ASYNGetPhoneNumber onProgressUpdate");
        }
    }

    /**
     * Builds the list of number strings for the spinner and records in mPosPhone the index
     * matching the order's phone. If a number appears twice, the last match wins. The selection
     * listener reads from the original response list, so positions line up one to one.
     */
    private void setDataSpinnerPhoneNumber(final ArrayList<DatumPhoneNumberRes> listsPhoneNumber, String phoneNumber) {
        ArrayList<String> phone_number = new ArrayList<>();
        for (int i = 0; i < listsPhoneNumber.size(); i++) {
            if (listsPhoneNumber.get(i).getPhoneNumber().equals(phoneNumber)) mPosPhone = i;
            phone_number.add(listsPhoneNumber.get(i).getPhoneNumber());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(EditPlaceOrderActivity.this,
                R.layout.support_simple_spinner_dropdown_item, phone_number);
        // The adapter shows the plain number strings in the order the server sent them.
        mSpinnerPhoneNumber.setAdapter(adapter);

        mSpinnerPhoneNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener captured the response list, so the position maps back to the
                // server's record and id.
                Logger.d("TAG:" + TAG, "click pos = " + position + " check id" + listsPhoneNumber.get(position).getId());

                // Selecting a row overwrites whatever was typed in the phone field.
                mEdtEnterPhoneNumber.setText(listsPhoneNumber.get(position).getPhoneNumber());
                mIdPhoneNumber = (int) listsPhoneNumber.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



}
