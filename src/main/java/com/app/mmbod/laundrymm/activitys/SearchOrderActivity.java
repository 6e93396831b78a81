/*
 * Lets the user pick days on a one-month calendar grid and sends them as an order search,
 * returning the result to the caller. Month tabs and a year spinner each rebuild the inner adapter
 * from the shared Calendar, which is first moved to day 1 of the chosen month. The adapter refills
 * the activity's mLists with leading blank cells and one cell per day, and a tap on a cell toggles
 * a selection flag in that entry. The Search button reads the selected entries back out of mLists
 * and posts them with the stored JWT through Retrofit. On a non-empty answer it puts the response
 * and the first and last picked dates into the result Intent and finishes.
 */
package com.app.mmbod.laundrymm.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.model.calendar.ModelCalendar;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.APIErrors;
import com.app.mmbod.laundrymm.rest.model.ErrorUtils;
import com.app.mmbod.laundrymm.rest.model.searchorder.SearchOrderRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: the back arrow and Cancel finish, the search frame forwards to the
 * Search text, and Search runs the request.
 */
public class SearchOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private String            TAG = "SearchOrderAtv";
    private FrameLayout       mFrameLayoutBackArrow, mFrameLayoutSearch;
    private Dialog            mDialogProgressLoading;
    private Spinner           mSpinnerYears;
    private TabLayout         mTabLayoutMonths;
    private TextView          mTvCancel, mTvSearch;
    /**
     * Shared with every adapter built here; an adapter reads month, year and weekday from it at
     * construction, so it must already point at day 1 of the month to show.
     */
    private Calendar          _calendar;
    /**
     * Today as yyyy-MM-dd; a cell whose built date string equals it is marked as the current day.
     */
    private String            mCurrentDayMonthYear;
    private int               mMonth;
    /**
     * The year on display; setGridCellAdapterToDate and the day cells take the year from this
     * field, so the spinner listener updates it before rebuilding.
     */
    private int               year;
    /**
     * Cells of the visible month, held by the activity but cleared and refilled by each new
     * adapter, so picks in one month are dropped when the month or year changes; the Search case
     * reads the selected flags from here.
     */
    private ArrayList<ModelCalendar> mLists = new ArrayList<>();
    private RecyclerView      mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private GridViewCalendarAdapter    mRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        // The default time zone keeps today's date and the highlighted cell in line with the
        // device clock.
        _calendar = Calendar.getInstance(TimeZone.getDefault());
        mMonth = _calendar.get(Calendar.MONTH);  // current month
        year = _calendar.get(Calendar.YEAR);

        Logger.d("TAG:" + TAG, "Calendar Instance:= hour" + _calendar.get(Calendar.HOUR_OF_DAY) + " :current day of Month: " + _calendar.get(Calendar.DAY_OF_MONTH)
                +  "Month: " + _calendar.get(Calendar.MONTH) + " Year: " + year + " day week : " + _calendar.get(Calendar.DAY_OF_WEEK) + " dayofweekinMonth " + _calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                 + _calendar.getMinimalDaysInFirstWeek() + " : "
        );

        // This is the same shape the adapter builds from zero-padded parts, which lets the string
        // comparison in onBindViewHolder find today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mCurrentDayMonthYear = simpleDateFormat.format(_calendar.getTime());
        Logger.d("TAG:" + TAG, " mCurrentDayMonthYear= " + mCurrentDayMonthYear);
        // Day 1 gives the first grid the weekday the month starts on; in January the tab select
        // below does not rebuild it.
        _calendar.set(Calendar.DAY_OF_MONTH, 1);

        // initView must come first: the spinner, tabs and RecyclerView it looks up are used by the
        // next two calls and by the adapter setup.
        initView();
        setDataSpinnerYear();
        // This only posts a delayed tab select; the post runs after onCreate returns, so
        // listenerView below has installed the tab listener by then.
        setDefaultTabSelectMonth();

        mRecyclerViewAdapter = new GridViewCalendarAdapter(SearchOrderActivity.this, _calendar);
        // Seven columns, one per weekday from Sunday, so the leading blank cells line day 1 up
        // under its weekday.
        mLayoutManager = new GridLayoutManager(this, 7);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        listenerView();
        // Built once and reused for every search request.
        initProgressDialogLoading();
    }

    private void initProgressDialogLoading() {
        // Translucent, untitled and not cancelable, so the user can't dismiss it while a request
        // runs; each callback path below dismisses it.
        mDialogProgressLoading = new Dialog(SearchOrderActivity.this,
                android.R.style.Theme_Translucent);
        mDialogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDialogProgressLoading.setCancelable(false);
    }

    private void setDefaultTabSelectMonth() {
        // Tab index equals Calendar.MONTH, which counts from 0; for example, MONTH 4 selects the
        // fifth tab, May.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayoutMonths.getTabAt(_calendar.get(Calendar.MONTH)).select();
            }
        }, 10);
    }

    private void setDataSpinnerYear() {
        // Years run from the current year down to 1900, so position 0 is this year; in a year Y
        // the list holds Y - 1899 entries.
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= 1900; i--) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchOrderActivity.this, R.layout.spinner_items, years);
        mSpinnerYears.setAdapter(adapter);

        mSpinnerYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.d("TAG:" + TAG, "click pos = " + position + mSpinnerYears.getItemAtPosition(position).toString());
                // The picked label is parsed back to an int and stored before rebuilding, because
                // the new adapter's day cells and later tab changes read this field.
                year = Integer.parseInt(mSpinnerYears.getItemAtPosition(position).toString());

                // Only YEAR changes, with the month and day 1 kept, so the grid shows the same
                // month in the new year.
                _calendar.set(Calendar.YEAR, year);
                mRecyclerViewAdapter = new GridViewCalendarAdapter(SearchOrderActivity.this, _calendar);
                mRecyclerView.setAdapter(mRecyclerViewAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);
        mFrameLayoutBackArrow = (FrameLayout) findViewById(R.id.frame_layout_back_arrow);
        mFrameLayoutBackArrow.setOnClickListener(this);
        mSpinnerYears = (Spinner) findViewById(R.id.spinner_year);
        mTabLayoutMonths = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are added in order at indexes 0 to 11, so a tab's position is the Calendar.MONTH
        // value passed to setGridCellAdapterToDate.
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("January"), 0);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("February"), 1);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("March"), 2);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("April"), 3);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("May"), 4);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("June"), 5);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("July"), 6);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("August"), 7);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("September"), 8);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("October"), 9);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("November"), 10);
        mTabLayoutMonths.addTab(mTabLayoutMonths.newTab().setText("December"), 11);

        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);

        // The frame around the Search text has its own listener; onClick forwards that tap to the
        // text view.
        mFrameLayoutSearch = (FrameLayout) findViewById(R.id.frame_layout_search);
        mFrameLayoutSearch.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
    }

    private void listenerView() {
        mTabLayoutMonths.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passes the field year, so a month change keeps whatever year the spinner holds.
                setGridCellAdapterToDate(tab.getPosition(), year);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setGridCellAdapterToDate(int month, int year) {
        // Day 1 is required because the adapter takes DAY_OF_WEEK from this calendar as the
        // weekday the month starts on.
        _calendar.set(year, month, 1);
        // A fresh adapter clears mLists and rebuilds it, so earlier picks are lost.
        mRecyclerViewAdapter = new GridViewCalendarAdapter(SearchOrderActivity.this, _calendar);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back arrow and Cancel both finish without setting a result.
        switch (v.getId()) {
            case R.id.frame_layout_back_arrow:
                finish();
                break;
            case R.id.frame_layout_search:
                // Forwards to the Search case below, so both views start the same request.
                mTvSearch.performClick();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search:
                // The request body maps the single key "search" to the list of picked dates.
                HashMap<String, ArrayList<String>> hashmap = new HashMap<>();
                ArrayList<String> listString = new ArrayList<>();
                // mLists is in grid order, so picked dates come out in ascending day order; the
                // tap handler only sets the flag on cells whose isShowDay is true.
                for (int i = 0; i < mLists.size(); i++) {
                    if(mLists.get(i).isDaySelected()) {
                        // Year, month and day are already padded strings; for example, day 5 of
                        // month index 2 yields a string ending in -03-05.
                        String dateItem = mLists.get(i).getYear() + "-" + mLists.get(i).getMonth() + "-" + mLists.get(i).getDay();
                        listString.add(dateItem);
                    }
                }
                hashmap.put("search", listString);

                // With no day picked, only a toast is shown and nothing is sent.
                if(listString.size() == 0){
                    Utils.showToastShort(SearchOrderActivity.this, R.string.search_txt_choose_date);
                } else {
                    SessionManager mSessionManager = new SessionManager(SearchOrderActivity.this);
                    HashMap<String, String> user = mSessionManager.getUserDetails();
                    String token;
                    // The token is sent in the JWT scheme; if the session returns no user map, a
                    // toast is shown and nothing is sent.
                    if(user != null) {
                        token = "JWT " + user.get("token");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Guarded so show is not called on a dialog that is already
                                // visible.
                                if (! mDialogProgressLoading.isShowing()) {
                                    mDialogProgressLoading.show();
                                }
                            }
                        });

                        APIInterface apiInterface = UtilsRest.getInterfaceService();
                        Call<SearchOrderRes> call = apiInterface.searchOrder(token, hashmap);
                        // enqueue runs the call in the background and reports to one of the two
                        // callbacks below.
                        call.enqueue(new Callback<SearchOrderRes>() {
                            @Override
                            public void onResponse(Call<SearchOrderRes> call, Response<SearchOrderRes> response) {
                                Logger.d("TAG:" + TAG, " onResponse " + response.isSuccessful() + " :" + response.code() + " : " + response.message());
                                if(response.isSuccessful()){
                                    Logger.d("TAG:" + TAG, " check list data size " + response.body().getDataOrder().size());

                                    // An empty order list is reported in a dialog, and the screen
                                    // stays open so the user can pick other days.
                                    if(response.body().getDataOrder().size() == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mDialogProgressLoading.isShowing()) {
                                                    mDialogProgressLoading.dismiss();
                                                }
                                            }
                                        });
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SearchOrderActivity.this);
                                        // set message dialog
                                        alertDialogBuilder.setMessage(R.string.order_history_no_history).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                        Dialog mAlertDialogNoData = alertDialogBuilder.create();
                                        mAlertDialogNoData.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // Not cancelable and not closed by outside touches, so
                                        // only the OK button, which cancels it, closes it.
                                        mAlertDialogNoData.setCanceledOnTouchOutside(false);
                                        mAlertDialogNoData.show();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mDialogProgressLoading.isShowing()) {
                                                    mDialogProgressLoading.dismiss();
                                                }
                                            }
                                        });
                                        // The launching Intent is reused as the result and carries
                                        // the response under "SearchOrderRes"; putExtra needs the
                                        // body to be Serializable or Parcelable.
                                        Intent intentData = getIntent();
                                        intentData.putExtra("SearchOrderRes", response.body());
                                        // The first and last picked days are shown as the range.
                                        intentData.putExtra("DateFrom", listString.get(0)).putExtra("DateTo", listString.get(listString.size() - 1));
                                        // The result is set before finish so the caller receives
                                        // RESULT_OK with these extras.
                                        setResult(Activity.RESULT_OK, intentData);
                                        finish();
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDialogProgressLoading.isShowing()) {
                                                mDialogProgressLoading.dismiss();
                                            }
                                        }
                                    });
                                    // A body parsed from the error response supplies the message;
                                    // if parsing gives null, the dialog just closes with no
                                    // message.
                                    APIErrors error = ErrorUtils.parseError(response);
                                    if (error != null) {
                                        Utils.showToastShortString(SearchOrderActivity.this, error.getError_message());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SearchOrderRes> call, Throwable t) {
                                Logger.d("TAG:" + TAG, " onFailure ");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mDialogProgressLoading.isShowing()) {
                                            mDialogProgressLoading.dismiss();
                                        }
                                    }
                                });
                                // Failures to get or read a response end up here and are shown as
                                // a network problem.
                                Utils.showToastShort(SearchOrderActivity.this, R.string.check_network);
                            }
                        });
                    } else {
                        Utils.showToastShort(SearchOrderActivity.this, R.string.add_new_address_token_blank);
                    }

                }
                break;
        }
    }

    /**
     * Builds one month's cells into the activity's mLists from the Calendar it is given, and draws
     * today, selected days and other cells differently; taps toggle selection in place.
     */
    private class GridViewCalendarAdapter extends RecyclerView.Adapter<GridViewCalendarAdapter.RecycleViewHolder> {
        private final String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        private final String[] months = { "January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November", "December" };
        private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
                30, 31 };
        private static final int DAY_OFFSET = 1;
        private LayoutInflater mLayoutInflater;
        /**
         * Calendar.DAY_OF_WEEK of the month's first day, from 1 for Sunday through 7 for Saturday.
         */
        private int            mTheFirstdayOfMonth;
        private Context        mContext;
        private String TAG = "Adapter";
        private Calendar mCalendar;

        /**
         * Clears the shared mLists first, so the previous adapter is left with an empty list; each
         * caller sets the new adapter right away.
         */
        public GridViewCalendarAdapter(Context context, Calendar mCalendar){
            this.mContext = context;
            mLists.clear();
            this.mCalendar = mCalendar;
            mLayoutInflater = LayoutInflater.from(mContext);

            Logger.d("TAG:" + TAG, "Calendar From Atv:= hour" + mCalendar.get(Calendar.HOUR_OF_DAY) + " :current day of Month: " + mCalendar.get(Calendar.DAY_OF_MONTH)
                    +  "Month: " + mCalendar.get(Calendar.MONTH) + " Year: " + mCalendar.get(Calendar.YEAR)
                    + " day week : " + mCalendar.get(Calendar.DAY_OF_WEEK) + " dayofweekinMonth " + mCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                    + " : " + _calendar.getMinimalDaysInFirstWeek() + " : "
            );
            Logger.d("TAG:" + TAG, " Calendar From Atv := " + mCalendar.getTime().toString());

            // Read once here; the calendar must already be on day 1, or the blank count below is
            // wrong.
            mTheFirstdayOfMonth = mCalendar.get(Calendar.DAY_OF_WEEK);

            setDataToList();
        }

        /**
         * Adds DAY_OF_WEEK - 1 blank cells; a month starting on Wednesday (4) gets three, so day 1
         * falls in the fourth column, and the final else covers Saturday with six.
         */
        private void setDataToList() {
            // blank cells before the first day so the grid starts on Sunday
            if(mTheFirstdayOfMonth == Calendar.SUNDAY) {

            } else if(mTheFirstdayOfMonth == Calendar.MONDAY) {
                mLists.add(new ModelCalendar());
            } else if(mTheFirstdayOfMonth == Calendar.TUESDAY) {
                mLists.add(new ModelCalendar());
                mLists.add(new ModelCalendar());
            } else if(mTheFirstdayOfMonth == Calendar.WEDNESDAY) {
                mLists.add(new ModelCalendar());
                mLists.add(new ModelCalendar());
                mLists.add(new ModelCalendar());
            } else if(mTheFirstdayOfMonth == Calendar.THURSDAY) {
                mLists.add(new ModelCalendar());
                mLists.add(new ModelCalendar());
                mLists.add(new ModelCalendar());
                mLists.add(new ModelCalendar());
            } else if(mTheFirstdayOfMonth == Calendar.FRIDAY) {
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

            // getActualMaximum gives the real length of this month in this year, for example 29
            // for February in a leap year.
            for (int i = 0; i < mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++){
                int day = i+1;
                // MONTH counts from 0, so 1 is added to give 01 to 12 in the date strings.
                int month = mCalendar.get(Calendar.MONTH)+1;
                // Day and month are padded to two digits; the year comes from the activity field
                // rather than mCalendar, and every caller sets both together.
                mLists.add(new ModelCalendar(((day < 10) ? "0" : "") + day, false,
                        false, ((month < 10) ? "0" : "") + month, String.valueOf(year), true));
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
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell inflates control_calendar, which holds the day text and the oval drawn
            // behind it.
            View  view = mLayoutInflater.inflate(R.layout.control_calendar, parent, false);
            return new RecycleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, final int position) {
            // Built in the same yyyy-MM-dd shape as mCurrentDayMonthYear, so an equal string means
            // this cell is today.
            String dateItem = mLists.get(position).getYear() + "-" + mLists.get(position).getMonth() + "-" + mLists.get(position).getDay();

            holder.holderTvDay.setText(mLists.get(position).getDay());
            // The flag is only ever set here and never cleared; a rebuilt list starts fresh.
            if (dateItem.equals(mCurrentDayMonthYear)) {
                mLists.get(position).setCurrentDay(true);
            }
            // Today takes priority over selection: it is drawn blue, a picked day grey, and any
            // other cell white.
            if (mLists.get(position).isCurrentDay()) {
                holder.holderViewShape.setBackgroundResource(R.drawable.shape_oral_blue);
            } else{
                if (mLists.get(position).isDaySelected()) {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_grey);
                } else {
                    holder.holderViewShape.setBackgroundResource(R.drawable.shape_oval_white);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Blank cells plus days; for example, 3 + 31 = 34 for a 31-day month starting on
            // Wednesday.
            return mLists.size();
        }

        /**
         * Holds one cell's day text and oval, and owns the tap handler that flips that cell's
         * selected flag.
         */
        public class RecycleViewHolder extends RecyclerView.ViewHolder{
            TextView holderTvDay;
            View holderViewShape;
            public RecycleViewHolder(View itemView) {
                super(itemView);
                holderTvDay = (TextView) itemView.findViewById(R.id.tv_day);
                holderViewShape = (View) itemView.findViewById(R.id.view_shape_oval);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dateItem = mLists.get(getAdapterPosition()).getYear() + "-" + mLists.get(getAdapterPosition()).getMonth() + "-" + mLists.get(getAdapterPosition()).getDay();
                        Logger.d("TAG:" + TAG, " dateItem=  " + dateItem);

                        // Today and cells whose isShowDay is false are ignored, so they can never
                        // be picked and never reach the search list.
                        if (! mLists.get(getAdapterPosition()).isCurrentDay() && mLists.get(getAdapterPosition()).isShowDay()) {
                            if (mLists.get(getAdapterPosition()).isDaySelected()) {
                                mLists.get(getAdapterPosition()).setDaySelected(false);
                                // notifyItemChanged rebinds just this cell, so onBindViewHolder
                                // swaps its oval between grey and white.
                                notifyItemChanged(getAdapterPosition());
                            } else {
                                mLists.get(getAdapterPosition()).setDaySelected(true);
                                notifyItemChanged(getAdapterPosition());
                            }
                        }
                    }
                });
            }
        }
    }
}
