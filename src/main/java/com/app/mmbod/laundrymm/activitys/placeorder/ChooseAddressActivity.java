/*
 * Lets the user pick one saved delivery address and returns its name and id to the caller.
 * onCreate binds the views and immediately fetches the address list with the session's JWT token.
 * The entry flagged default becomes the initial selection, and the list is shown in a RecyclerView
 * through the nested adapter. The adapter works on the same list object as the activity, so
 * tapping a row rewrites the default flags in place and updates the chosen name and id that Done
 * returns. Adding an address opens AddNewAddressActivity with request code 0, and a RESULT_OK
 * reply clears the list and fetches it again.
 */
package com.app.mmbod.laundrymm.activitys.placeorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.UtilsRest;
import com.app.mmbod.laundrymm.rest.method.APIInterface;
import com.app.mmbod.laundrymm.rest.model.order.address.Datum;
import com.app.mmbod.laundrymm.rest.model.order.address.GetCurrentAddressResponse;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.SessionManager;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class ChooseAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = "ChooseAddressAtv";
    private FrameLayout mFrameLayoutBackArrow;
    private Button mBtnDone, mBtnAddNewAddress;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced by the server's list on each successful fetch and then shared by reference with the
     * adapter. Its size also gates the five-address limit on adding.
     */
    private ArrayList<Datum> mLists = new ArrayList<Datum>();
    private SessionManager mSessionManager;
    private TextView mTvNoItems;
    /**
     * Name and id of the currently selected address, set from the default entry on load and from
     * row taps, and returned by Done. They start as null and 0.
     */
    private String mNameAddressChoosed;
    private int mIdAddressChoosed;
    private Dialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);

        initView();
        mSessionManager = new SessionManager(getApplicationContext());
        requestServerGetData();
    }

    private void requestServerGetData() {
        progress.show();
        HashMap<String, String> hashMap = mSessionManager.getUserDetails();
        if (hashMap != null) {
            Logger.d("TAG:" + TAG, " token present : " + (hashMap.get("token") != null));
            // The stored token is sent with a "JWT " prefix, matching the add-address request.
            String token = "JWT " + hashMap.get("token");
            APIInterface apiInterface = UtilsRest.getInterfaceService();
            Call<GetCurrentAddressResponse> call = apiInterface.deliveryAddressGetCurrentAddress(token);
            call.enqueue(new retrofit2.Callback<GetCurrentAddressResponse>() {
                @Override
                public void onResponse(Call<GetCurrentAddressResponse> call, Response<GetCurrentAddressResponse> response) {
                    Logger.d("TAG:" + TAG, " onResponse code : " + response.code() + " message :" + response.message());
                    if (response.isSuccessful() && response.errorBody() == null) {
                        Logger.d("TAG:" + TAG, " check response " + response.body().getSuccess().toString());
                        mLists = response.body().getData();
                        // Scans the whole list. If several entries are flagged default the last
                        // one wins, and if none is, the previous selection values are kept.
                        for (int i = 0; i < mLists.size(); i++) {
                            if (mLists.get(i).getDefault()) {
                                mNameAddressChoosed = mLists.get(i).getName();
                                mIdAddressChoosed = mLists.get(i).getId();
                            }
                        }
                        // An empty list hides the RecyclerView, shows the empty message and
                        // disables Done so nothing can be confirmed.
                        if (mLists.size() == 0) {
                            mTvNoItems.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mBtnDone.setEnabled(false);
                        } else {
                            mTvNoItems.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mBtnDone.setEnabled(true);
                            // A new adapter and layout manager are built on every successful
                            // fetch, each wrapping the freshly received list.
                            mAdapter = new ChooseAddressAdapter(mLists, ChooseAddressActivity.this);
                            mLayoutManager = new LinearLayoutManager(ChooseAddressActivity.this, LinearLayoutManager.VERTICAL, false);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                        progress.dismiss();

                    } else {
                        // Non-2xx replies leave the earlier list and views as they were, apart
                        // from closing the dialog.
                        progress.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<GetCurrentAddressResponse> call, Throwable t) {
                    Logger.d("TAG:" + TAG, " onFailure ");
                    progress.dismiss();
                }
            });

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when launching AddNewAddressActivity, and only a saved
        // address (RESULT_OK) triggers a reload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Logger.d("TAG:" + TAG, " data from add new ");
            // This clears the list the adapter also holds, and tells the adapter, until it is
            // replaced by the fresh server data.
            mLists.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            requestServerGetData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-visible dialog before the activity's window goes away avoids a
        // leaked-window error, e.g. when the user leaves while a fetch is pending.
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    private void initView() {
        mFrameLayoutBackArrow = (FrameLayout) findViewById(R.id.frame_layout_back_arrow);
        mFrameLayoutBackArrow.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mBtnDone = (Button) findViewById(R.id.btn_done);
        mBtnDone.setOnClickListener(this);
        mBtnAddNewAddress = (Button) findViewById(R.id.btn_add_new_address);
        mBtnAddNewAddress.setOnClickListener(this);
        mTvNoItems = (TextView) findViewById(R.id.tv_no_item);
        progress = new Dialog(this, android.R.style.Theme_Translucent);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.custom_progress_dialog);
        progress.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_layout_back_arrow:
                onBackPressed();
                break;
            case R.id.btn_done:
                // Returns the current selection as the extras "NameAddress" and "IdAddress",
                // holding whatever the last load or tap set.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("NameAddress", mNameAddressChoosed);
                bundle.putInt("IdAddress", mIdAddressChoosed);
                //Add the bundle to the intent
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_add_new_address:
                // With five or more addresses already listed, a long toast is shown and no add
                // screen opens. With four, the add screen opens.
                if (mLists.size() >= 5) {
                    Logger.d("TAG:" + TAG, " check size " + mLists.size());
                    Utils.showToastLong(ChooseAddressActivity.this, R.string.fragment_address_add);
                    break;
                } else {
                    Intent intentAddAddress = new Intent(this, AddNewAddressActivity.class);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the add screen
                    // in this task to the front instead of stacking a second one.
                    intentAddAddress.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intentAddAddress, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the list instance passed in, and its own mLists field shadows the activity's. It
     * renders each address as a row and lets a tap move the single default flag.
     */
    private class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.RecycleViewHolder> {
        private String TAG = "ChooseAddressAdapter";
        private ArrayList<Datum> mLists = new ArrayList<Datum>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public ChooseAddressAdapter(ArrayList<Datum> mLists, Context context) {
            this.mLists = mLists;
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.choose_address_custom_recycle_view, parent, false);
            return new RecycleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecycleViewHolder holder, int position) {
            // The pressed icon marks the row flagged default, which is the current selection.
            if (mLists.get(position).getDefault()) {
                holder.imgChoose.setImageResource(R.drawable.ic_order_time_short_wash_press);
            } else {
                holder.imgChoose.setImageResource(R.drawable.ic_order_time_short_wash_normal);
            }
            holder.tvTitle.setText(mLists.get(position).getName());
            // Joins the parts with ", " and skips an empty unit number: home 12, street Main, unit
            // "", township T and city C give "12, Main, T, C".
            StringBuilder sb = new StringBuilder();
            sb.append(mLists.get(position).getHomeNo()).append(", ");
            sb.append(mLists.get(position).getStreetName()).append(", ");
            if (!mLists.get(position).getUnitNo().equals("")) {
                sb.append(mLists.get(position).getUnitNo()).append(", ");
            }
            sb.append(mLists.get(position).getTownShip()).append(", ");
            sb.append(mLists.get(position).getCity());
            holder.tvDes.setText(sb.toString());
        }

        @Override
        public int getItemCount() {
            return mLists.size();
        }

        public class RecycleViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle, tvDes;
            private ImageView imgChoose;

            public RecycleViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvDes = (TextView) itemView.findViewById(R.id.tv_description);
                imgChoose = (ImageView) itemView.findViewById(R.id.img_choose);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already-selected row does nothing. Otherwise every flag is
                        // cleared, the tapped row is flagged, and its name and id become the
                        // activity's selection. The flags change only in this in-memory list, and
                        // notifyDataSetChanged redraws every row so the icon moves.
                        if (!(mLists.get(getAdapterPosition()).getDefault())) {
                            for (int i = 0; i < mLists.size(); i++) {
                                mLists.get(i).setDefault(false);
                            }
                            mNameAddressChoosed = mLists.get(getAdapterPosition()).getName();
                            mIdAddressChoosed = mLists.get(getAdapterPosition()).getId();
                            mLists.get(getAdapterPosition()).setDefault(true);
                            notifyDataSetChanged();
                        }
                    }
                });

            }

        }
    }

}
