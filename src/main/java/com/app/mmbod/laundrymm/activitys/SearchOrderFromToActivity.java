/*
 * Shows two month calendars on one screen, a From grid and a To grid, lets the user pick one day
 * in each, and posts the pair to the order-search endpoint before opening SearchResultActivity
 * with the returned orders. Each grid is a seven-column RecyclerView whose inner adapter fills a
 * shared list field (mLists or mListsTo) with blank leading cells plus one cell per day. Building
 * an adapter clears its list, so each month change rebuilds the grid from scratch. The arrow
 * handlers move mMonth/year or mMonthTo/yearTo, which both the labels and the day cells read. The
 * adapters coordinate through mDateFromSelected and mDateToSelected: a To day before the From day
 * is refused, and a From day after the current To day drags the To selection onto it.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.model.calendar.ModelCalendar;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.searchorder.POSTSearchOrder;
import com.app.mmbod.laundrymm.rest.model.searchorder.SearchOrderRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;
import com.app.mmbod.laundrymm.views.RecycleViewInScroll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All clicks outside the grids come to onClick, which dispatches on view id; clicks on day cells
 * are handled by listeners inside the two adapters' view holders.
 */
public class SearchOrderFromToActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "SearchOrderFromToAtv";

    private LinearLayout mLlBackArrow;

    // marker for Today
    private String mCurrentDayMonthYear;

    /**
     * Cells of the From grid: blanks for the weekdays before day 1, then one per day of the shown
     * month. GridViewCalendarAdapter's constructor clears and refills it, the From click handler
     * sets its selected and current-day flags, and the search branch scans it for the selected
     * cell.
     */
    private ArrayList<ModelCalendar> mLists = new ArrayList<>();
    /**
     * Cells of the To grid, filled by GridViewCalendarAdapterTo the same way. The From click
     * handler also writes selection flags here when it drags the To date forward.
     */
    private ArrayList<ModelCalendar> mListsTo = new ArrayList<>();

    private RecycleViewInScroll mRecycleViewInScrollFrom, mRecycleViewInScrollTo;
    private TextView mTvYearFrom, mTvYearTo;
    private TextView mTvMonthFrom, mTvMonthTo;
    private TextView mTvSearchBottom, mTvCancel;
    private LinearLayout mLlCalendarNextFrom, mLlCalendarForwardFrom;
    private LinearLayout mLlCalendarNextTo;
    private LinearLayout mLlCalendarForwardTo;
    private LinearLayout mLlSearchTop;

    // calendar instance for getting time variables
    private Calendar _calendar;
    /**
     * Like _calendar, kept on day 1 of the shown To month so its day of week decides how many
     * blanks lead the To grid.
     */
    private Calendar _calendarTo;

    /**
     * Zero-based month shown in the From grid (0 is January), used directly as an index into
     * months; the arrow handlers keep it in 0..11 by carrying into year.
     */
    private int mMonth;
    private int mMonthTo;
    /**
     * Year of the From grid. setDataToList writes this field, not the calendar's own year, into
     * every day cell, so it must be updated before the adapter is rebuilt.
     */
    private int year;
    private int yearTo;

    /**
     * Matches the cells' year-month-day strings because month and day are zero-padded there, so
     * plain string equality with mCurrentDayMonthYear finds today.
     */
    private final static String sDateFormatPattern = "yyyy-MM-dd";
    /**
     * Indexed by Calendar.MONTH, so index 0 is January and 11 is December.
     */
    private final String[] months = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October",
            "November", "December"};

    /**
     * Replaced by a new instance on every month change, not updated in place.
     */
    private GridViewCalendarAdapter mRecyclerViewAdapterFrom;
    private GridViewCalendarAdapterTo mRecyclerViewAdapterTo;

    // dates picked in the from / to calendars, as yyyy-MM-dd
    private String mDateFromSelected = "";
    /**
     * Empty until a day is picked; the To click handler ignores every day while mDateFromSelected
     * is still empty.
     */
    private String mDateToSelected = "";

    private RecyclerView.LayoutManager mLayoutManager, mLayoutManagerTo;

    /**
     * Full-screen loading overlay shown while the search request is in flight.
     */
    private Dialog mDiaLogProgressLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_history);
        // Both calendars start at the current moment in the device's default time zone.
        _calendar = Calendar.getInstance(TimeZone.getDefault());
        _calendarTo = Calendar.getInstance(TimeZone.getDefault());

        mMonth = _calendar.get(Calendar.MONTH);
        mMonthTo = _calendarTo.get(Calendar.MONTH);

        year = _calendar.get(Calendar.YEAR);
        yearTo = _calendarTo.get(Calendar.YEAR);

        Logger.d("TAG:" + TAG, "Calendar Instance:= hour" + _calendar.get(Calendar.HOUR_OF_DAY) +
                " :current day of Month: " + _calendar.get(Calendar.DAY_OF_MONTH) + "Month: " + _calendar.get(Calendar.MONTH) + " Year: " + year + " current day of week is thu may? = : " + _calendar.get(Calendar.DAY_OF_WEEK) + " dayofweekinMonth " + _calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) + _calendar.getMinimalDaysInFirstWeek() + " : ");

        // Today is formatted here, before the calendars are moved to day 1 below, so
        // mCurrentDayMonthYear holds the real current date that the adapters compare cells
        // against.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sDateFormatPattern);
        mCurrentDayMonthYear = simpleDateFormat.format(_calendar.getTime());
        Logger.d("TAG:" + TAG, " mCurrentDayMonthYear= " + mCurrentDayMonthYear);

        // Moving to day 1 makes DAY_OF_WEEK report the weekday the month starts on, which the
        // adapters turn into leading blank cells.
        _calendar.set(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH), 1);
        _calendarTo.set(_calendarTo.get(Calendar.YEAR), _calendarTo.get(Calendar.MONTH), 1);

        // Must run before the labels and recycler views below are used, since it is what looks
        // them up.
        initView();

        mTvMonthFrom.setText(months[mMonth] + " ");
        mTvYearFrom.setText(String.valueOf(year));
        mTvMonthTo.setText(months[mMonthTo] + " ");
        mTvYearTo.setText(String.valueOf(yearTo));

        mRecyclerViewAdapterFrom = new GridViewCalendarAdapter(this, _calendar);
        // Seven columns, one per weekday starting with Sunday, so the leading blanks push day 1
        // under its own weekday.
        mLayoutManager = new GridLayoutManager(this, 7);
        mRecycleViewInScrollFrom.setHasFixedSize(true);
        mRecycleViewInScrollFrom.setLayoutManager(mLayoutManager);
        mRecycleViewInScrollFrom.setAdapter(mRecyclerViewAdapterFrom);

        mRecyclerViewAdapterTo = new GridViewCalendarAdapterTo(this, _calendarTo);
        mLayoutManagerTo = new GridLayoutManager(this, 7);
        mRecycleViewInScrollTo.setHasFixedSize(true);
        mRecycleViewInScrollTo.setLayoutManager(mLayoutManagerTo);
        mRecycleViewInScrollTo.setAdapter(mRecyclerViewAdapterTo);

        // Built once here and reused for every search.
        initProgressDialogLoading();
    }


    /**
     * @param month month
     * @param year  year
     * @desc 'setGridCellAdapterToDate' method  defines set value for calendar
     * adapter, when button forward or next clicked.
     */
    private void setGridCellAdapterToDate(int month, int year) {
        // The new adapter's constructor clears mLists and refills it for this month, so a From
        // cell picked in another month is no longer in the grid, while mDateFromSelected keeps its
        // string.
        _calendar.set(year, month, 1);
        mRecyclerViewAdapterFrom = new GridViewCalendarAdapter(this, _calendar);
        mRecycleViewInScrollFrom.setAdapter(mRecyclerViewAdapterFrom);
    }

    private void setGridCellAdapterToDateCalendarTo(int monthTo, int yearTo) {
        // Same rebuild for the To grid: mListsTo is cleared and refilled for the new month, and
        // mDateToSelected keeps its string.
        _calendarTo.set(yearTo, monthTo, 1);
        mRecyclerViewAdapterTo = new GridViewCalendarAdapterTo(this, _calendarTo);
        mRecycleViewInScrollTo.setAdapter(mRecyclerViewAdapterTo);
    }

    private void initProgressDialogLoading() {
        // Translucent theme with no title and not cancelable, so the back key cannot close it;
        // only the search callbacks dismiss it.
        mDiaLogProgressLoading = new Dialog(this, android.R.style.Theme_Translucent);
        mDiaLogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDiaLogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDiaLogProgressLoading.setCancelable(false);
    }

    /**
     * Looks up every view the activity uses and routes all clickable ones to this activity's
     * onClick.
     */
    private void initView() {
        mLlBackArrow = findViewById(R.id.frame_layout_back_arrow);
        mLlBackArrow.setOnClickListener(this);

        mRecycleViewInScrollFrom = findViewById(R.id.recycle_view);
        mTvYearFrom = findViewById(R.id.tv_year);
        mTvMonthFrom = findViewById(R.id.tv_month);
        // Per onClick, ll_calendar_forward moves one month back and ll_calendar_next one month
        // ahead.
        mLlCalendarForwardFrom = findViewById(R.id.ll_calendar_forward);
        mLlCalendarNextFrom = findViewById(R.id.ll_calendar_next);
        mLlCalendarNextFrom.setOnClickListener(this);
        mLlCalendarForwardFrom.setOnClickListener(this);


        mRecycleViewInScrollTo = findViewById(R.id.recycle_view_to);
        mTvYearTo = findViewById(R.id.tv_year_to);
        mTvMonthTo = findViewById(R.id.tv_month_to);
        mLlCalendarForwardTo = findViewById(R.id.ll_calendar_to_forward);
        mLlCalendarNextTo = findViewById(R.id.ll_calendar_to_next);
        mLlCalendarNextTo.setOnClickListener(this);
        mLlCalendarForwardTo.setOnClickListener(this);

        mLlSearchTop = findViewById(R.id.ll_search);
        mLlSearchTop.setOnClickListener(this);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvSearchBottom = findViewById(R.id.tv_search);
        mTvSearchBottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_layout_back_arrow:
                onBackPressed();
                break;
            // Cancel behaves exactly like the back arrow.
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_search:
                // Reads the selected From and To cells, checks for a session token, then posts the
                // search; each failed check shows a toast and returns before any request.
                boolean isSelectedCalendarFrom = false;
                boolean isSelectedCalendarTo = false;
                String dateFrom = "";
                String dateTo = "";
                // Scans the whole From list; the click handler clears all flags before selecting,
                // so at most one cell is selected. Only the shown month is in the list, so a day
                // picked before changing month no longer counts. Example: year field Y, month 3
                // and day 7 give Y-03-07.
                for (int i = 0; i < mLists.size(); i++) {
                    if (mLists.get(i).isDaySelected()) {
                        isSelectedCalendarFrom = true;
                        dateFrom = mLists.get(i).getYear() + "-" + mLists.get(i).getMonth() + "-" + mLists.get(i).getDay();
                    }
                }

                if (!isSelectedCalendarFrom) {
                    Utils.showToastShort(this, R.string.search_order_choose_date_from);
                    return;
                }

                // Same scan over the To list, with the same rule that only the shown To month can
                // supply a selection.
                for (int i = 0; i < mListsTo.size(); i++) {
                    if (mListsTo.get(i).isDaySelected()) {
                        isSelectedCalendarTo = true;
                        dateTo = mListsTo.get(i).getYear() + "-" + mListsTo.get(i).getMonth() + "-" + mListsTo.get(i).getDay();
                    }
                }

                if (!isSelectedCalendarTo) {
                    Utils.showToastShort(this, R.string.search_order_choose_date_to);
                    return;
                }

                // The token comes from the stored user details and is sent as "JWT " plus its
                // value; a null map stops the search with a toast.
                final SessionManager mSessionManager = new SessionManager(this);
                HashMap<String, String> hashMap = mSessionManager.getUserDetails();
                String token;
                if (hashMap != null) {
                    token = "JWT " + hashMap.get("token");
                } else {
                    Utils.showToastShort(this, R.string.add_new_address_token_blank);
                    return;
                }

                // onClick runs on the main thread, so runOnUiThread runs this at once; the
                // isShowing check avoids showing the overlay twice.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDiaLogProgressLoading.isShowing()) mDiaLogProgressLoading.show();
                    }
                });

                // The request body carries the two strings read from the selected cells above.
                APIInterface apiInterface = UtilsRest.getInterfaceService();
                apiInterface.searchOrderFromTo(token, new POSTSearchOrder(dateFrom, dateTo)).enqueue(new Callback<SearchOrderRes>() {
                    @Override
                    public void onResponse(Call<SearchOrderRes> call, Response<SearchOrderRes> response) {
                        Logger.d("TAG:" + TAG, " onResponse " + response.isSuccessful() + " :" + response.code() + " : " + response.message());
                        // Only a successful status opens the result screen; an error status just
                        // closes the overlay without any message.
                        if (response.isSuccessful()) {
                            Logger.d("TAG:" + TAG, " check list data size " + response.body().getDataOrder().size());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDiaLogProgressLoading.isShowing()) mDiaLogProgressLoading.dismiss();
                                }
                            });

                            // show view search result activity
                            Intent intent = new Intent(SearchOrderFromToActivity.this, SearchResultActivity.class);
                            // The result screen gets mDateFromSelected and mDateToSelected under
                            // DateFrom and DateTo, plus the body's order list under
                            // SearchOrderRes.
                            intent.putExtra("DateFrom", mDateFromSelected);
                            intent.putExtra("DateTo", mDateToSelected);
                            intent.putExtra("SearchOrderRes", response.body().getDataOrder());
                            startActivity(intent);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDiaLogProgressLoading.isShowing()) mDiaLogProgressLoading.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchOrderRes> call, Throwable t) {
                        // Network or conversion failure: the overlay is closed and nothing else is
                        // shown.
                        Logger.d("TAG:" + TAG, " onFailure ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDiaLogProgressLoading.isShowing()) mDiaLogProgressLoading.dismiss();
                            }
                        });
                    }
                });

                break;
            // The top search bar reuses the bottom button's branch through performClick, so both
            // run the same checks and request.
            case R.id.ll_search:
                mTvSearchBottom.performClick();
                break;
            // Moves the From grid one month back. Example: from January, mMonth 0 becomes -1, so
            // year drops by one and mMonth wraps to 11.
            case R.id.ll_calendar_forward:
                // Decrement month
                mMonth--;
                if (mMonth < 0) {
                    year--;
                    mMonth = 11;
                    setGridCellAdapterToDate(mMonth, year);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthFrom.setText(months[mMonth] + " ");
                            mTvYearFrom.setText(String.valueOf(year));
                        }
                    });
                } else {
                    setGridCellAdapterToDate(mMonth, year);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthFrom.setText(months[mMonth] + " ");
                            mTvYearFrom.setText(String.valueOf(year));
                        }
                    });
                }
                break;
            // Moves the From grid one month ahead. Example: from December, mMonth 11 becomes 12,
            // so year rises by one and mMonth wraps to 0. In the wrap branch the labels are set
            // before the rebuild; both read the same fields, so the order does not change the
            // result.
            case R.id.ll_calendar_next:
                Logger.d("TAG:" + TAG, " ll_calendar_next month " + mMonth);
                // Increment Month
                mMonth++;
                if (mMonth > 11) {
                    year++;
                    mMonth = 0;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthFrom.setText(months[mMonth] + " ");
                            mTvYearFrom.setText(String.valueOf(year));
                        }
                    });
                    setGridCellAdapterToDate(mMonth, year);
                } else {
                    setGridCellAdapterToDate(mMonth, year);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthFrom.setText(months[mMonth] + " ");
                            mTvYearFrom.setText(String.valueOf(year));
                        }
                    });
                }
                break;
            // Moves the To grid one month back, wrapping from January (0) to December (11) of the
            // previous yearTo.
            case R.id.ll_calendar_to_forward:
                mMonthTo--;
                if (mMonthTo < 0) {
                    yearTo--;
                    mMonthTo = 11;
                    setGridCellAdapterToDateCalendarTo(mMonthTo, yearTo);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthTo.setText(months[mMonthTo] + " ");
                            mTvYearTo.setText(String.valueOf(yearTo));
                        }
                    });
                } else {
                    setGridCellAdapterToDateCalendarTo(mMonthTo, yearTo);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthTo.setText(months[mMonthTo] + " ");
                            mTvYearTo.setText(String.valueOf(yearTo));
                        }
                    });
                }
                break;
            // Moves the To grid one month ahead, wrapping from December (11) to January (0) of the
            // next yearTo.
            case R.id.ll_calendar_to_next:
                mMonthTo++;
                if (mMonthTo > 11) {
                    yearTo++;
                    mMonthTo = 0;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthTo.setText(months[mMonthTo] + " ");
                            mTvYearTo.setText(String.valueOf(yearTo));
                        }
                    });
                    setGridCellAdapterToDateCalendarTo(mMonthTo, yearTo);
                } else {
                    setGridCellAdapterToDateCalendarTo(mMonthTo, yearTo);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mTvMonthTo.setText(months[mMonthTo] + " ");
                            mTvYearTo.setText(String.valueOf(yearTo));
                        }
                    });
                }
                break;
        }
    }


    /**
     * Adapter for the From grid. It holds no list of its own: it fills and reads the activity's
     * mLists, and keeps the Calendar it was given, which must already sit on day 1 of the month to
     * show.
     */
    private class GridViewCalendarAdapter extends RecyclerView.Adapter<GridViewCalendarAdapter.RecycleViewHolder> {
        private String TAG = "Adapter";
        private LayoutInflater mLayoutInflater;
        private Calendar mCalendar;
        private final int DAY_OFFSET = 1;
        private final String[] weekdays = new String[]{"Sun", "Mon", "Tue",
                "Wed", "Thu", "Fri", "Sat"};
        /**
         * Fixed day counts with February as 28; setDataToList uses getActualMaximum instead, which
         * follows leap years.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        private Context mContext;
        private int mTheFirstdayOfMonth;

        /**
         * False until the first accepted click in this adapter instance. While false, binding
         * draws today blue; once true, binding paints only grey for the selected cell and white
         * for the rest, so the today marker is gone until the month is rebuilt.
         */
        private boolean mIsClickItemFrom = false;

        public GridViewCalendarAdapter(Context context, Calendar calendar) {
            mContext = context;
            // This clear is what resets the From grid on a month change; the search branch and the
            // click handler then see only the newly built cells.
            mLists.clear();
            mCalendar = calendar;
            this.mLayoutInflater = LayoutInflater.from(mContext);
            Logger.d("TAG:" + TAG, "Calendar From Atv:= hour" + mCalendar.get(Calendar.HOUR_OF_DAY) +
                    " :current day of Month: " + mCalendar.get(Calendar.DAY_OF_MONTH) +
                    "Month: " + mCalendar.get(Calendar.MONTH) +
                    " Year: " + mCalendar.get(Calendar.YEAR) +
                    " day week : " + mCalendar.get(Calendar.DAY_OF_WEEK) +
                    " dayofweekinMonth " + mCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) + " : "
                    + _calendar.getMinimalDaysInFirstWeek() + " : ");
            Logger.d("TAG:" + TAG, " Calendar From Atv := " + mCalendar.getTime().toString());
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); since the calendar is on
            // day 1, this is the weekday the month starts on.
            mTheFirstdayOfMonth = mCalendar.get(Calendar.DAY_OF_WEEK);

            setDataToList();

        }

        /**
         * Appends as many blank cells as DAY_OF_WEEK minus one, then one cell per day. Example: a
         * 30-day month starting on Wednesday (4) gets 3 blanks and 33 cells, so day 1 falls in the
         * fourth column, under Wednesday.
         */
        private void setDataToList() {
            if (mTheFirstdayOfMonth != Calendar.SUNDAY) {
                if (mTheFirstdayOfMonth == Calendar.MONDAY) {
                    mLists.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.TUESDAY) {
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.WEDNESDAY) {
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.THURSDAY) {
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.FRIDAY) {
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                } else {
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                    mLists.add(new ModelCalendar());
                }

            }
            // getActualMaximum gives 28 or 29 for February depending on the year. Day and month
            // are zero-padded, e.g. day 7 becomes "07", so the cell string fits yyyy-MM-dd; the
            // year comes from the activity's year field.
            for (int i = 0; i < mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                int day = i + 1;
                int month = mCalendar.get(Calendar.MONTH) + 1;
                mLists.add(new ModelCalendar(String.valueOf(((day < 10) ? "0" + day : day)), false, false, String.valueOf(((month < 10) ? "0" + month : month)), String.valueOf(year), true));
            }
        }


        /**
         * Looks up by zero-based month index; an index outside 0..11 throws.
         */
        private String getMonthAsString(int i) {
            return months[i];
        }

        /**
         * Looks up by zero-based weekday index, 0 being Sunday; an index outside 0..6 throws.
         */
        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }


        /**
         * Reads the fixed table by zero-based month index, so February always gives 28 here.
         */
        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public GridViewCalendarAdapter.RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.control_calendar, parent, false);
            return new GridViewCalendarAdapter.RecycleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final GridViewCalendarAdapter.RecycleViewHolder holder, final int position) {
            // Built from the same padded fields as in setDataToList, so it equals
            // mCurrentDayMonthYear only on today's cell.
            String dateItem = (mLists.get(position).getYear()) + "-" + mLists.get(position).getMonth() + "-" + mLists.get(position).getDay();

            holder.holderTvDay.setText(mLists.get(position).getDay());

            // After a click, every cell gets an explicit background: grey for the one selected,
            // white for all others.
            if (mIsClickItemFrom) {
                if ((mLists.get(position).isDaySelected())) {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_grey);
                } else {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_white);
                }
            } else {
                // Before any click, the selected cell is grey, and today's cell is flagged as
                // current day during binding and then drawn blue.
                if ((mLists.get(position).isDaySelected())) {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_grey);
                } else {
                    if (dateItem.equals(mCurrentDayMonthYear)) {
                        mLists.get(position).setCurrentDay(true);
                    }
                }

                if (mLists.get(position).isCurrentDay()) {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oral_blue);
                }
            }

        }

        @Override
        public int getItemCount() {
            return mLists.size();
        }

        /**
         * Holds the day text and round background of one cell. The click listener is attached once
         * per holder and reads getAdapterPosition at click time, so it follows the holder as it is
         * rebound to other cells.
         */
        public class RecycleViewHolder extends RecyclerView.ViewHolder {
            TextView holderTvDay;
            View holderViewShape;

            public RecycleViewHolder(View itemView) {
                super(itemView);
                holderTvDay = itemView.findViewById(R.id.tv_day);
                holderViewShape = itemView.findViewById(R.id.view_shape_oval);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION is returned while the holder is not bound
                        // to an item, for example during the layout that follows
                        // notifyDataSetChanged.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Builds the clicked cell's yyyy-MM-dd string the same way binding
                            // does.
                            final String dateItem = (mLists.get(getAdapterPosition()).getYear()) + "-" + mLists.get(getAdapterPosition()).getMonth() + "-" + mLists.get(getAdapterPosition()).getDay();
                            // Only cells reporting isShowDay react to clicks.
                            if (mLists.get(getAdapterPosition()).isShowDay()) {
                                mIsClickItemFrom = true;
                                // Clicking the already selected day does nothing. Otherwise every
                                // cell's flags are cleared first, which keeps a single selection
                                // and removes the today marker.
                                if (!mLists.get(getAdapterPosition()).isDaySelected()) {
                                    for (int i = 0; i < mLists.size(); i++) {
                                        mLists.get(i).setDaySelected(false);
                                        mLists.get(i).setCurrentDay(false);
                                    }
                                    mDateFromSelected = dateItem;
                                    mLists.get(getAdapterPosition()).setDaySelected(true);

                                    // compare to date and date from valid if not blank
                                    if (!mDateToSelected.equals("")) {
                                        // Both strings parse because the cells are zero-padded
                                        // yyyy-MM-dd; compareTo above zero means From is strictly
                                        // later, so equal dates are left alone.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        Date dateFrom = new Date();
                                        Date dateTo = new Date();
                                        try {
                                            dateFrom = sdf.parse(mDateFromSelected);
                                            dateTo = sdf.parse(mDateToSelected);
                                            // date from is after date to
                                            if (dateFrom.compareTo(dateTo) > 0) {
                                                for (int k = 0; k < mListsTo.size(); k++) {
                                                    mListsTo.get(k).setDaySelected(dateItem.equals(mListsTo.get(k).getYear() + "-" + mListsTo.get(k).getMonth() + "-" + mListsTo.get(k).getDay()));
                                                }
                                                mDateToSelected = dateItem;
                                                // The To adapter is redrawn only when its list was
                                                // changed.
                                                mRecyclerViewAdapterTo.notifyDataSetChanged();
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // Redraws every From cell with the grey/white painting now
                                    // that the click flag is set.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Mirror of the From adapter over mListsTo and yearTo. It differs in its click rule, which
     * needs a From date first and refuses any day before it.
     */
    private class GridViewCalendarAdapterTo extends RecyclerView.Adapter<GridViewCalendarAdapterTo.RecycleViewHolderTo> {

        private String TAG = "AdapterCalendarTo";
        private LayoutInflater mLayoutInflater;
        private Calendar mCalendar;
        private final int DAY_OFFSET = 1;
        private final String[] weekdays = new String[]{"Sun", "Mon", "Tue",
                "Wed", "Thu", "Fri", "Sat"};
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        private Context mContext;
        private int mTheFirstdayOfMonth;
        /**
         * Same role as mIsClickItemFrom: once set by an accepted click, binding drops the blue
         * today marker and paints only grey or white.
         */
        private boolean mIsClickItemTo = false;

        public GridViewCalendarAdapterTo(Context context, Calendar calendar) {
            mContext = context;
            // Clearing here resets the To grid whenever the To month changes.
            mListsTo.clear();
            mCalendar = calendar;
            this.mLayoutInflater = LayoutInflater.from(mContext);
            Logger.d("TAG:" + TAG, "Calendar From Atv:= hour" + mCalendar.get(Calendar.HOUR_OF_DAY) +
                    " :current day of Month: " + mCalendar.get(Calendar.DAY_OF_MONTH) +
                    "Month: " + mCalendar.get(Calendar.MONTH) +
                    " Year: " + mCalendar.get(Calendar.YEAR) +
                    " day week : " + mCalendar.get(Calendar.DAY_OF_WEEK) +
                    " dayofweekinMonth " + mCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) + " : "
                    + _calendar.getMinimalDaysInFirstWeek() + " : ");
            Logger.d("TAG:" + TAG, " Calendar From Atv := " + mCalendar.getTime().toString());
            // The weekday of day 1, from 1 (Sunday) to 7 (Saturday), since the calendar is set to
            // the first of the month.
            mTheFirstdayOfMonth = mCalendar.get(Calendar.DAY_OF_WEEK);

            setDataToList();

        }

        /**
         * Same filling as the From grid: DAY_OF_WEEK minus one blanks, then one padded cell per
         * day.
         */
        private void setDataToList() {
            if (mTheFirstdayOfMonth != Calendar.SUNDAY) {
                if (mTheFirstdayOfMonth == Calendar.MONDAY) {
                    mListsTo.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.TUESDAY) {
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.WEDNESDAY) {
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.THURSDAY) {
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                } else if (mTheFirstdayOfMonth == Calendar.FRIDAY) {
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                } else {
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                    mListsTo.add(new ModelCalendar());
                }

            }
            // Day cells take their year from yearTo, which the To arrow handlers update before
            // rebuilding.
            for (int i = 0; i < mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                int day = i + 1;
                int month = mCalendar.get(Calendar.MONTH) + 1;
                mListsTo.add(new ModelCalendar(String.valueOf(((day < 10) ? "0" + day : day)), false, false, String.valueOf(((month < 10) ? "0" + month : month)), String.valueOf(yearTo), true));
            }
        }


        private String getMonthAsString(int i) {
            return months[i];
        }

        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }

        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public GridViewCalendarAdapterTo.RecycleViewHolderTo onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.control_calendar, parent, false);
            return new GridViewCalendarAdapterTo.RecycleViewHolderTo(itemView);
        }

        @Override
        public void onBindViewHolder(final GridViewCalendarAdapterTo.RecycleViewHolderTo holder, final int position) {
            // Padded like the stored fields, so it equals mCurrentDayMonthYear only on today's
            // cell.
            String dateItem = (mListsTo.get(position).getYear()) + "-" + mListsTo.get(position).getMonth() + "-" + mListsTo.get(position).getDay();
            Logger.d("TAG:" + TAG, " onBindViewHolder dateItem=  " + dateItem);

            holder.holderTvDay.setText(mListsTo.get(position).getDay());

            // After an accepted To click, cells are painted grey if selected and white otherwise.
            if (mIsClickItemTo) {
                Logger.d("TAG:" + TAG, " misCleckItemTo ==true");
                if ((mListsTo.get(position).isDaySelected())) {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_grey);
                } else {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_white);
                }
            } else {
                // default display
                Logger.d("TAG:" + TAG, " misClickItemTo ==true");
                // Before any accepted click, the selected cell is grey and today's cell is flagged
                // during binding and drawn blue.
                if ((mListsTo.get(position).isDaySelected())) {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_grey);
                } else {
                    if (dateItem.equals(mCurrentDayMonthYear)) {
                        mListsTo.get(position).setCurrentDay(true);
                    }
                }

                if (mListsTo.get(position).isCurrentDay()) {
                    Logger.d("TAG:" + TAG, " onBindViewHolder dateItem= isCurrentDay ==true ");
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oral_blue);
                }
            }

        }

        @Override
        public int getItemCount() {
            return mListsTo.size();
        }

        /**
         * Same holder layout as the From grid; the listener reads the current position at click
         * time.
         */
        public class RecycleViewHolderTo extends RecyclerView.ViewHolder {
            TextView holderTvDay;
            View holderViewShape;

            public RecycleViewHolderTo(View itemView) {
                super(itemView);
                holderTvDay = itemView.findViewById(R.id.tv_day);
                holderViewShape = itemView.findViewById(R.id.view_shape_oval);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            final String dateItem = (mListsTo.get(getAdapterPosition()).getYear()) + "-" + mListsTo.get(getAdapterPosition()).getMonth() + "-" + mListsTo.get(getAdapterPosition()).getDay();
                            Logger.d("TAG:" + TAG, " itemView.setOnClickListener  dateItem=  " + dateItem);
                            // A To day is accepted only once a From date exists; without one the
                            // click is ignored silently.
                            if (mListsTo.get(getAdapterPosition()).isShowDay() && !mDateFromSelected.equals("")) {

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date dateFrom = new Date();
                                Date dateTo = new Date();
                                try {
                                    dateFrom = sdf.parse(mDateFromSelected);
                                    // Parses both yyyy-MM-dd strings so the days compare as dates;
                                    // equal dates pass, so a one-day range is allowed.
                                    dateTo = sdf.parse(dateItem);

                                    // A To day earlier than the From day is ignored, leaving the
                                    // previous To selection in place.
                                    if (dateFrom.compareTo(dateTo) > 0) {
                                        Logger.d("TAG:" + TAG, " reset date to becuz date from greater than date to  ");
                                    } else {
                                        Logger.d("TAG:" + TAG, " valid date  ");
                                        // The click flag is set even when the day is already
                                        // selected, although nothing is redrawn in that case.
                                        mIsClickItemTo = true;
                                        // Re-clicking the selected day changes nothing; otherwise
                                        // all flags are cleared and this cell becomes the single
                                        // To selection.
                                        if (!mListsTo.get(getAdapterPosition()).isDaySelected()) {
                                            for (int i = 0; i < mListsTo.size(); i++) {
                                                mListsTo.get(i).setDaySelected(false);
                                                mListsTo.get(i).setCurrentDay(false);
                                            }
                                            mDateToSelected = dateItem;
                                            mListsTo.get(getAdapterPosition()).setDaySelected(true);
                                            notifyDataSetChanged();
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
            }
        }

    }
}
