/*
 * Shows a user's phone numbers in a RecyclerView, with one row per PhoneRes and add and delete
 * controls on each row. A row's add and delete taps report the position bound in onBindViewHolder.
 * A tap on the whole row goes through the static ViewHolder to onItemClick with the holder's
 * current adapter position. All three go through one static ListCallback, so every instance of
 * this adapter shares the most recently set callback.
 */
package com.app.mmbod.laundrymm.adpaters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.rest.model.userinfo.PhoneRes;

import java.util.ArrayList;

public class EditProfilePhoneAdapter extends RecyclerView.Adapter<EditProfilePhoneAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Static so the static ViewHolder can reach it; setting it from any instance replaces it for
     * all instances.
     */
    private static ListCallback mCallback;
    private ArrayList<PhoneRes> mListPhones;

    public EditProfilePhoneAdapter(Context context, ArrayList<PhoneRes> listPhones) {

        mContext = context;
        mListPhones = listPhones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the parent but not attached, so the row gets the RecyclerView's layout
        // params.
        View itemView = inflater.inflate(R.layout.item_list_phone_profile, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        if (!mListPhones.isEmpty()) {

            // position is within 0 to size-1 because getItemCount returns the list size.
            PhoneRes phoneRes = mListPhones.get(position);
            viewHolder.tvPhoneUser.setText(phoneRes.getPhoneNumber());

            // Add and delete both send the index bound here; they are skipped while no callback is
            // set.
            viewHolder.llAddPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onClickAdd(position);
                    }
                }
            });

            viewHolder.llDeletePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onClickDelete(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mListPhones.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPhoneUser;
        public LinearLayout llAddPhone;
        public LinearLayout llDeletePhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPhoneUser = (TextView) itemView.findViewById(R.id.tvPhoneUser);
            llAddPhone = (LinearLayout) itemView.findViewById(R.id.llAddPhone);
            llDeletePhone = (LinearLayout) itemView.findViewById(R.id.llDeletePhone);
            // Registers the holder itself for whole-row taps, which are separate from the add and
            // delete controls inside the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the holder's current position, which can differ from the
            // bound one after list changes or be RecyclerView.NO_POSITION during a layout update.
            mCallback.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ListCallback {

        void onClickAdd(int position);

        void onClickDelete(int position);

        void onItemClick(View view, int position);
    }

    /**
     * Writes the shared static field, so it affects every EditProfilePhoneAdapter, not just this
     * one.
     */
    public void setOnListCallback(ListCallback callback) {
        mCallback = callback;
    }


}
