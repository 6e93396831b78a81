/*
 * Feeds a RecyclerView with one row per AddressRes followed by a single footer row showing the
 * "add address" label. getItemCount adds one to the list size, and getItemViewType marks the last
 * position as the footer. onCreateViewHolder and onBindViewHolder then build and fill the matching
 * holder type. Edit and delete taps in an address row are passed, with the bound position, to the
 * ListCallback given through setOnListCallback; until one is set, those taps do nothing. The
 * caller's list is stored as given, not copied, so the adapter reads whatever it currently holds.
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
import com.app.mmbod.laundrymm.rest.model.userinfo.AddressRes;

import java.util.ArrayList;

public class EditProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holds only real addresses; the footer has no entry here and exists only through the extra
     * count in getItemCount.
     */
    private ArrayList<AddressRes> mListAddress;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Set by the screen that shows this adapter; each instance keeps its own.
     */
    private ListCallback mCallback;


    public EditProfileAdapter(Context context, ArrayList<AddressRes> listAddress) {
        mContext = context;
        mListAddress = listAddress;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so one of the two branches below
        // assigns the holder.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_address, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_profile_setting_address, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.txtTitleFooter.setText(mContext.getString(R.string.fragment_address_add));

        } else if (holder instanceof ItemViewHolder) {
            // Only reached for positions below the list size, because the position equal to the
            // size is the footer, so get() stays in range.
            final AddressRes address = getItem(position);
            ItemViewHolder holderItem = ((ItemViewHolder) holder);
            holderItem.tvNameAddress.setText(address.getName());

            // Joins the parts with ", " in a fixed order, for example home "12", street "Main St",
            // empty unit, township "North", city "Yangon" gives "12, Main St, North, Yangon".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(address.getHomeNo()).append(", ");
            stringBuilder.append(address.getStreetName()).append(", ");
            // getUnitNo() must not return null here; an empty unit number drops both the unit and
            // its trailing separator.
            if (!address.getUnitNo().equals("")) {
                stringBuilder.append(address.getUnitNo()).append(", ");
            }
            stringBuilder.append(address.getTownShip()).append(", ");
            stringBuilder.append(address.getCity());

            holderItem.tvDesAddress.setText(stringBuilder.toString());

            // The listener captures the position passed to this bind, and the callback receives
            // that index into the address list.
            holderItem.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onClickEdit(position);
                    }
                }
            });

            holderItem.llDelete.setOnClickListener(new View.OnClickListener() {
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
        // The extra one is the footer, so an empty address list still shows one row: the
        // add-address footer.
        return mListAddress.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (isPositionFooter(position)) ? TYPE_FOOTER : TYPE_ITEM;

    }


    /**
     * With 3 addresses, positions 0 to 2 are address rows and position 3 is the footer.
     */
    private boolean isPositionFooter(int position) {
        return position == mListAddress.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameAddress;
        public TextView tvDesAddress;
        public LinearLayout llEdit;
        public LinearLayout llDelete;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvNameAddress = (TextView) itemView.findViewById(R.id.tvNameAddress);
            tvDesAddress = (TextView) itemView.findViewById(R.id.tvDesAddress);
            llEdit = (LinearLayout) itemView.findViewById(R.id.llEdit);
            llDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            txtTitleFooter = (TextView) itemView.findViewById(R.id.tvFooter);
        }
    }

    private AddressRes getItem(int position) {
        return mListAddress.get(position);
    }


    /**
     * Positions given to these methods index the address list directly, since address rows come
     * before the footer.
     */
    public interface ListCallback {
        void onClickEdit(int position);

        void onClickDelete(int position);
    }


    public void setOnListCallback(ListCallback callback) {
        mCallback = callback;
    }
}
