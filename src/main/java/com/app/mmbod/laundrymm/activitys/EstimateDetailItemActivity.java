/*
 * Builds a price estimate for the laundry items of one wash type and lets the user delete items or
 * change their quantities. The wash type and wash time come from the launching Intent's "WashType"
 * and "WashTime" extras. The wash type picks a list from EstimatePriceFragment.mHashMap, and this
 * screen reads and edits that list in place, so any other code holding the map sees its changes.
 * Each path that changes the list recomputes the static sTotal from the selected items and writes
 * it to the total label. The adapter gets the same list, and this activity is passed to it as its
 * ListCallback.
 */
package com.app.mmbod.laundrymm.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.adpaters.EstimateDetailAdapter;
import com.app.mmbod.laundrymm.fragments.EstimatePriceFragment;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.Utils;

public class EstimateDetailItemActivity extends AppCompatActivity implements View.OnClickListener, EstimateDetailAdapter.ListCallback {
    private String TAG = "EstimateDetailItemAtv";
    private LinearLayout mLlBackArrow;
    private TextView mTvNoEstimate;
    private RecyclerView mRecycleViewEstimate;
    private EstimateDetailAdapter mEstimateDetailAdapter;
    private TextView mTvTotal;
    private LinearLayout mLLBackEstimate;
    /**
     * Static, so it outlives the activity and is shared by every instance. onCreate resets it to 0
     * before summing, and each callback resets it before recomputing, so it never accumulates
     * across runs.
     */
    public static float sTotal = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_estimate_detail_item);
        initView();
        sTotal = 0;
        // WashTime 0 gives the plain rate. Any other value, including the -1 default when the
        // extra is missing, takes the 1.5x branch. Example: selected items at 1000 x 2 and 500 x 1
        // sum to 2500, so WashTime 0 gives 2625 and any other time gives 3937.5.
        if (getIntent().getIntExtra("WashTime", -1) == 0) {
            // Only items with isSelect() true add price1 times quantity. The list is looked up
            // again from the map on every access rather than held in a local.
            for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                    float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                    sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                }
            }
            // add 5% to the sum
            sTotal = sTotal + sTotal * 0.05F;
            // The last argument matches the WashTime branch: 0 here and 1 in the else branch, so
            // the adapter receives the same 0/1 choice that picked the formula above.
            mEstimateDetailAdapter = new EstimateDetailAdapter(getApplicationContext(), EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)), EstimateDetailItemActivity.this, 0);
        } else {
            for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                    float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                    sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                }
            }

            // add 5%, then 1.5x for the other wash time
            sTotal = (sTotal + sTotal * 0.05F) * 1.5F;
            mEstimateDetailAdapter = new EstimateDetailAdapter(getApplicationContext(), EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)), EstimateDetailItemActivity.this, 1);
        }


        // The label is set here once with the starting total; later changes update it from the
        // callbacks below.
        mTvTotal.setText(Utils.ConvertFloat(sTotal) + " Kyats");
        mRecycleViewEstimate.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // setHasFixedSize(true) tells the RecyclerView that changes to its items don't alter its
        // own size, so it can skip relaying itself out.
        mRecycleViewEstimate.setHasFixedSize(true);
        mRecycleViewEstimate.setItemAnimator(new DefaultItemAnimator());
        mRecycleViewEstimate.setAdapter(mEstimateDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // The back arrow forwards its click to llBackEstimate, so both controls end in the
            // onBackPressed call below through this same method.
            case R.id.frame_layout_back_arrow:
                mLLBackEstimate.performClick();
                break;
            case R.id.llBackEstimate:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Must run before the total and the RecyclerView are set up in onCreate, because those calls
     * use the fields assigned here. Both back controls get this activity as their click listener.
     */
    private void initView() {
        mLlBackArrow = findViewById(R.id.frame_layout_back_arrow);
        mLlBackArrow.setOnClickListener(this);
        mTvNoEstimate = findViewById(R.id.tvNoEstimate);
        mRecycleViewEstimate = findViewById(R.id.rvEstimate);
        mTvTotal = findViewById(R.id.tv_total_price);
        mLLBackEstimate = findViewById(R.id.llBackEstimate);
        mLLBackEstimate.setOnClickListener(this);
    }

    @Override
    public void onClickDelete(final int position, int valueQtyCurrent, String price) {

        Logger.d("TAG:" + TAG, " delete  " + position);
        // Deleting clears the selection flag and zeroes the quantity instead of removing the
        // entry. The item stays in the list but no longer counts toward sTotal.
        EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(position).setSelect(false);
        EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(position).setqTy(0);
        mEstimateDetailAdapter.notifyDataSetChanged();
        // Same recompute as in onCreate: reset the total, sum the selected items, then apply the
        // WashTime formula.
        sTotal = 0;
        if (getIntent().getIntExtra("WashTime", -1) == 0) {
            for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                    float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                    sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                }
            }
            sTotal = sTotal + sTotal * 0.05F;
        } else {
            for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                    float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                    sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                }
            }
            sTotal = (sTotal + sTotal * 0.05F) * 1.5F;
        }
        // The label is written 50 ms later on the UI thread and reads sTotal at that moment, so it
        // shows whatever value the static field holds when the runnable runs.
        mTvTotal.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvTotal.setText(Utils.ConvertFloat(sTotal) + " Kyats");

            }
        }, 50);
    }

    @Override
    public void onClickUpQty(final int position, final int valueCurrent, String price) {
        Logger.d("TAG:" + TAG, " Up Qty  " + position + " price " + price);
        // The new quantity comes from the valueCurrent the caller passes, not from the stored
        // item, so an item shown with 2 becomes 3. The selection flag is left as it is, so an
        // unselected item's count changes without moving the total.
        EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(position).setqTy(valueCurrent + 1);
        mEstimateDetailAdapter.notifyDataSetChanged();
        sTotal = 0;
        if (getIntent().getIntExtra("WashTime", -1) == 0) {
            for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                    float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                    sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                }
            }
            sTotal = sTotal + sTotal * 0.05F;
        } else {
            for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                    float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                    sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                }
            }
            sTotal = (sTotal + sTotal * 0.05F) * 1.5F;
        }
        mTvTotal.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvTotal.setText(Utils.ConvertFloat(sTotal) + " Kyats");

            }
        }, 50);
    }

    @Override
    public void onClickDownQty(final int position, final int valueCurrent, String price) {
        Logger.d("TAG:" + TAG, " Down QTy " + position);
        // Quantities never drop below 1 through this path. With valueCurrent 3 the item becomes 2,
        // but with valueCurrent 1 the check fails and nothing changes, not even the label;
        // removing an item goes through onClickDelete.
        if ((valueCurrent - 1) > 0) {
            EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(position).setqTy(valueCurrent - 1);
            mEstimateDetailAdapter.notifyDataSetChanged();
            sTotal = 0;
            if (getIntent().getIntExtra("WashTime", -1) == 0) {
                for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                    if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                        float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                        sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                    }
                }
                sTotal = sTotal + sTotal * 0.05F;
            } else {
                for (int i = 0; i < EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).size(); i++) {
                    if (EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).isSelect()) {
                        float unitPrice = EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getPrice1();
                        sTotal = sTotal + unitPrice * EstimatePriceFragment.mHashMap.get(getIntent().getIntExtra("WashType", -1)).get(i).getqTy();
                    }
                }
                sTotal = (sTotal + sTotal * 0.05F) * 1.5F;
            }
            mTvTotal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvTotal.setText(Utils.ConvertFloat(sTotal) + " Kyats");

                }
            }, 50);
        }
    }
}
