/*
 * Runs a laundry price estimator. It asks the server for the service types, then for the price
 * list, and groups the prices into the static mHashMap by the position of their service type. The
 * wash-type spinner chooses which group the grid shows, and the wash-time spinner chooses between
 * normal and express. Choosing from either spinner, an update from any observed Estimate, and
 * onResume each recount the selected items. All but onResume also recompute the total, which is
 * held in EstimateDetailItemActivity.sTotal. The detail button opens EstimateDetailItemActivity
 * with both spinner positions.
 */
package com.app.mmbod.laundrymm.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.activitys.EstimateDetailItemActivity;
import com.app.mmbod.laundrymm.adpaters.EstimatePriceAdapter;
import com.app.mmbod.laundrymm.adpaters.SpinnerAdapter;
import com.app.mmbod.laundrymm.model.estimate.Estimate;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.price.GETListPriceRes;
import com.app.mmbod.laundrymm.rest.model.pricetype.Datum;
import com.app.mmbod.laundrymm.rest.model.pricetype.PriceTypeRes;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the search view and the detail button. It also observes every Estimate it
 * loads, so a change to any one of them recomputes the totals shown here.
 */
public class EstimatePriceFragment extends Fragment implements View.OnClickListener, Observer {
    /**
     * getInstance hands out this same fragment until onDestroy sets the field back to null.
     */
    private static EstimatePriceFragment instance = null;
    private Spinner mSpinnerWashType;
    private Spinner mSpinnerWashTime;
    private TextView mTvTotalItem;
    private TextView mTvTotal;
    private TextView mTvPieces;
    private View mRootView;
    private SearchView mSearchViewEstimate;
    private LinearLayout mLlSeeDetailItem;
    private SpinnerAdapter mSpinnerAdapter;
    private EstimatePriceAdapter mEstimatePriceAdapter;
    private String TAG = "EstimatePriceFragment";
    /**
     * Service-type names in the same order as mListServiceType. A wash-type spinner position is
     * therefore also a key of mHashMap.
     */
    private ArrayList<String> mListWashType = new ArrayList<>();
    /**
     * Two fixed labels: position 0 is normal wash and position 1 is express wash.
     */
    private ArrayList<String> mListWashTime = new ArrayList<>();
    private ArrayList<Datum> mListServiceType = new ArrayList<>();
    /**
     * Maps each service-type position, 0 to n-1, to the Estimates whose service type equals that
     * type's name. The field is public and static, so it outlives the view, and onCreateView
     * clears it before each load.
     */
    public static HashMap<Integer, ArrayList<Estimate>> mHashMap = new HashMap<>();
    /**
     * Full-screen loading dialog that the user cannot cancel. It is shown while a request runs and
     * dismissed in every callback branch that ends a request.
     */
    private Dialog mDiaLogProgressLoading;
    private GridView mGridViewEstimate;

