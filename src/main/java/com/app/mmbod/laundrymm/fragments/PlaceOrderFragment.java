/*
 * Drives a laundry order form where the user picks Wash or Dry Wash, a normal or express service,
 * collection and delivery dates, a collection time slot, a phone number and two addresses, then
 * submits. onCreateView resets the calendars and builds the views in a fixed order, then loads the
 * user's phone numbers and addresses from the server. It also fills in default dates, deriving the
 * delivery date from the collection date plus four days (normal) or one day (express). Collection
 * slots come from SpinnerAdapterNormal, which disables early slots according to the hour held in
 * mCurrentCalendar. Submitting validates the form top to bottom and creates the phone number on
 * the server when it is not among the loaded ones. It then asks for confirmation and posts the
 * order with the JWT token taken from SessionManager.
 */
package com.app.mmbod.laundrymm.fragments;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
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
import com.app.mmbod.laundrymm.activitys.MainActivity;
import com.app.mmbod.laundrymm.activitys.placeorder.ChooseAddressActivity;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.order.CreateNewOrderResponse;
import com.app.mmbod.laundrymm.rest.model.order.POSTNewOrder;
import com.app.mmbod.laundrymm.rest.model.order.address.Datum;
import com.app.mmbod.laundrymm.rest.model.order.address.GetCurrentAddressResponse;
import com.app.mmbod.laundrymm.rest.model.user.DatumPhoneNumberRes;
import com.app.mmbod.laundrymm.rest.model.user.GetPhoneNumberResponse;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhone;
import com.app.mmbod.laundrymm.rest.model.user.POSTPhoneNumberRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;
import com.app.mmbod.laundrymm.views.NDSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A shared instance comes from getInstance and is cleared in onDestroy. The fragment itself is the
 * click listener for the wash, service, address, info and submit views that initView registers.
 */
public class PlaceOrderFragment extends Fragment implements View.OnClickListener {

    private String TAG = "PlaceOrderFrag";

    private Button mBtnOrderSubmit;

    private ImageView mImgWash;

    private ImageView mImgDryWash;

    private LinearLayout mLlWash;

    private LinearLayout mLlDryWash;

    private LinearLayout mLlNormalWash;

    private LinearLayout mLlExpressWash;

    private ImageView mImgExpressWash;

    private ImageView mImgNormalWash;

    private TextView mTvWash;

    private TextView mTvDryWash;

    /**
     * Which wash type is selected. onClick keeps it opposite to mIsPressDryWash, and on submit
     * true sends "Wash" while false sends "Dry Wash".
     */
    private boolean mIsPressWash = true;

    /**
     * Mirror of mIsPressWash. Only the Dry Wash branch of onClick reads it, to decide which way to
     * toggle.
     */
    private boolean mIsPressDryWash = false;

    /**
     * True while the normal service is shown. On submit it picks REQUEST_NORMAL (service time "1")
     * or REQUEST_EXPRESS ("2"), and onClick only flips it when the other service is tapped.
     */
    private boolean mIsChooseNormalWashTime = true;

    /**
     * Set by getInstance and cleared in onDestroy, but only when it still points at the fragment
     * being destroyed.
     */
    private static PlaceOrderFragment instance = null;

    /**
     * Containers of the normal and express date rows. onClick shows one and hides the other, and
     * submit checks the dates of the visible one only.
     */
    private RelativeLayout mRlContainerNormal;

    private RelativeLayout mRlContainerExpress;

    private RelativeLayout mRlContainerAddressCo;

    private RelativeLayout mRlContainerAddressDe;

    /**
     * The load callback shows it when the user has stored phone numbers and hides it when the list
     * is empty. Tapping it opens the phone number drop-down.
     */
    private LinearLayout mImgInfo;

    private LinearLayout mLlCollectionTimeDate;

    private LinearLayout mLlDeliveryTimeDate;

    private LinearLayout mLlCollectionTimeDateExpress;

    private LinearLayout mLlDeliveryTimeDateExpress;

    private TextView mTvCollectionTimeDate;

    private TextView mTvDeliveryTimeDate;

    private TextView mTvCollectionTimeDateExpress;

    private TextView mTvDeliveryTimeDateExpress;

    // current date formatted as yyyy-MM-dd
    private String mCurrentDayMonthYear;

    /**
     * Taken again each time the view is created. For hours 18 and later,
     * initCollectionTimeNormal moves it to 01:00 of the next day. It is the collection picker's
     * earliest day and the hour source for SpinnerAdapterNormal.
     */
    private Calendar mCurrentCalendar = Calendar.getInstance(Locale.getDefault());

    /**
     * Express counterpart of mCurrentCalendar. It is retaken in onCreateView, moved by
     * initCollectionTimeExpress to 01:00 of the next day for hours 18 and later, and used as the
     * express collection picker's earliest day. SpinnerAdapterNormal reads mCurrentCalendar, not
     * this one, even for the express slots.
     */
    private Calendar mCurrentCalendarExpress = Calendar.getInstance(Locale.getDefault());

    /**
     * The inflated layout is kept so the init methods and the phone number callback can look up
     * views after onCreateView returns.
     */
    private View mRootView;

    // progress loading dialog
    private Dialog mDialogProgressLoading;

    /**
     * Millis of the date picked in the normal collection picker, carrying the time of day at which
     * it was picked. 0 means nothing has been picked yet, and the delivery picker then counts from
     * mCurrentCalendar instead.
     */
    private long mMillisTimeCollectionChoosed = 0;
    /**
     * Express counterpart of mMillisTimeCollectionChoosed. 0 makes the express delivery picker
     * count from mCurrentCalendarExpress.
     */
    private long mMillisTimeCollectionExpressChoosed = 0;
    /**
     * Holds the typed number or the one filled in from the spinner. Submit trims it, requires 6 to
     * 15 characters and looks it up in mListsPhoneNumber.
     */
    private EditText mEdtEnterPhoneNumber;

    /**
     * Server id of the phone number sent with the order. It is set by a spinner selection, by a
     * match in mListsPhoneNumber on submit, or by the create-phone response.
     */
    private long mIdPhoneNumber = 0;

    /**
     * Stored phone numbers from the last successful load. The response list replaces it, so it
     * stays empty until that call returns.
     */
    private ArrayList<DatumPhoneNumberRes> mListsPhoneNumber = new ArrayList<>();

    /**
     * Collection address name. Submit treats the text "Choose Address" or an empty string as no
     * address chosen.
     */
    private TextView mTvChooseAddress;

    /**
     * Delivery address name, checked the same way as mTvChooseAddress.
     */
    private TextView mTvChooseAddressDelivery;

    // Create the instance of SessionManager to manager all information, data o user
    private SessionManager mSessionManager;

    // request code for normal button and express button
    private final int REQUEST_NORMAL = 69;

    /**
     * Passed as type to showConfirmOrder. This value and REQUEST_NORMAL are switch labels there,
     * so they must stay different.
     */
    private final int REQUEST_EXPRESS = 70;

    /**
     * Day limit shared by both delivery pickers. Their check adds 4 (normal) or 2 (express) to the
     * rounded offset. Their maximum date lies MAXIMUM_SELECT_ORDER_DELIVERY - 4 or - 2 days past
     * the earliest day.
     */
    private final int MAXIMUM_SELECT_ORDER_DELIVERY = 30;

    /**
     * Largest rounded day offset the collection pickers accept. The normal picker itself allows 90
     * days and the express one 60, so in the normal picker days 61 to 90 can be picked and then
     * get the maximum dialog.
     */
    private final int MAXIMUM_SELECT_ORDER_COLLECTION = 60;

    // drop down with the phone numbers of the user
    private NDSpinner mSpinnerPhoneNumber;

    /**
     * The delivery slot spinners are only looked up by id in this code. The value they hold is
     * read on submit and in showConfirmOrder.
     */
    private Spinner mSpinnerDeliveryTime;

    /**
     * Collection slot spinner. A new SpinnerAdapterNormal replaces its adapter at start-up and
     * each time a collection date is picked.
     */
    private Spinner mSpinnerCollectionTime;

    private Spinner mSpinnerDeliveryTimeExpress;

    private Spinner mSpinnerCollectionTimeExpress;

    // request codes for choosing an address
    private final int INTENT_COLLECT_ADDRESS = 2;

    /**
     * Request codes for ChooseAddressActivity. onActivityResult routes the returned address by
     * them.
     */
    private final int INTENT_DELIVERY_ADDRESS = 5;

