/*
 * Shows one tab of a price list. The fragment reads a tab name and a parcelable list of services
 * from its arguments, keeps only the services whose service type equals that tab name, and lists
 * them in a RecyclerView through the inner adapter. The adapter builds each row's price text from
 * two price fields and shades alternate rows. The arguments must be set before the view is
 * created, because filtering happens only in onCreateView.
 */
package com.app.mmbod.laundrymm.fragments.pricelist;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.model.price.Datum;
import com.app.mmbod.laundrymm.utils.Logger;

import java.util.ArrayList;

public class ServiceFragment extends Fragment {

    private final String TAG = "ServiceFragment";
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds every service passed in. It stays an empty list when no arguments were given, so the
     * filter loop then adds nothing.
     */
    private ArrayList<Datum> mListService = new ArrayList<>();
    /**
     * The rows actually shown. The adapter is built around this same list object.
     */
    private ArrayList<Datum> mListServiceOfType = new ArrayList<>();
    /**
     * Compared with equals against each service's type, so the match is exact and case-sensitive.
     */
    private String TabName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_wash, container, false);
        initView(rootView);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            TabName = bundle.getString("TabName");
            mListService = bundle.getParcelableArrayList("Service");
            Logger.d("TAG: " + TAG, mListService.get(0).getName());
            Logger.d("TAG: " + TAG, TabName);
        }
        // Cleared before filling so that creating the view again on the same fragment does not
        // repeat rows.
        mListServiceOfType.removeAll(mListServiceOfType);
        for (int i = 0; i < mListService.size(); i++) {
            if (mListService.get(i).getServiceType().equals(TabName)) {
                mListServiceOfType.add(mListService.get(i));
            }
        }
        // With no matching service, no adapter or layout manager is set and the list stays empty.
        if (!mListServiceOfType.isEmpty()) {
            mAdapter = new NormalWashAdapter(mListServiceOfType, getContext());
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    private void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_to_request);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.orange, R.color.green);
        // Pulling to refresh only hides the spinner again; the list is not reloaded.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private class NormalWashAdapter extends RecyclerView.Adapter<NormalWashAdapter.RecycleViewHolder> {
        private String TAG = "NormalWashAdapter";
        private ArrayList<Datum> mLists = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public NormalWashAdapter(ArrayList<Datum> mLists, Context context) {
            this.mLists = mLists;
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.price_list_items, parent, false);
            return new RecycleViewHolder(itemView);
        }

        /**
         * Price2 picks the format. "0" shows price1 alone, "-1" appends "  - Above", and any other
         * value gives a range, so price1 "5000" with price2 "8000" reads "5000 - 8000". Even
         * positions get a white background and odd ones a light gray, so rows 0, 1 and 2 go white,
         * gray, white.
         */
        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            holder.tvName.setText(mLists.get(position).getName());
            String cost = mLists.get(position).getPrice1();
            if (mLists.get(position).getPrice2().equals("0")) {
                holder.tvCost.setText(cost);
            } else if (mLists.get(position).getPrice2().equals("-1")) {
                holder.tvCost.setText(cost + "  - Above");
            } else {
                holder.tvCost.setText(cost + " - " + mLists.get(position).getPrice2());
            }
            if (position % 2 == 0) {
                holder.llItemView.setBackgroundColor(Color.WHITE);
            } else {
                holder.llItemView.setBackgroundColor(Color.rgb(247, 247, 247));
            }
        }

        @Override
        public int getItemCount() {
            return mLists.size();
        }

        /**
         * Looks up the name, price and row-container views once per inflated row, so binding only
         * sets text and color.
         */
        public class RecycleViewHolder extends RecyclerView.ViewHolder {

            private TextView tvName, tvCost;
            private LinearLayout llItemView;

            public RecycleViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvCost = (TextView) itemView.findViewById(R.id.tv_cost);
                llItemView = (LinearLayout) itemView.findViewById(R.id.ll_item_view);
            }
        }

    }

}
