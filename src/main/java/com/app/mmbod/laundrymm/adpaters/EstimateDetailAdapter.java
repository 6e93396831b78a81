/*
 * Lists the selected estimate entries in a RecyclerView with name, quantity, price and up, down
 * and delete controls. Unselected entries still take a position but get an empty placeholder
 * layout and are never filled. Because of that, adapter positions stay equal to indices in
 * mListEstimate. The price shown depends on mType: the base price when it is 0, or 1.5 times the
 * base price otherwise. Taps do not change the data here; they report position, quantity and the
 * displayed price text to the ListCallback given at construction, and that callback is expected to
 * update the list.
 */
package com.app.mmbod.laundrymm.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.model.estimate.Estimate;
import com.app.mmbod.laundrymm.utils.Logger;
import com.app.mmbod.laundrymm.utils.Utils;

import java.util.ArrayList;

public class EstimateDetailAdapter extends RecyclerView.Adapter<EstimateDetailAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Estimate> mListEstimate;
    private ListCallback mCallback;
    /**
     * 0 shows price1 as is; any other value shows price1 multiplied by 1.5.
     */
    private int mType;

    public EstimateDetailAdapter(Context context, ArrayList<Estimate> listEstimate, ListCallback listCallback, int type) {
        mContext = context;
        mListEstimate = listEstimate;
        this.mCallback = listCallback;
        this.mType = type;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;

        // viewType comes from getItemViewType: 1 for a selected entry with the full row, 0 for an
        // unselected one with the placeholder.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.item_list_estimate_detail, parent, false);
                viewHolder = new ViewHolder(itemView, viewType);

                break;
            case 0:
                // The placeholder holder has all view fields left null, which is fine because
                // binding skips unselected entries.
                View view0 = inflater.inflate(R.layout.custom_items_null, parent, false);
                viewHolder = new ViewHolder(view0, 0);
                break;
        }

        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // The view type follows the entry's current selection, so changing isSelect and notifying
        // the adapter swaps the layout used at that position.
        return mListEstimate.get(position).isSelect() ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Unselected entries render the empty placeholder and need no binding.
        boolean checkItem = mListEstimate.get(position).isSelect();


        if (checkItem) {
            final Estimate estimate = mListEstimate.get(position);

            holder.tvNameEstimate.setText(estimate.getNameEstimate());
            holder.tvQty.setText(String.valueOf(estimate.getqTy()));

            if (mType == 0) {
                holder.tvPrice.setText(Utils.ConvertFloat(estimate.getPrice1()));
            } else {
                // For example, a price1 of 2000 is shown as Utils.ConvertFloat(3000f) when mType
                // is not 0.
                holder.tvPrice.setText(Utils.ConvertFloat(estimate.getPrice1() * 1.5f));
            }

            holder.imgDownQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The price is passed as the text currently shown in tvPrice, so it already
                    // includes the 1.5 factor when mType is not 0.
                    mCallback.onClickDownQty(position, estimate.getqTy(), holder.tvPrice.getText().toString());
                }
            });

            holder.imgUpQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d("TAG:EstimateDetail", " getItemId" + getItemId(position));
                    // qty is read from the Estimate when tapped, so it reflects any change made to
                    // that object since binding.
                    mCallback.onClickUpQty(position, estimate.getqTy(), holder.tvPrice.getText().toString());

                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete checks for a null callback, while up and down call it directly, so a
                    // callback is needed whenever selected rows are shown.
                    if (mCallback != null) {
                        mCallback.onClickDelete(position, estimate.getqTy(), holder.tvPrice.getText().toString());
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return mListEstimate.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameEstimate;
        public TextView tvQty;
        public TextView tvPrice;
        public TextView tvDelete;

        private ImageView imgDownQty;
        private ImageView imgUpQty;

        /**
         * viewType picks which views to look up; only type 1 has the row views, and other types
         * leave every field null.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case 1:
                    tvNameEstimate = (TextView) itemView.findViewById(R.id.tvNameEstimate);

                    imgDownQty = (ImageView) itemView.findViewById(R.id.imgDownQty);

                    tvQty = (TextView) itemView.findViewById(R.id.tvQty);
                    imgUpQty = (ImageView) itemView.findViewById(R.id.imgUpQty);

                    tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                    tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
                    break;

            }


        }
    }

    /**
     * Each method receives the list position, the entry's current quantity and the price text as
     * displayed.
     */
    public interface ListCallback {

        void onClickUpQty(int position, int qty, String price);

        void onClickDownQty(int position, int qty, String price);

        void onClickDelete(int position, int qty, String price);
    }


}