    /**
     * Server id of the collection address, sent as addressId. It stays 0 until the address list or
     * ChooseAddressActivity sets it.
     */
    private int mIdAddressCollectionOfUser;

    /**
     * Server id of the delivery address, sent as address_delivery. It stays 0 until the address
     * list or ChooseAddressActivity sets it.
     */
    private int mIdAddressDeliOfUser;

    //  create a class spinner extend ArrayAdapter
    private class SpinnerAdapterNormal extends ArrayAdapter {
        /**
         * The Object[] passed to super (mCollectionTime) supplies getItem and the closed spinner
         * view. mList supplies the drop-down text and the enabled flags. Both hold the eleven
         * slots in the same order, and getCount returns mList's size.
         */
        private ArrayList<ModelSpinner> mList = new ArrayList<>();

        // this indicator, let know spinner has a review of time have disable
        private boolean mIsHasDisable;

        /**
         * Writes the enabled flag into each ModelSpinner of a list the fragment owns, so the flags
         * outlive the adapter. With isHasDisable true and the hour h of mCurrentCalendar between 9
         * and 17, slots 0 through h-8 are disabled. At 14:xx that is slots 0 to 6, which leaves
         * "16:00 - 17:00" first. Any other hour disables slots 0 and 1. Indexes reach 9, so the
         * list needs at least ten items.
         */
        public SpinnerAdapterNormal(Context context, int resource, Object[] objects
                , ArrayList<ModelSpinner> list, boolean isHasDisable) {
            super(context, resource, objects);
            mList = list;
            mIsHasDisable = isHasDisable;
            // when mIsHasDisable is true, the time slots already past for the current hour are disabled
            if (isHasDisable) {
                // The hour comes from mCurrentCalendar, not the clock. After the evening move to
                // 01:00, an adapter built later falls into the final branch.
                if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 9) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 10) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 11) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 12) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 13) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 14) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 15) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                    mList.get(7).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 16) {
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                    mList.get(2).setEnableClick(false);
                    mList.get(3).setEnableClick(false);
                    mList.get(4).setEnableClick(false);
                    mList.get(5).setEnableClick(false);
                    mList.get(6).setEnableClick(false);
                    mList.get(7).setEnableClick(false);
                    mList.get(8).setEnableClick(false);
                } else if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == 17) {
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
                } else {
                    // any other hour: disable the first two slots
                    mList.get(0).setEnableClick(false);
                    mList.get(1).setEnableClick(false);
                }
            } else {
                // A date other than today: this re-enables slots that an earlier adapter on the
                // same shared list turned off.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setEnableClick(true);
                    // for after day, we order all time collection enable
                }
            }
        }

        /**
         * Exposes the shared slot list so setSelectionForSpinner can find the first enabled slot.
         */
        public ArrayList<ModelSpinner> getmList() {
            return mList;
        }

        @Override
        public Object getItem(int position) {
            // Returns the mCollectionTime string at that position, which is why getSelectedItem on
            // these spinners yields a String.
            return super.getItem(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated from support_simple_spinner_dropdown_item and recycled through the
            // ViewHolder tag, so the layout given to setDropDownViewResource is not used for them.
            // Enabled slots are drawn black and disabled ones gray.
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tv.setText(mList.get(position).getTime());

            if (mList.get(position).isEnableClick) {
                mViewHolder.tv.setTextColor(Color.BLACK);
            } else {
                mViewHolder.tv.setTextColor(Color.GRAY);
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Must agree with the constructor. For hours 9 to 17 it returns position >= h-7, and
            // >= 2 otherwise, reading mCurrentCalendar at call time. At 11:xx, slots 0 to 3 are
            // refused and slot 4, "13:00 - 14:00", is the first accepted. Colors come from the
            // flags but clicks from this rule, so both must change together.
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
            } else {
                // all slots are enabled
                return true;
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Caches the row's text1 view so a recycled row skips findViewById.
         */
        public class ViewHolder {
            private TextView tv;

            public ViewHolder(View item) {
                tv = (TextView) item.findViewById(android.R.id.text1);
            }
        }
    }

    // item of the collection time spinner
    private class ModelSpinner {
        private String time;
        /**
         * Decides both the row color and whether setSelectionForSpinner may pick the slot.
         */
        private boolean isEnableClick = true; // enable black color, disable gray color

        public ModelSpinner(String time , boolean isEnable) {
            this.time = time;
            isEnableClick = isEnable;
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
     * Eleven hourly slots from 09:00 to 20:00. Positions matter: SpinnerAdapterNormal's hour rules
     * and the fixed selection of index 2 refer to them, and the init methods copy them by index 0
     * to 10.
     */
    private String [] mCollectionTime = {"09:00 - 10:00","10:00 - 11:00","11:00 - 12:00","12:00 - 13:00",
            "13:00 - 14:00","14:00 - 15:00","15:00 - 16:00","16:00 - 17:00"
            ,"17:00 - 18:00","18:00 - 19:00","19:00 - 20:00"};

    /**
     * Slot lists owned by the fragment and shared by every adapter built for the normal or express
     * spinner. The init methods clear and refill them on each onCreateView.
     */
    private ArrayList<ModelSpinner> mArraylistCollectionTimeNormal = new ArrayList<>();

    private ArrayList<ModelSpinner> mArraylistCollectionTimeExpress = new ArrayList<>();

    /**
     * The normal delivery date is derived from this calendar. It is set to the collection day (or
     * left at now), then moved 4 days ahead in place by setDateValueDeliveryTime.
     */
    private Calendar mCalendarDeliveryTime = Calendar.getInstance(Locale.getDefault());

    /**
     * Express counterpart of mCalendarDeliveryTime, moved one day ahead in place by
     * setDateValueDeliveryTime.
     */
    private Calendar mCalendarDeliveryTimeExpress = Calendar.getInstance(Locale.getDefault());

    public PlaceOrderFragment() {
        Logger.d("TAG:" + TAG, " Constructor ");
    }

    // implement singleton pattern
    public static PlaceOrderFragment getInstance() {
        // Creates the shared fragment on the first call. Later calls return the same object until
        // onDestroy clears it.
        if (null == instance) {
            instance = new PlaceOrderFragment();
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
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_place_order, container, false);
        Logger.d("TAG:" + TAG, "onCreateView");
        // hide the menu for this fragment
        setMenuVisibility(false);
        // this fragment has no options menu
        setHasOptionsMenu(false);

        // Today and the delivery dates count from now, not from an earlier view of this instance.
        mCurrentCalendar = Calendar.getInstance(Locale.getDefault());
        mCurrentCalendarExpress = Calendar.getInstance(Locale.getDefault());
        mCalendarDeliveryTime = Calendar.getInstance(Locale.getDefault());
        mCalendarDeliveryTimeExpress = Calendar.getInstance(Locale.getDefault());
        Logger.d("TAG:" + TAG, "check calendar " + mCurrentCalendar.getTime());

        // Computed before initCollectionTimeNormal may move mCurrentCalendar to the next day, so
        // it stays today's date. The collection pickers compare picked dates against it to decide
        // whether past slots are disabled.
        mCurrentDayMonthYear = convertCalendarToStringFormatDate(mCurrentCalendar);

        // initView must run first, because the init methods below write into the text views it
        // binds.
        initView(mRootView);

        initDatePickerCollectionTimeNormal(mRootView);

        initDatePickerDeliveryTimeNormal(mRootView);

        initDatePickerCollectionTimeExpress(mRootView);

        initDatePickerDeliveryTimeExpress(mRootView);

        // initCollectionTimeNormal must come before initDeliveryTimeNormal, since in the evening
        // it sets mCalendarDeliveryTime to the next day before 4 days are added. The express pair
        // below has the same order.
        initCollectionTimeNormal();

        initDeliveryTimeNormal();

        initCollectionTimeExpress();

        initDeliveryTimeExpress();

        // Built before any request, because the submit and order callbacks show and dismiss it.
        initDialogProgressLoading();

        // Create the instance of SessionManager to manager all information, data o user
        mSessionManager = new SessionManager(getContext());

        // Both loads need mSessionManager, so they come after it is created. Each only enqueues a
        // call and fills the views when the response arrives.
        new ASYNGetPhoneNumber().execute();

        requestServerGetAddress();

        return mRootView;
    }

    // Format a Calendar as yyyy-MM-dd
    private String convertCalendarToStringFormatDate(Calendar calendar) {
        // A new formatter per call, using the default locale and time zone. Its output is compared
        // as text with mCurrentDayMonthYear.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * The number strings keep the order of listsPhoneNumber, so a spinner position maps straight
     * to the entry whose id is stored. Nothing is set when the fragment has no context.
     */
    private void setDataSpinnerPhoneNumber(final ArrayList<DatumPhoneNumberRes> listsPhoneNumber) {
        ArrayList<String> phone_number = new ArrayList<String>();
        for (int i = 0; i < listsPhoneNumber.size(); i++) {
            phone_number.add(listsPhoneNumber.get(i).getPhoneNumber());
        }
        if (getContext() != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    R.layout.support_simple_spinner_dropdown_item, phone_number);
            mSpinnerPhoneNumber.setAdapter(adapter);
            mSpinnerPhoneNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Logger.d("TAG:" + TAG, "click pos = " + position
                            + " check id" + listsPhoneNumber.get(position).getId());
                    // Copies the picked number into the edit text and keeps its id. A submit with
                    // this text unchanged then finds the same number in mListsPhoneNumber.
                    mEdtEnterPhoneNumber.setText(listsPhoneNumber.get(position).getPhoneNumber());

                    mIdPhoneNumber = listsPhoneNumber.get(position).getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Logger.d("TAG:" + TAG, " setDataSpinnerPhoneNumber onNothingSelected");
                }
            });
        }
    }

    /**
     * Opens a date picker limited to mCurrentCalendar through 90 days later. A valid pick shows
     * the date and rebuilds the slot adapter, disabling past slots only when the pick equals
     * today. The pick is then stored and the delivery date is derived from it.
     */
    private void initDatePickerCollectionTimeNormal(View rootView) {
        mLlCollectionTimeDate = (LinearLayout) rootView.findViewById(R.id.ll_collection_time_date);
        mLlCollectionTimeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click time. The picked date is measured against it in days.
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog datePickerDialogCollectionDate = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                final Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                                // Only year, month and day are replaced, so the picked calendar
                                // keeps the current time of day. Picking today therefore gives a
                                // tiny positive offset, not a negative one.
                                calendarChoosed.set(year, monthOfYear, dayOfMonth);
                                Logger.d("TAG:" + TAG, " DatePickerCollectionTimeNormal check calendarChoosed "
                                        + calendarChoosed.get(Calendar.YEAR)
                                        + " : " + calendarChoosed.get(Calendar.MONTH)
                                        + " : " + calendarChoosed.get(Calendar.DAY_OF_MONTH)
                                        + " : " + calendarChoosed.get(Calendar.HOUR_OF_DAY)
                                        + " : " + calendarChoosed.get(Calendar.MINUTE)
                                        + " : mili = " + calendarChoosed.getTimeInMillis());

                                // Offset in days as a float. Picking 3 days ahead gives about 3.0,
                                // which rounds to 3 below. The 24 * 3600000f divisor makes the
                                // division floating point.
                                float subtraction = (calendarChoosed.getTimeInMillis() - calendar.getTimeInMillis()) / (24 * 3600000f);

                                Logger.d("TAG:" + TAG, " DatePickerCollectionTimeNormal subtraction : " + subtraction);

                                // Negative only for a day before the click day.
                                if (subtraction < 0) {
                                    Utils.showToastShortFrag(getContext(), R.string.place_order_time_great_current_time);
                                } else if (subtraction > 0
                                        && (Math.round(Math.abs(subtraction))) > MAXIMUM_SELECT_ORDER_COLLECTION) {
                                    Utils.displayDialogSuccess(getActivity(),
                                            getString(R.string.place_order_collection_maximum_60_days));
                                } else {
                                    String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                                    mTvCollectionTimeDate.setText(dateSelect);
                                    // choose another day
                                    if (!dateSelect.equals(mCurrentDayMonthYear)) {
                                        SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                                                , android.R.layout.simple_spinner_dropdown_item
                                                , mCollectionTime, mArraylistCollectionTimeNormal, false);
                                        adapterCollectionTime.setDropDownViewResource
                                                (android.R.layout.simple_spinner_dropdown_item);
                                        mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
                                    } else {
                                        // choose today
                                        SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                                                , android.R.layout.simple_spinner_dropdown_item
                                                , mCollectionTime, mArraylistCollectionTimeNormal, true);
                                        adapterCollectionTime.setDropDownViewResource
                                                (android.R.layout.simple_spinner_dropdown_item);
                                        mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
                                        setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTime);
                                    }

                                    // Create the instance calendar to set a time for delivery, that's depend on collection
                                    // Delivery time = Collection time + 4 day
                                    mMillisTimeCollectionChoosed = calendarChoosed.getTimeInMillis();
                                    // Resetting the delivery calendar to the pick before
                                    // initDeliveryTimeNormal adds 4 days keeps repeated picks from
                                    // stacking. Picking the 10th always shows the 14th.
                                    mCalendarDeliveryTime.setTimeInMillis(calendarChoosed.getTimeInMillis());
                                    initDeliveryTimeNormal();
                                }
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                );
                Logger.d("TAG:" + TAG, " DatePickerCollectionTimeNormal check current calendar "
                        + mCurrentCalendar.get(Calendar.YEAR)
                        + " : " + mCurrentCalendar.get(Calendar.MONTH)
                        + " : " + mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + ": "
                        + mCurrentCalendar.get(Calendar.HOUR_OF_DAY)
                        + " : " + mCurrentCalendar.get(Calendar.MINUTE));

                // The earliest selectable day is mCurrentCalendar, which in the evening case is
                // already the next day at 01:00.
                datePickerDialogCollectionDate.getDatePicker().setMinDate(mCurrentCalendar.getTimeInMillis());
                // The latest day is 90 days later. The long cast keeps 30 * 24 * 60 * 60 * 1000
                // (2,592,000,000) from overflowing int.
                datePickerDialogCollectionDate.getDatePicker().setMaxDate(mCurrentCalendar.getTimeInMillis()
                        + ((long) 30 * 24 * 60 * 60 * 1000)*3);
                datePickerDialogCollectionDate.show();
            }
        });
    }

    /**
     * Opens a date picker starting 4 days after the picked collection date, or after
     * mCurrentCalendar when none was picked, and shows the chosen delivery date. It does not
     * change mCalendarDeliveryTime.
     */
    private void initDatePickerDeliveryTimeNormal(View rootView) {
        mLlDeliveryTimeDate = (LinearLayout) rootView.findViewById(R.id.ll_delivery_time_date);
        mLlDeliveryTimeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendarCurrent = Calendar.getInstance(Locale.getDefault());
                // 4 * 24 * 3600000 is 345,600,000, which fits in int before it is added to the
                // long millis.
                if (mMillisTimeCollectionChoosed != 0)
                    // Set delivery date is follow choosed collection date
                    calendarCurrent.setTimeInMillis(mMillisTimeCollectionChoosed + 4 * 24 * 3600000);
                else
                    calendarCurrent.setTimeInMillis(mCurrentCalendar.getTimeInMillis() + 4 * 24 * 3600000);
                // Kept final so the dialog's bounds use the same earliest instant as the check
                // below.
                final long millisTime = calendarCurrent.getTimeInMillis();
                DatePickerDialog datePickerDialogDelivery = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                final Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                                calendarChoosed.set(year, monthOfYear, dayOfMonth);

                                // Days from the earliest delivery instant to the picked date.
                                // Picking the earliest date itself gives a small fraction, and its
                                // sign depends on the time of day in calendarCurrent compared with
                                // now.
                                float subtractionDays = (calendarChoosed.getTimeInMillis()
                                        - calendarCurrent.getTimeInMillis()) / (24 * 3600000f);
                                Logger.d("TAG:" + TAG, " subtraction: " + subtractionDays);
                                Logger.d("TAG:" + TAG, " calendarChoosed: "
                                        + calendarChoosed.getTimeInMillis());
                                Logger.d("TAG:" + TAG, " number day: "
                                        + Math.round(Math.abs(subtractionDays)) + "4");

                                // Refused when the rounded days past the earliest delivery date,
                                // plus 4, exceed 30: minimum + 26 passes and minimum + 27 gives
                                // 31. The picker shows up to minimum + 26.
                                if (subtractionDays < 0) {
                                    Utils.showToastShortFrag(getContext()
                                            , R.string.place_order_delivery_time_great_collection_time_4);
                                } else if (subtractionDays > 0
                                        && (Math.round(Math.abs(subtractionDays)) + 4)
                                        > MAXIMUM_SELECT_ORDER_DELIVERY) {
                                    Utils.displayDialogSuccess(getActivity()
                                            , getString(R.string.place_order_delivery_maximum_30_days));
                                } else {
                                    String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                                    mTvDeliveryTimeDate.setText(dateSelect);
                                }
                            }
                        }, calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH)
                        , calendarCurrent.get(Calendar.DAY_OF_MONTH)
                );

                // The picker offers nothing before millisTime and nothing more than 26 days after
                // it, the last day the check above accepts.
                datePickerDialogDelivery.getDatePicker().setMinDate(millisTime);
                datePickerDialogDelivery.getDatePicker().setMaxDate(millisTime
                        + ((long) (MAXIMUM_SELECT_ORDER_DELIVERY - 4) * 24 * 60 * 60 * 1000));
                datePickerDialogDelivery.show();

            }
        });
    }

    /**
     * Same flow as the normal collection picker, but with the express slot list and spinner, a
     * 60-day picker maximum counted from mCurrentCalendarExpress, and a delivery date one day
     * after the pick.
     */
    private void initDatePickerCollectionTimeExpress(View rootView) {
        mLlCollectionTimeDateExpress = (LinearLayout) rootView.findViewById(R.id.ll_collection_time_date_express);
        mLlCollectionTimeDateExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog datePickerDialogCollectionDate = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                final Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                                calendarChoosed.set(year, monthOfYear, dayOfMonth);

                                float subtraction = (calendarChoosed.getTimeInMillis()
                                        - calendar.getTimeInMillis()) / (24 * 3600000f);
                                Logger.d("TAG:" + TAG, " subtraction " + subtraction);

                                if (subtraction < 0) {
                                    Utils.showToastShortFrag(getContext(), R.string.place_order_time_great_current_time);
                                } else if (subtraction > 0
                                        && (Math.round(Math.abs(subtraction))) > MAXIMUM_SELECT_ORDER_COLLECTION) {
                                    Utils.displayDialogSuccess(getActivity()
                                            , getString(R.string.place_order_collection_maximum_60_days));
                                } else {
                                    String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                                    mTvCollectionTimeDateExpress.setText(dateSelect);
                                    // choose another day
                                    if (!dateSelect.equals(mCurrentDayMonthYear)) {
                                        // The adapter still takes its disabled slots from
                                        // mCurrentCalendar's hour, although this list belongs to
                                        // the express spinner.
                                        SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                                                , android.R.layout.simple_spinner_dropdown_item
                                                , mCollectionTime, mArraylistCollectionTimeExpress, false);
                                        adapterCollectionTime.setDropDownViewResource
                                                (android.R.layout.simple_spinner_dropdown_item);
                                        mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
                                    } else {
                                        // choose today
                                        SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                                                , android.R.layout.simple_spinner_dropdown_item
                                                , mCollectionTime, mArraylistCollectionTimeExpress, true);
                                        adapterCollectionTime.setDropDownViewResource
                                                (android.R.layout.simple_spinner_dropdown_item);
                                        mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
                                        setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTimeExpress);
                                    }
                                    // Create the instance calendar to set a time for delivery meet the distance of collection
                                    // Delivery time = Collection time + 1 day
                                    mMillisTimeCollectionExpressChoosed = calendarChoosed.getTimeInMillis();
                                    // set date time for calendar is same date choosed for spinner
                                    mCalendarDeliveryTimeExpress.setTimeInMillis(calendarChoosed.getTimeInMillis());
                                    // Adds one day to the calendar that was just reset to the
                                    // pick, so repeated picks do not accumulate days.
                                    initDeliveryTimeExpress();
                                }
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                        , calendar.get(Calendar.DAY_OF_MONTH)
                );

                // The earliest day is mCurrentCalendarExpress. The latest is 60 days later,
                // matching MAXIMUM_SELECT_ORDER_COLLECTION.
                datePickerDialogCollectionDate.getDatePicker().setMinDate(mCurrentCalendarExpress.getTimeInMillis());
                datePickerDialogCollectionDate.getDatePicker().setMaxDate(mCurrentCalendarExpress.getTimeInMillis()
                        + ((long) 30 * 24 * 60 * 60 * 1000) * 2);
                datePickerDialogCollectionDate.show();
            }
        });
    }

    /**
     * Works like the normal delivery picker, but the earliest day is one day after the express
     * collection pick (or after mCurrentCalendarExpress) and the span allowed is 28 days.
     */
    private void initDatePickerDeliveryTimeExpress(View rootView) {
        mLlDeliveryTimeDateExpress = (LinearLayout) rootView.findViewById(R.id.ll_delivery_time_date_express);
        mLlDeliveryTimeDateExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendarCurrent = Calendar.getInstance(Locale.getDefault());

                // 1 * 24 * 3600000 is 86,400,000 millis, one day.
                if (mMillisTimeCollectionExpressChoosed != 0)
                    // Set delivery date is follow choosed collection date
                    calendarCurrent.setTimeInMillis(mMillisTimeCollectionExpressChoosed + 1 * 24 * 3600000);
                else
                    calendarCurrent.setTimeInMillis(mCurrentCalendarExpress.getTimeInMillis() + 1 * 24 * 3600000);
                final long millisTime = calendarCurrent.getTimeInMillis();
                DatePickerDialog datePickerDialogDelivery = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                final Calendar calendarChoosed = Calendar.getInstance(Locale.getDefault());
                                calendarChoosed.set(year, monthOfYear, dayOfMonth);

                                float subtractionDays = (calendarChoosed.getTimeInMillis()
                                        - calendarCurrent.getTimeInMillis()) / (24 * 3600000f);
                                Logger.d("TAG:" + TAG, " subtraction DeliveryTimeDateExpress:" + subtractionDays);

                                // Refused when the rounded days past the earliest delivery date,
                                // plus 2, exceed 30: minimum + 28 passes and minimum + 29 gives
                                // 31. The picker shows up to minimum + 28.
                                if (subtractionDays < 0) {
                                    Utils.showToastShortFrag(getContext()
                                            , R.string.place_order_delivery_time_great_collection_time_2);
                                } else if (subtractionDays > 0
                                        && (Math.round(Math.abs(subtractionDays)) + 2)
                                        > MAXIMUM_SELECT_ORDER_DELIVERY) {
                                    Utils.displayDialogSuccess(getActivity()
                                            , getString(R.string.place_order_delivery_maximum_30_days));
                                } else {
                                    String dateSelect = convertCalendarToStringFormatDate(calendarChoosed);
                                    mTvDeliveryTimeDateExpress.setText(dateSelect);
                                }
                            }
                        }, calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH)
                        , calendarCurrent.get(Calendar.DAY_OF_MONTH)
                );

                // The bounds follow the check above: from millisTime up to 28 days later.
                datePickerDialogDelivery.getDatePicker().setMinDate(millisTime);
                datePickerDialogDelivery.getDatePicker().setMaxDate(millisTime
                        + ((long) (MAXIMUM_SELECT_ORDER_DELIVERY - 2) * 24 * 60 * 60 * 1000));
                datePickerDialogDelivery.show();
            }
        });
    }

    /**
     * Shows Wash and normal service as selected, matching the initial values of mIsPressWash and
     * mIsChooseNormalWashTime. If the two drift apart, the toggles in onClick show the opposite of what
     * is sent.
     */
    private void initView(View rootView) {
        mLlWash = (LinearLayout) rootView.findViewById(R.id.ll_wash);
        mLlDryWash = (LinearLayout) rootView.findViewById(R.id.ll_dry_wash);
        // Clicks on these views, and on the submit, service, address and info views below, all go
        // to this fragment's onClick, which switches on the view id.
        mLlWash.setOnClickListener(this);
        mLlDryWash.setOnClickListener(this);
        mImgWash = (ImageView) rootView.findViewById(R.id.img_ic_wash);
        mImgDryWash = (ImageView) rootView.findViewById(R.id.img_ic_dry_wash);
        mTvWash = (TextView) rootView.findViewById(R.id.tv_wash);
        mTvDryWash = (TextView) rootView.findViewById(R.id.tv_dry_wash);
        // set background as wash
        mLlWash.setBackgroundResource(R.drawable.order_bg_ll_press);
        mImgWash.setImageResource(R.drawable.ic_order_wash_press);
        mLlDryWash.setBackgroundResource(R.drawable.order_bg_ll_normal);
        mImgDryWash.setImageResource(R.drawable.ic_order_dry_wash_normal);
        mTvWash.setTextColor(getResources().getColor(R.color.colorWhite));
        mTvDryWash.setTextColor(getResources().getColor(R.color.order_border_ll_wash));

        mImgNormalWash = (ImageView) rootView.findViewById(R.id.img_ic_normal_wash);
        mImgExpressWash = (ImageView) rootView.findViewById(R.id.img_ic_express_wash);
        // normal wash selected by default
        mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
        mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);

        mEdtEnterPhoneNumber = (EditText) rootView.findViewById(R.id.edt_enter_phone_number);
        mBtnOrderSubmit = (Button) rootView.findViewById(R.id.btn_place_order_submit);
        mBtnOrderSubmit.setOnClickListener(this);

        mTvCollectionTimeDate = (TextView) rootView.findViewById(R.id.tv_collection_time_date);
        mTvDeliveryTimeDate = (TextView) rootView.findViewById(R.id.tv_delivery_time_date);
        mTvCollectionTimeDateExpress = (TextView) rootView.findViewById(R.id.tv_collection_time_date_express);
        mTvDeliveryTimeDateExpress = (TextView) rootView.findViewById(R.id.tv_delivery_time_date_express);

        mRlContainerNormal = (RelativeLayout) rootView.findViewById(R.id.rl_container_normal);
        mRlContainerExpress = (RelativeLayout) rootView.findViewById(R.id.rl_container_express);

        mTvChooseAddress = (TextView) rootView.findViewById(R.id.tv_choose_address);
        mTvChooseAddressDelivery = (TextView) rootView.findViewById(R.id.tv_choose_address_delivery);

        // The phone spinner gets an adapter only after the phone numbers load.
        mSpinnerPhoneNumber = (NDSpinner) rootView.findViewById(R.id.spinner_phone_number);

        mLlExpressWash = (LinearLayout) rootView.findViewById(R.id.ll_express_wash);
        mLlExpressWash.setOnClickListener(this);
        mLlNormalWash = (LinearLayout) rootView.findViewById(R.id.ll_normal_wash);
        mLlNormalWash.setOnClickListener(this);

        mRlContainerAddressCo = (RelativeLayout) rootView.findViewById(R.id.rl_container_address_collection);
        mRlContainerAddressCo.setOnClickListener(this);
        mRlContainerAddressDe = (RelativeLayout) rootView.findViewById(R.id.rl_container_address_delivery);
        mRlContainerAddressDe.setOnClickListener(this);

        mImgInfo = (LinearLayout) rootView.findViewById(R.id.img_info);
        mImgInfo.setOnClickListener(this);
    }

    // select the first enabled slot after the new adapter is loaded
    private void setSelectionForSpinner(final SpinnerAdapterNormal adapter, final Spinner spinner) {
        // Scans the shared slot list for the first enabled flag. At 17:xx slots 0 to 9 are off, so
        // pos becomes 10, "19:00 - 20:00". pos would stay -1 only if nothing were enabled, but the
        // constructor disables at most ten of the eleven slots.
        int posEnableClick = -1 ;
        for (int i = 0 ; i < adapter.getmList().size() ; i ++) {
            if(adapter.getmList().get(i).isEnableClick) {
                posEnableClick = i;
                break;
            }
        }

        final int pos = posEnableClick;
        // The selection is posted 400 ms later rather than set now. pos is copied into a final
        // local for the Runnable.
        spinner.postDelayed(new Runnable() {
            @Override
            public void run() {
                spinner.setSelection(pos);
            }
        }, 400);
    }

    // Initial a progress loading to disable view tab when write data to server
    private void initDialogProgressLoading() {
        // A translucent full-screen dialog that cannot be cancelled, so every path that shows it
        // must dismiss it. Those paths are the phone failure branches, the order response and
        // failure, and the NO button of the confirmation.
        mDialogProgressLoading = new Dialog(getContext(), android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoading.setCancelable(false);
    }

    /**
     * Refills the normal slot list, then picks one of three cases by the hour of mCurrentCalendar:
     * 18 to 20, 21 and later, or anything up to 17. The two evening cases move the collection date
     * to tomorrow and preset mCalendarDeliveryTime to it. The last case keeps today and preselects
     * the first slot still open.
     */
    private void initCollectionTimeNormal() {
        // Here we creat data for spinner
        mArraylistCollectionTimeNormal.clear();
        // Every refill starts with all slots enabled. The adapter built below then disables the
        // ones its rule requires.
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[0],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[1],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[2],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[3],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[4],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[5],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[6],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[7],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[8],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[9],true));
        mArraylistCollectionTimeNormal.add(new ModelSpinner(mCollectionTime[10],true));
        mSpinnerCollectionTime = (Spinner) mRootView.findViewById(R.id.spinner_collection_time);
        // after 17h the collection date moves to the next day
        if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) > 17
                && (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) < 21)) {
            Logger.d("TAG:"+ TAG, " initCollectionTimeNormal  ) > 17  < 21   ");
            // All slots stay open here because the collection day becomes tomorrow.
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                    ,android.R.layout.simple_spinner_dropdown_item, mCollectionTime ,mArraylistCollectionTimeNormal,false);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCollectionTime.setAdapter(adapterCollectionTime);

            // Calendar is lenient by default, so a day past the month end rolls over, and 31
            // January + 1 becomes 1 February. Seconds are reset to 0 but milliseconds are kept.
            mCurrentCalendar.set(mCurrentCalendar.get(Calendar.YEAR)
                    ,mCurrentCalendar.get(Calendar.MONTH), mCurrentCalendar.get(Calendar.DAY_OF_MONTH)+1, 1, 0, 0);

            // the initCollectionTimeNormal run before its will check initDeliveryTimeNormal
            // so we need to set value for mCalendarDeliveryTime if process run initCollecttion; before delivery
            mCalendarDeliveryTime.setTimeInMillis(mCurrentCalendar.getTimeInMillis());

            Logger.d("TAG:"+ TAG, " initCollectionTimeNormal check mCurrentCalendar :  "
                    + mCurrentCalendar.get(Calendar.YEAR) + " : " + mCurrentCalendar.get(Calendar.MONTH) + " : "
                    + mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + ": "
                    + mCurrentCalendar.get(Calendar.HOUR_OF_DAY) + " : "
                    + mCurrentCalendar.get(Calendar.MINUTE)
                    + " : mili = " + mCurrentCalendar.getTimeInMillis());

            // At 19:30 on the 10th, collection shows the 11th and initDeliveryTimeNormal then
            // shows the 15th.
            mTvCollectionTimeDate.setText(convertCalendarToStringFormatDate(mCurrentCalendar));
        } else {
            if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) >= 21) {
                Logger.d("TAG:" + TAG, " initCollectionTimeNormal  ) >= 21  ");
                // Built while mCurrentCalendar still reads 21 or later, so the constructor
                // disables slots 0 and 1. After the move to 01:00, isEnabled falls into its
                // default branch and refuses the same two.
                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                        , android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal
                        , true);
                adapterCollectionTime.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCollectionTime.setAdapter(adapterCollectionTime);

                mCurrentCalendar.set(mCurrentCalendar.get(Calendar.YEAR)
                        , mCurrentCalendar.get(Calendar.MONTH), mCurrentCalendar.get(Calendar.DAY_OF_MONTH) + 1, 1, 0, 0);

                // the initCollectionTimeNormal run before its will check initDeliveryTimeNormal
                // so we need to set value for mCalendarDeliveryTime if process run initCollecttion; before delivery
                mCalendarDeliveryTime.setTimeInMillis(mCurrentCalendar.getTimeInMillis());

                mTvCollectionTimeDate.setText(convertCalendarToStringFormatDate(mCurrentCalendar));

                mSpinnerCollectionTime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Slot 2, "11:00 - 12:00", is the first one left open in this case.
                        mSpinnerCollectionTime.setSelection(2);
                    }
                }, 400);
            } else {
                // This case is select for time up to 17h
                Logger.d("TAG:" + TAG, " initCollectionTimeNormal  ) <17   ");
                // Here mCalendarDeliveryTime keeps the "now" set in onCreateView, so at 10:00 on
                // the 10th the delivery date shown is the 14th.
                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                        , android.R.layout.simple_spinner_dropdown_item, mCollectionTime, mArraylistCollectionTimeNormal
                        , true);
                adapterCollectionTime.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCollectionTime.setAdapter(adapterCollectionTime);
                mTvCollectionTimeDate.setText(convertCalendarToStringFormatDate(mCurrentCalendar));

                // we will set selection for spinner after timer 400ms when new adapter load
                setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTime);
            }
        }
    }

    /**
     * Runs at start-up and after each normal collection pick. Each call moves
     * mCalendarDeliveryTime 4 more days ahead, so callers reset it first.
     */
    private void initDeliveryTimeNormal() {
        // find the delivery spinner and show the delivery date
        mSpinnerDeliveryTime = (Spinner) mRootView.findViewById(R.id.spinner_delivery_time);
        setDateValueDeliveryTime(mCalendarDeliveryTime, mTvDeliveryTimeDate, 4);
    }

    /**
     * Changes the given calendar in place and keeps its time of day. Month ends roll over, so the
     * 30th of a 30-day month plus 4 is the 4th of the next month.
     */
    private void setDateValueDeliveryTime(Calendar calendar, TextView tv, int numberday) {
        // advance the calendar by numberday days and show it as yyyy-MM-dd
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH) + numberday);
        String dateSelect = convertCalendarToStringFormatDate(calendar);
        tv.setText(dateSelect);
    }

    /**
     * Express mirror of initCollectionTimeNormal, run after it. The hour test uses
     * mCurrentCalendarExpress, but the adapters follow mCurrentCalendar, which may already sit at
     * 01:00 of the next day. In the 21-and-later case that still disables slots 0 and 1, matching
     * the selection of slot 2.
     */
    private void initCollectionTimeExpress() {
        // Here we creat data for spinner
        mArraylistCollectionTimeExpress.clear();
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[0],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[1],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[2],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[3],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[4],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[5],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[6],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[7],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[8],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[9],true));
        mArraylistCollectionTimeExpress.add(new ModelSpinner(mCollectionTime[10],true));
        mSpinnerCollectionTimeExpress = (Spinner) mRootView.findViewById(R.id.spinner_collection_time_express);
        if (mCurrentCalendarExpress.get(Calendar.HOUR_OF_DAY) > 17
                && (mCurrentCalendarExpress.get(Calendar.HOUR_OF_DAY) < 21)) {
            Logger.d("TAG:"+ TAG, " initCollectionTimeExpress  ) > 17  < 21   ");
            SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                    ,android.R.layout.simple_spinner_dropdown_item, mCollectionTime ,mArraylistCollectionTimeExpress, false);
            adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
            mCurrentCalendarExpress.set(mCurrentCalendarExpress.get(Calendar.YEAR)
                    ,mCurrentCalendarExpress.get(Calendar.MONTH), mCurrentCalendarExpress.get(Calendar.DAY_OF_MONTH)+1, 1, 0, 0);
            // the initCollectionTimeExpress run before its will check initDeliveryTimeExpress
            // so we need to set value for mCalendarDeliveryTimeExpress if process run initCollecttion; before delivery
            mCalendarDeliveryTimeExpress.setTimeInMillis(mCurrentCalendarExpress.getTimeInMillis());
            mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendarExpress));
        } else {
            if (mCurrentCalendarExpress.get(Calendar.HOUR_OF_DAY) >= 21) {
                Logger.d("TAG:"+ TAG, " initCollectionTimeExpress  ) >= 21  ");
                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                        ,android.R.layout.simple_spinner_dropdown_item, mCollectionTime ,mArraylistCollectionTimeExpress, true);
                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);

                mCurrentCalendarExpress.set(mCurrentCalendarExpress.get(Calendar.YEAR)
                        ,mCurrentCalendarExpress.get(Calendar.MONTH), mCurrentCalendarExpress.get(Calendar.DAY_OF_MONTH)+1, 1, 0, 0);
                // the initCollectionTimeExpress run before its will check initDeliveryTimeExpress
                // so we need to set value for mCalendarDeliveryTimeExpress if process run initCollecttion; before delivery
                mCalendarDeliveryTimeExpress.setTimeInMillis(mCurrentCalendarExpress.getTimeInMillis());
                mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendarExpress));

                mSpinnerCollectionTimeExpress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSpinnerCollectionTimeExpress.setSelection(2);
                    }
                }, 400);
            } else {
                Logger.d("TAG:"+ TAG, " initCollectionTimeExpress  ) <17   ");
                SpinnerAdapterNormal adapterCollectionTime = new SpinnerAdapterNormal(getContext()
                        ,android.R.layout.simple_spinner_dropdown_item, mCollectionTime ,mArraylistCollectionTimeExpress, true);
                adapterCollectionTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCollectionTimeExpress.setAdapter(adapterCollectionTime);
                // Shows mCurrentCalendar's date. When both calendars read the same hour, that is
                // today, since initCollectionTimeNormal only moves it for hours 18 and later.
                mTvCollectionTimeDateExpress.setText(convertCalendarToStringFormatDate(mCurrentCalendar));
                setSelectionForSpinner(adapterCollectionTime, mSpinnerCollectionTimeExpress);
            }
        }
    }

    /**
     * Adds one day to mCalendarDeliveryTimeExpress in place. Express collection picks reset it
     * first so days do not pile up.
     */
    private void initDeliveryTimeExpress() {
        // find the express delivery spinner and show the delivery date
        mSpinnerDeliveryTimeExpress = (Spinner) mRootView.findViewById(R.id.spinner_delivery_time_express);
        setDateValueDeliveryTime(mCalendarDeliveryTimeExpress, mTvDeliveryTimeDateExpress, 1);
    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view of the form, chosen by id. Ids not listed do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_wash:
                Logger.d("TAG:" + TAG, "click ll wash");
                // Wash acts as a toggle: tapping it while selected switches to Dry Wash, and the
                // Dry Wash case does the reverse. The two flags are therefore always set opposite
                // each other.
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
                // Tapping the service already shown does nothing. Otherwise the flag, the icons
                // and the visible date container switch together.
                if (!mIsChooseNormalWashTime) {
                    mIsChooseNormalWashTime = true;
                    mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
                    mRlContainerNormal.setVisibility(View.VISIBLE);
                    mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);
                    mRlContainerExpress.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_express_wash:
                if (mIsChooseNormalWashTime) {
                    mIsChooseNormalWashTime = false;
                    mImgExpressWash.setImageResource(R.drawable.ic_order_time_short_wash_press);
                    mRlContainerExpress.setVisibility(View.VISIBLE);
                    mImgNormalWash.setImageResource(R.drawable.ic_order_time_short_wash_normal);
                    mRlContainerNormal.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_container_address_collection:
                // this case show a intent ChooseAddress
                Intent collectionAddressIntent = new Intent(getActivity(), ChooseAddressActivity.class);
                // Brings an existing ChooseAddressActivity to the front instead of stacking a new
                // one. The result arrives in onActivityResult under INTENT_COLLECT_ADDRESS.
                collectionAddressIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(collectionAddressIntent, INTENT_COLLECT_ADDRESS);
                break;
            case R.id.rl_container_address_delivery:
                // this case show a intent ChooseAddress
                Intent deliveryAddressIntent = new Intent(getActivity(), ChooseAddressActivity.class);
                // Same screen as for collection; only the request code tells onActivityResult to
                // fill the delivery fields.
                deliveryAddressIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(deliveryAddressIntent, INTENT_DELIVERY_ADDRESS);
                break;
            case R.id.img_info:
                // Opens the drop-down only once phone numbers have loaded.
                if (!mListsPhoneNumber.isEmpty()) {
                    mSpinnerPhoneNumber.performClick();
                }
                break;
            // Checks run top to bottom and stop at the first failure with one message. The order
            // is collection address, delivery address, phone length, the dates of the visible
            // service, the slot spinners, and then the session token.
            case R.id.btn_place_order_submit:
                // Here we detect some empty value and condition on screen
                if (mTvChooseAddress.getText().toString().equals("Choose Address")
                        || mTvChooseAddress.getText().toString().equals("")) {
                    Utils.showToastShortFrag(getContext(),R.string.place_order_address_blank);
                }
                // Detect address delivery value,
                else if (mTvChooseAddressDelivery.getText().toString().equals("Choose Address")
                        || mTvChooseAddressDelivery.getText().toString().equals("")) {
                    Utils.showToastShortFrag(getContext(),R.string.place_order_address_de_blank);
                }
                // phone number must have 6 to 15 characters
                else if (mEdtEnterPhoneNumber.getText().toString().trim().length() < 6
                        || mEdtEnterPhoneNumber.getText().toString().trim().length() > 15) {
                    // "12345" trims to 5 characters and lands here, while " 123456 " trims to 6
                    // and passes.
                    mEdtEnterPhoneNumber.setError(getString(R.string.valid_phone));
                    Utils.showToastShortFrag(getContext(),R.string.place_order_phone_number_blank);
                    // After 200 ms a synthetic down and up touch at (0,0) is sent to the phone
                    // field, as if it had been tapped.
                    mEdtEnterPhoneNumber.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEdtEnterPhoneNumber.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis()
                                    , SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                            mEdtEnterPhoneNumber.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis()
                                    , SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                        }
                    }, 200);
                } else if (mRlContainerNormal.getVisibility() == View.VISIBLE
                        && mTvCollectionTimeDate.getText().toString().equals("Date")) {
                    // A date text reading "Date" counts as unset. Only the visible service's dates
                    // are checked.
                    Logger.d("TAG:" + TAG, "mTvCollectionTimeDate.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(getContext(), R.string.place_order_collection_time_blank);
                } else if (mRlContainerNormal.getVisibility() == View.VISIBLE
                        && mTvDeliveryTimeDate.getText().toString().equals("Date")) {
                    Logger.d("TAG:" + TAG, "mTvDeliveryTimeDate.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(getContext(), R.string.place_order_delivery_time_blank);
                } else if (mRlContainerExpress.getVisibility() == View.VISIBLE
                        && mTvCollectionTimeDateExpress.getText().toString().equals("Date")) {
                    Logger.d("TAG:" + TAG, "mTvCollectionTimeDateExpress.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(getContext(), R.string.place_order_collection_time_blank);
                } else if (mRlContainerExpress.getVisibility() == View.VISIBLE
                        && mTvDeliveryTimeDateExpress.getText().toString().equals("Date")) {
                    Logger.d("TAG:" + TAG, "mTvDeliveryTimeDateExpress.getText().toString().equals(\"Date\")");
                    Utils.showToastShortFrag(getContext(), R.string.place_order_delivery_time_blank);
                } else if (mSpinnerCollectionTime.getSelectedItem().equals("")) {
                    // These slot checks compare the selected String from the adapter with "". They
                    // look at the normal spinners whichever service is visible.
                    Utils.showToastShortFrag(getContext(), R.string.place_order_collection_time_blank);
                } else if (mSpinnerDeliveryTime.getSelectedItem().equals("")) {
                    Utils.showToastShortFrag(getContext(), R.string.place_order_delivery_time_blank);
                } else {
                    // Sent as wash_type in the order body.
                    String washType = ""; // option for send data wash type in Request
                    if (isPressWash()) {
                        washType = "Wash";
                    } else {
                        washType = "Dry Wash";
                    }
                    // phoneNumberAvailable is indicator, detect the phone in list of phones
                    boolean phoneNumberAvailable = false;
                    // The trimmed input must equal a stored number exactly. A known number skips
                    // the create-phone request and sends that number's id.
                    String newPhoneNumber = mEdtEnterPhoneNumber.getText().toString().trim();
                    // check list phones
                    for (int i = 0; i < mListsPhoneNumber.size(); i++) {
                        // The loop does not stop at a match, so with duplicate numbers the last
                        // matching id is used.
                        if (mListsPhoneNumber.get(i).getPhoneNumber().equals(newPhoneNumber)) {
                            phoneNumberAvailable = true;
                            mIdPhoneNumber = mListsPhoneNumber.get(i).getId();
                        }
                    }
                    // The token comes from the session. With no user details, the order is not
                    // attempted.
                    HashMap<String, String> hashMap = mSessionManager.getUserDetails();
                    if (hashMap != null) {
                        // "JWT " plus the stored token is sent with both the phone request and the
                        // order request.
                        final String token = "JWT " + hashMap.get("token");
                        // if the number is known, confirm the order, else create the phone first and then confirm
                        if (phoneNumberAvailable) {
                            Logger.d("TAG:" + TAG, " check mIsPressWash " + isPressWash()
                                    + " check wash time : " + mIsChooseNormalWashTime
                                    + " check where to connect : " + mTvChooseAddress.getText().toString()
                                    + " check mTvCollectionTimeDate " + mTvCollectionTimeDate.getText().toString()
                                    + " check delivery time " + mTvDeliveryTimeDate.getText().toString()
                                    + " check phone " + mEdtEnterPhoneNumber.getText().toString()
                                    + " check spinner collection " + mSpinnerCollectionTime.getSelectedItem().toString()
                                    + "check spinner delivery " + mSpinnerDeliveryTime.getSelectedItem().toString()
                            );
                            // The service flag decides which set of fields showConfirmOrder sends.
                            if (mIsChooseNormalWashTime) {
                                // confirm, then request server to create new order
                                showConfirmOrder(REQUEST_NORMAL, token, washType);
                            } else {
                                showConfirmOrder(REQUEST_EXPRESS, token, washType);
                            }
                        } else {
                            Logger.d("TAG:" + TAG, " phone number is not available ==> add new phone");
                            // The progress dialog stays up from here through the confirmation,
                            // until the order response or the NO button dismisses it.
                            if (!mDialogProgressLoading.isShowing()) {
                                mDialogProgressLoading.show();
                            }
                            POSTPhone postPhone = new POSTPhone();
                            // set new phone number for class POSTPhone
                            postPhone.setPhone_number(mEdtEnterPhoneNumber.getText().toString().trim());
                            APIInterface apiInterface = UtilsRest.getInterfaceService();
                            final String finalWashType = washType;
                            // On success, the new phone's id from the response replaces
                            // mIdPhoneNumber before confirmation. The stored phone list itself is
                            // not updated.
                            apiInterface.userCreatePhone(token, postPhone).enqueue(new Callback<POSTPhoneNumberRes>() {
                                @Override
                                public void onResponse(Call<POSTPhoneNumberRes> call, Response<POSTPhoneNumberRes> response) {
                                    Logger.d("TAG:" + TAG, " onResponse code: " + response.code() + " message: " + response.message());
                                    // A success with no error body goes on to the confirmation.
                                    // Any other response only closes the progress dialog, with a
                                    // network message when the device is offline.
                                    if (response.isSuccessful() && response.errorBody() == null) {
                                        mIdPhoneNumber = response.body().getId();
                                        // confirm, then request server to create new order
                                        if (mIsChooseNormalWashTime) {
                                            showConfirmOrder(REQUEST_NORMAL, token, finalWashType);
                                        } else {
                                            showConfirmOrder(REQUEST_EXPRESS, token, finalWashType);
                                        }
                                    } else {
                                        if (mDialogProgressLoading.isShowing()) {
                                            mDialogProgressLoading.dismiss();
                                        }
                                        // check network connect
                                        if (!Utils.isNetworkOnline(getContext())) {
                                            Utils.showToastShortFrag(getContext(),R.string.check_network);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<POSTPhoneNumberRes> call, Throwable t) {
                                    Logger.d("TAG:" + TAG, " onFailure " + t.getMessage());
                                    if (mDialogProgressLoading.isShowing()) {
                                        mDialogProgressLoading.dismiss();
                                    }
                                    // check network connect
                                    if (!Utils.isNetworkOnline(getContext())) {
                                        Utils.showToastShortFrag(getContext(),R.string.check_network);
                                    }
                                }
                            });
                        }

                    } else {
                        Utils.showToastShort(getActivity(), R.string.add_new_address_token_blank);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isPressWash() {
        return mIsPressWash;
    }

    private void setPressWash(boolean pressWash) {
        mIsPressWash = pressWash;
    }

    private boolean isPressDryWash() {
        return mIsPressDryWash;
    }

    private void setPressDryWash(boolean pressDryWash) {
        mIsPressDryWash = pressDryWash;
    }

    /**
     * Asks YES or NO before posting the order. YES reads the dates, slots and ids as they are at
     * that moment, not at submit, and sends service time "1" for REQUEST_NORMAL or "2" for
     * REQUEST_EXPRESS. NO closes the dialog and any progress dialog left from the phone request.
     */
    private void showConfirmOrder(final int type, final String token, final String washType) {
        // creat a alert to ensure request order to server
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(getString(R.string.message_title_are_you_sure_order));
        mBuilder.setMessage(getString(R.string.message_are_you_sure_order));
        mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case REQUEST_NORMAL:
                        // request server to create new order
                        requestServerCreateNewOrder(token, "1", washType
                                , mTvDeliveryTimeDate.getText().toString()
                                , mTvCollectionTimeDate.getText().toString()
                                , mSpinnerDeliveryTime.getSelectedItem().toString()
                                , mSpinnerCollectionTime.getSelectedItem().toString()
                                , mIdAddressCollectionOfUser, mIdPhoneNumber, mIdAddressDeliOfUser);
                        break;
                    case REQUEST_EXPRESS:
                        requestServerCreateNewOrder(token, "2", washType
                                , mTvDeliveryTimeDateExpress.getText().toString()
                                , mTvCollectionTimeDateExpress.getText().toString()
                                , mSpinnerDeliveryTimeExpress.getSelectedItem().toString()
                                , mSpinnerCollectionTimeExpress.getSelectedItem().toString()
                                , mIdAddressCollectionOfUser, mIdPhoneNumber, mIdAddressDeliOfUser
                        );
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mDialogProgressLoading.isShowing()) {
                    mDialogProgressLoading.dismiss();
                }
            }
        });

        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();
    }

    /**
     * Posts one order and reports the outcome. The body takes the arguments in the order given
     * plus an empty final string. Success shows a dialog for staying on the form or opening order
     * history. Failure only closes the progress dialog, with a network message when offline.
     */
    private void requestServerCreateNewOrder(final String token, String service_time, String wash_type
            , final String date_delivery, final String date_collection, final String time_delivery
            , final String time_collection, final long addressId, final long phoneNumberId, final long address_delivery) {
        // Shown only if not already up, since the phone path may have opened it.
        if (!mDialogProgressLoading.isShowing()) {
            mDialogProgressLoading.show();
        }

        POSTNewOrder postNewOrder = new POSTNewOrder(service_time, wash_type, date_delivery, date_collection
                , time_delivery, time_collection, addressId, phoneNumberId, address_delivery ,"");

        APIInterface apiInterface = UtilsRest.getInterfaceService();
        Call<CreateNewOrderResponse> call = apiInterface.orderCreateNewOrder(token, postNewOrder);
        call.enqueue(new Callback<CreateNewOrderResponse>() {
            @Override
            public void onResponse(Call<CreateNewOrderResponse> call, Response<CreateNewOrderResponse> response) {
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (mDialogProgressLoading.isShowing()) {
                        mDialogProgressLoading.dismiss();
                    }

                    // The order history option casts the activity to MainActivity, so that button
                    // needs this fragment to be hosted by MainActivity.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_confirm);
                    dialog.setCanceledOnTouchOutside(false);
                    LinearLayout llContinue = (LinearLayout) dialog.findViewById(R.id.ll_continue);
                    LinearLayout llOrderHistory = (LinearLayout) dialog.findViewById(R.id.ll_order_history);
                    // Continue only closes the dialog and leaves the filled form as it is.
                    llContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    llOrderHistory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ((MainActivity) getActivity()).replaceOrderHistoryFrag();
                        }
                    });

                    // set the dialog window animation
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_seekbar;
                    dialog.show();
                } else {
                    if (mDialogProgressLoading.isShowing()) {
                        mDialogProgressLoading.dismiss();
                    }
                    // check network when connect to server
                    if (!Utils.isNetworkOnline(getContext())) {
                        Utils.showToastShortFrag(getContext(),R.string.check_network);
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateNewOrderResponse> call, Throwable t) {
                if (mDialogProgressLoading.isShowing()) {
                    mDialogProgressLoading.dismiss();
                }

                // check network connect
                if (!Utils.isNetworkOnline(getContext())) {
                    Utils.showToastShortFrag(getContext(),R.string.check_network);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with extras is used. "IdAddress" (default 0) becomes the address id and
        // "NameAddress" (default empty) its shown name. An empty name makes the submit check treat
        // the address as unset.
        if (requestCode == INTENT_COLLECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    mIdAddressCollectionOfUser = data.getExtras().getInt("IdAddress", 0);
                    mTvChooseAddress.setText(data.getExtras().getString("NameAddress", ""));
                }
            }
        }
        // This is a separate if, not an else, but the two request codes differ, so at most one
        // block runs.
        if (requestCode == INTENT_DELIVERY_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    mIdAddressDeliOfUser = data.getExtras().getInt("IdAddress", 0);
                    mTvChooseAddressDelivery.setText(data.getExtras().getString("NameAddress", ""));
                }
            }
        }
    }

    // request server to get addresses, use the default one (or the first one) for collection and delivery
    private void requestServerGetAddress() {
        // Nothing is requested when the session has no user details.
        HashMap<String, String> hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {
            final String token = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            apiInterface.deliveryAddressGetCurrentAddress(token).enqueue(new Callback<GetCurrentAddressResponse>
                    () {
                @Override
                public void onResponse(Call<GetCurrentAddressResponse> call
                        , Response<GetCurrentAddressResponse> response) {
                    if (response.isSuccessful() && response.errorBody() == null) {
                        if (response.body().getData().size() > 0) {
                            // Each non-default entry before the first default one sets both
                            // addresses to entry 0. The first default entry overwrites them and
                            // ends the loop. For [A, B(default), C] the result is B, and with no
                            // default it is A. Collection and delivery receive the same address
                            // here.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                if (response.body().getData().get(i).getDefault()) {
                                    mIdAddressCollectionOfUser = response.body().getData().get(i).getId();
                                    mTvChooseAddress.setText(response.body().getData().get(i).getName());

                                    mIdAddressDeliOfUser = response.body().getData().get(i).getId();
                                    mTvChooseAddressDelivery.setText(response.body().getData().get(i).getName());
                                    return;
                                } else {
                                    mIdAddressCollectionOfUser = response.body().getData().get(0).getId();
                                    mTvChooseAddress.setText(response.body().getData().get(0).getName());

                                    mIdAddressDeliOfUser = response.body().getData().get(0).getId();
                                    mTvChooseAddressDelivery.setText(response.body().getData().get(0).getName());
                                }
                            }
                        }
                    }
                }

                // A failed load leaves the address fields as they were.
                @Override
                public void onFailure(Call<GetCurrentAddressResponse> call, Throwable t) {
                }
            });

        }
    }

    // create a AsyncTask to get phone number from of user
    private class ASYNGetPhoneNumber extends AsyncTask<Void, Void, Void> {

        // This method use for load what when has doing in background, this time thread different with thread UI
        @Override
        protected Void doInBackground(Void... urls) {
            // Runs on the task's background thread but only enqueues the request. The task
            // therefore ends at once, and the work happens in the callbacks.
            HashMap<String, String> hashMap = mSessionManager.getUserDetails();
            if (hashMap != null) {
                final String token = "JWT " + hashMap.get("token");
                // Call api set data to post and get response
                APIInterface apiInterface = UtilsRest.getInterfaceService();
                apiInterface.userGetPhoneNumber(token).enqueue(new Callback<GetPhoneNumberResponse>() {
                    @Override
                    public void onResponse(Call<GetPhoneNumberResponse> call, Response<GetPhoneNumberResponse> response) {
                        if (response.isSuccessful() && response.errorBody() == null) {
                            // The local variable and mListsPhoneNumber come from the same response
                            // list, so the spinner entries and submit's lookup share one order.
                            final ArrayList<DatumPhoneNumberRes> listsPhoneNumber = response.body().getData();
                            mListsPhoneNumber = response.body().getData();

                            // Here we detect data of mListsPhoneNumber available to design UI, show or hide phone
                            if (!mListsPhoneNumber.isEmpty()) {
                                setDataSpinnerPhoneNumber(listsPhoneNumber);
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Looks the spinner up again from mRootView before
                                            // showing mImgInfo, which opens that spinner when
                                            // tapped.
                                            mSpinnerPhoneNumber = (NDSpinner) mRootView.findViewById(R.id.spinner_phone_number);
                                            mImgInfo.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } else {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mImgInfo.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        } else {
                            // On an error response the phone field is cleared.
                            ErrorUtils.parseError(response);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEdtEnterPhoneNumber.setText("");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPhoneNumberResponse> call, Throwable t) {
                        // retry while online, otherwise tell the user to check the network
                        if (Utils.isNetworkOnline(getActivity())) {
                            // Each failure while online starts a fresh task at once, with no count
                            // or delay between attempts.
                            new ASYNGetPhoneNumber().execute();
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showToastShortFrag(getContext(), R.string.check_network);
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                Utils.showToastShort(getActivity(), R.string.add_new_address_token_blank);
            }
            return null;
        }

        // This method use for update UI when you need to do
        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        // This method use for post action after doInBackground ran finish
        @Override
        protected void onPostExecute(Void result) {
        }
    }

}