    /**
     * Creates the fragment on the first call and returns that same object on later calls, until
     * onDestroy clears it.
     */
    public static EstimatePriceFragment getInstance() {
        if (instance == null) {
            instance = new EstimatePriceFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so any layout params on the layout's root are not applied here.
        mRootView = inflater.inflate(R.layout.fragment_estimate_price, null);
        Logger.d("TAG:" + TAG, " onCreateView");
        // Keeps this fragment from adding items to the options menu.
        setMenuVisibility(false);
        setHasOptionsMenu(false);
        initView(mRootView);
        // Drops price groups from an earlier load, so nothing from them is shown before the new
        // price list arrives.
        if (!mHashMap.isEmpty()) {
            mHashMap.clear();
        }
        // The dialog has to exist before the requests start, because each request shows it
        // straight away.
        initProgressLoading();
        // The price request follows the service-type answer, since prices are grouped by the
        // types loaded. Both show the same dialog, and each callback dismisses it.
        requestServiceType();
        // The labels are added only while the list is empty, because the list field survives when
        // the view is rebuilt on the same instance.
        initSpinnerWashTime();
        // Resets the shared total. The label is set to zero 300 ms later, through the view's
        // message queue.
        EstimateDetailItemActivity.sTotal = 0f;
        mTvTotal.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvTotal.setText("0 Kyats");
            }
        }, 300);
        // Attaches the query listener that filters the grid.
        searchView();
        return mRootView;
    }

    private void initSpinnerWashTime() {
        if (mListWashTime.isEmpty()) {
            mListWashTime.add(getString(R.string.estimate_price_normal_wash));
            mListWashTime.add(getString(R.string.estimate_price_express_wash));
        }
        mSpinnerAdapter = new SpinnerAdapter(getActivity(), mListWashTime);
        mSpinnerWashTime.setAdapter(mSpinnerAdapter);
    }

    /**
     * Loads the price list and builds mHashMap from it. It is called only from the service-type
     * success callback, so mListServiceType already holds the types that the prices are matched
     * against.
     */
    private void requestServergetAllData() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check stops the dialog from being shown twice.
                    if (!mDiaLogProgressLoading.isShowing()) {
                        mDiaLogProgressLoading.show();
                    }
                }
            });
        }

        APIInterface apiInterface = UtilsRest.getInterfaceService();
        apiInterface.priceGetList().enqueue(new Callback<GETListPriceRes>() {
            @Override
            public void onResponse(Call<GETListPriceRes> call, Response<GETListPriceRes> response) {
                Logger.d("TAG:" + TAG, " priceGetList response " + response.code() + " : " + response.message());
                // Only a successful response with no error body goes on to the grouping. An empty
                // data list skips all of the grouping and UI setup below.
                if (response.isSuccessful() && response.errorBody() == null) {
                    if (!response.body().getData().isEmpty()) {

                        // group the prices by service type, keyed by the service type's position
                        for (int i = 0; i < mListServiceType.size(); i++) {
                            ArrayList<Estimate> estimates = new ArrayList<>();
                            for (int j = 0; j < response.body().getData().size(); j++) {
                                // Prices are matched by exact equality of the name string. A price
                                // whose type matches no loaded type is left out, and a type with
                                // no prices still gets an empty list.
                                if (response.body().getData().get(j).getServiceType().equals(mListServiceType.get(i).getName())) {
                                    // price1 and price2 come as strings and are parsed with
                                    // Float.parseFloat. For example "1500" gives 1500f, and text
                                    // that is not a number throws NumberFormatException.
                                    estimates.add(new Estimate(response.body().getData().get(j).getName(), Float.parseFloat(response.body().getData().get(j).getPrice1()), Float.parseFloat(response.body().getData().get(j).getPrice2())));
                                }
                            }

                            // The key i is the type's index in mListServiceType, which is the same
                            // as its position in the wash-type spinner.
                            mHashMap.put(i, estimates);
                        }
                        Logger.d("TAG:" + TAG, " check size hashMap = " + mHashMap.size());
                        // Counting from 0 up to size works because the loop above put exactly the
                        // keys 0 to n-1. Each Estimate then reports its changes to update.
                        for (int i = 0; i < mHashMap.size(); i++) {
                            Logger.d("TAG:" + TAG, "  size mHashMap with pos = " + i + "  " + mHashMap.get(i).size());
                            for (int j = 0; j < mHashMap.get(i).size(); j++) {
                                mHashMap.get(i).get(j).addObserver(EstimatePriceFragment.this);
                            }
                        }


                        // The grid starts on group 0, which matches the spinner's first position.
                        // The item count starts at zero.
                        mTvTotalItem.setText("0");
                        mEstimatePriceAdapter = new EstimatePriceAdapter(getActivity(), mHashMap.get(0));
                        mGridViewEstimate.setAdapter(mEstimatePriceAdapter);
                        // The spinner listeners are attached only once mHashMap is filled, because
                        // both of them read it.
                        initItemsSpinner();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDiaLogProgressLoading.isShowing()) {
                                        mDiaLogProgressLoading.dismiss();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // On a failed response the dialog is dismissed and the map is left as it was.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDiaLogProgressLoading.isShowing()) {
                                    mDiaLogProgressLoading.dismiss();
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<GETListPriceRes> call, Throwable t) {
                // On a network or parsing failure only the dialog is closed, so the grid keeps
                // whatever adapter it had before.
                Logger.d("TAG:" + TAG, " priceGetList onFailure " + t.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDiaLogProgressLoading.isShowing()) {
                                mDiaLogProgressLoading.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("TAG:" + TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("TAG:" + TAG, "onDestroy");
        // Sets the shared total and its label back to zero when the fragment is destroyed.
        EstimateDetailItemActivity.sTotal = 0f;
        mTvTotal.setText("0 Kyats");
        // The shared instance goes with the fragment, so it keeps no old view, dialog or
        // activity; getInstance then makes a new one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The filter runs both on submit and on each change of the text. Returning false leaves
     * SearchView to do its default handling.
     */
    private void searchView() {
        mSearchViewEstimate.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The adapter is null until the prices arrive, so a query typed before that
                // filters nothing.
                if (mEstimatePriceAdapter != null) {
                    mEstimatePriceAdapter.getFilter().filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (mEstimatePriceAdapter != null) {
                    mEstimatePriceAdapter.getFilter().filter(s);
                }
                return false;
            }
        });
    }

    /**
     * Attaches the wash-type and wash-time listeners. Both read the group from mHashMap at the
     * current wash-type position.
     */
    private void initItemsSpinner() {

        mSpinnerWashType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pieces = 0;
                // A new adapter is built for the chosen group. Selection and quantity are read
                // from the Estimate objects themselves, so choices made in a group are still there
                // after switching away and back.
                mEstimatePriceAdapter = new EstimatePriceAdapter(getContext(), mHashMap.get(position));
                mGridViewEstimate.setAdapter(mEstimatePriceAdapter);
                EstimateDetailItemActivity.sTotal = 0f;
                for (int j = 0; j < mHashMap.get(position).size(); j++) {
                    if (mHashMap.get(position).get(j).isSelect()) {
                        EstimateDetailItemActivity.sTotal += mHashMap.get(position).get(j).getPrice1() * mHashMap.get(position).get(j).getqTy();
                    }
                }
                // Adds 5 percent. For example, one item at 1000 with quantity 2 and one at 500
                // with quantity 1 sum to 2500, which becomes 2625.
                EstimateDetailItemActivity.sTotal += EstimateDetailItemActivity.sTotal * 0.05f;
                mTvTotal.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvTotal.setText(Utils.ConvertFloat(EstimateDetailItemActivity.sTotal) + " Kyats");
                    }
                }, 100);


                // pieces counts distinct selected items, shown as "Pieces". totalItemsSelected sums
                // their quantities. Example: one item with quantity 3 and one with quantity 2 give
                // 2 Pieces and 5 items.
                int totalItemsSelected = 0;
                for (int j = 0; j < mHashMap.get(position).size(); j++) {
                    if (mHashMap.get(position).get(j).isSelect()) {
                        pieces++;
                        totalItemsSelected += mHashMap.get(position).get(j).getqTy();
                    }
                }
                // The quantity sum goes to the item count and the number of selected items goes to
                // the pieces label.
                mTvTotalItem.setText(String.valueOf(totalItemsSelected));
                final int totalPieces = pieces;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvPieces.setText(totalPieces + " Pieces");
                    }
                });
                if (getActivity() != null) {
                    // Sets the wash time back to normal 300 ms later. This matches the total just
                    // computed, which used the normal rule.
                    mSpinnerWashTime.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSpinnerWashTime.setSelection(0);
                        }
                    }, 300);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerWashTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.d("TAG:" + TAG, " mSpinnerWashTime : onItemSelected  pos = " + position);
                // Position 0 is normal and position 1 is express. Any other position leaves the
                // total as it was.
                switch (position) {
                    case 0:
                        EstimateDetailItemActivity.sTotal = 0f;
                        // The group is read from the wash-type spinner's current position, not
                        // from the position argument.
                        for (int j = 0; j < mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).size(); j++) {
                            if (mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).isSelect()) {
                                EstimateDetailItemActivity.sTotal += mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getPrice1() * mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getqTy();
                            }
                        }
                        EstimateDetailItemActivity.sTotal += EstimateDetailItemActivity.sTotal * 0.05f;
                        mTvTotal.setText(Utils.ConvertFloat(EstimateDetailItemActivity.sTotal) + " Kyats");

                        break;
                    case 1:
                        // express wash costs 1.5 times the normal total
                        EstimateDetailItemActivity.sTotal = 0f;
                        for (int j = 0; j < mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).size(); j++) {
                            if (mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).isSelect()) {
                                EstimateDetailItemActivity.sTotal += mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getPrice1() * mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getqTy();
                            }
                        }
                        // Worked example: a selected sum of 2500 gives 2625 after the 5 percent,
                        // and 2625 times 1.5 gives 3937.5.
                        EstimateDetailItemActivity.sTotal = (EstimateDetailItemActivity.sTotal + EstimateDetailItemActivity.sTotal * 0.05f) *1.5f ;
                        mTvTotal.setText(Utils.ConvertFloat(EstimateDetailItemActivity.sTotal) + " Kyats");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Looks up the views and wires the click and focus handlers. It must run before anything
     * touches the view fields.
     */
    private void initView(View rootView) {
        mSpinnerWashType = rootView.findViewById(R.id.spinnerWashType);
        mSpinnerWashTime = rootView.findViewById(R.id.spinnerWashTime);
        mGridViewEstimate = rootView.findViewById(R.id.gridViewEstimate);
        mLlSeeDetailItem = rootView.findViewById(R.id.btnSeeDetailItem);
        mLlSeeDetailItem.setOnClickListener(this);
        mSearchViewEstimate = rootView.findViewById(R.id.searchViewEstimate);
        mSearchViewEstimate.setOnClickListener(this);
        // Hides the detail button while the search field has focus and shows it again once focus
        // leaves.
        mSearchViewEstimate.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    mLlSeeDetailItem.setVisibility(View.GONE);
                } else {
                    mLlSeeDetailItem.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvTotalItem = rootView.findViewById(R.id.tvTotalItem);
        mTvTotal = rootView.findViewById(R.id.tv_total);
        mTvPieces = rootView.findViewById(R.id.tvPieces);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchViewEstimate:
                // Opens the search field when the view itself is tapped.
                mSearchViewEstimate.setIconified(false);
                break;
            case R.id.btnSeeDetailItem:
                Intent intent = new Intent(getActivity(), EstimateDetailItemActivity.class);
                // WashTime is sent as 0 for normal. Any other position is sent as 1.
                if (mSpinnerWashTime.getSelectedItemPosition() == 0) {
                    intent.putExtra("WashTime", 0);
                } else {
                    intent.putExtra("WashTime", 1);
                }
                // WashType is the spinner position, which is also this group's key in mHashMap.
                intent.putExtra("WashType", mSpinnerWashType.getSelectedItemPosition());
                Logger.d("TAG:" + TAG, " check mSpinnerWashType.getSelectedItemPosition() = " + String.valueOf(mSpinnerWashType.getSelectedItemPosition()));
                startActivity(intent);
                break;
        }

    }

    /**
     * Loads the service types, then chains into the price request. The prices are grouped against
     * these types, so the types have to arrive first.
     */
    private void requestServiceType() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mDiaLogProgressLoading.isShowing()) {
                        mDiaLogProgressLoading.show();
                    }
                }
            });
        }
        APIInterface apiInterface = UtilsRest.getInterfaceService();
        apiInterface.priceTypeGetList().enqueue(new Callback<PriceTypeRes>() {
            @Override
            public void onResponse(Call<PriceTypeRes> call, Response<PriceTypeRes> response) {
                // Any successful response goes on to the price request, even one with an empty
                // data list. In that case the type lists keep their earlier contents.
                if (response.isSuccessful()) {
                    if (response.body().getData().size() > 0) {
                        // removeAll with the list as its own argument empties it. The two lists
                        // are refilled in the same order, which keeps their positions aligned.
                        mListServiceType.removeAll(mListServiceType);
                        mListWashType.removeAll(mListWashType);
                        mListServiceType.addAll(response.body().getData());
                        for (int i = 0; i < mListServiceType.size(); i++) {
                            mListWashType.add(mListServiceType.get(i).getName());
                        }
                        mSpinnerAdapter = new SpinnerAdapter(getContext(), mListWashType);
                        // A new adapter is set, so the spinner takes the fresh names. Its
                        // selection listener is not attached until the prices load.
                        mSpinnerWashType.setAdapter(mSpinnerAdapter);
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDiaLogProgressLoading.isShowing()) {
                                    mDiaLogProgressLoading.dismiss();
                                }
                            }
                        });
                    }
                    // The dialog is dismissed here, and requestServergetAllData shows it again for
                    // the second request.
                    requestServergetAllData();

                } else {
                    // On a failed response no price request is made, so mHashMap stays empty and
                    // the spinner listeners are never attached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDiaLogProgressLoading.isShowing()) {
                                    mDiaLogProgressLoading.dismiss();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<PriceTypeRes> call, Throwable t) {
                Logger.d("TAG:" + TAG, " priceGetList onFailure " + t.getMessage());
                // On failure the dialog is closed and no price request follows.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDiaLogProgressLoading.isShowing()) {
                                mDiaLogProgressLoading.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initProgressLoading() {
        // Translucent full-screen dialog with no title bar, showing the custom progress layout.
        mDiaLogProgressLoading = new Dialog(getContext(), android.R.style.Theme_Translucent);
        mDiaLogProgressLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDiaLogProgressLoading.setContentView(R.layout.custom_progress_dialog);
        mDiaLogProgressLoading.setCancelable(false);
    }

    @Override
    public void update(Observable observable, final Object o) {
        Logger.d("TAG:" + TAG, " public void update(Observable observable,  ");
        EstimateDetailItemActivity.sTotal = 0f;
        for (int j = 0; j < mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).size(); j++) {
            if (mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).isSelect()) {
                EstimateDetailItemActivity.sTotal += mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getPrice1() * mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getqTy();
            }
        }
        // Redraws the grid so the changed item shows its new state.
        mEstimatePriceAdapter.notifyDataSetChanged();
        // Normal wash multiplies the sum by 1.05. Any other position multiplies it by 1.05 and
        // then by 1.5, so 2500 gives 2625 for normal and 3937.5 for express.
        if (mSpinnerWashTime.getSelectedItemPosition() ==0) {
            EstimateDetailItemActivity.sTotal += EstimateDetailItemActivity.sTotal * 0.05f;
        }else {
            EstimateDetailItemActivity.sTotal = (EstimateDetailItemActivity.sTotal + EstimateDetailItemActivity.sTotal * 0.05f) *1.5f ;
        }
        mTvTotal.setText(Utils.ConvertFloat(EstimateDetailItemActivity.sTotal) + " Kyats");
        int pieces = 0;
        int totalItemsSelected = 0;
        for (int j = 0; j < mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).size(); j++) {
            if (mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).isSelect()) {
                pieces++;
                totalItemsSelected += mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getqTy();

            }
        }
        // Same counting as in the wash-type listener: selected items give the pieces and their
        // quantities give the item total.
        mTvTotalItem.setText(String.valueOf(totalItemsSelected));
        final int totalPieces = pieces;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvPieces.setText(totalPieces + " Pieces");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after prices are loaded. It shows sTotal as it stands, without recomputing it,
        // and then recounts the pieces and quantities for the current group.
        if (!mHashMap.isEmpty()) {
            Logger.d("TAG:" + TAG, " onResume " + Utils.ConvertFloat(EstimateDetailItemActivity.sTotal));
            mTvTotal.setText(Utils.ConvertFloat(EstimateDetailItemActivity.sTotal) + " Kyats");
            int pieces = 0;
            int totalItemsSelected = 0;
            for (int j = 0; j < mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).size(); j++) {
                if (mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).isSelect()) {
                    pieces++;
                    totalItemsSelected += mHashMap.get(mSpinnerWashType.getSelectedItemPosition()).get(j).getqTy();
                }
            }
            mTvTotalItem.setText(String.valueOf(totalItemsSelected));
            final int totalPieces = pieces;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvPieces.setText(totalPieces + " Pieces");
                }
            });
        }

    }

}
