/*
 * Shows estimate items, each with its name and, for selected items, a quantity badge, in an
 * adapter-backed grid or list. Tapping an item changes the shared Estimate object in place and
 * refreshes the view. Filtering matches names by case-insensitive prefix against a snapshot of the
 * entries taken at construction, then replaces the displayed list with the matches. The snapshot
 * and the displayed list hold the same Estimate objects, so quantities and selections set while a
 * filter is active are kept when the filter is cleared.
 */
package com.app.mmbod.laundrymm.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.model.estimate.Estimate;

import java.util.ArrayList;

public class EstimatePriceAdapter extends BaseAdapter implements Filterable {


    private Context context;
    /**
     * The list currently displayed; getFilter's publishResults replaces it, so it can be the
     * caller's list, a filtered list or the snapshot itself.
     */
    private ArrayList<Estimate> mEstimatePrices;
    private String TAG = "EstimatePriceAdapter";
    private LayoutInflater layoutInflater;
    /**
     * Snapshot of all entries that filtering always searches, so narrowing one filter and then
     * widening it can still find entries hidden by the earlier filter.
     */
    private ArrayList<Estimate> arraylist;

    public EstimatePriceAdapter(Context context, ArrayList<Estimate> arrayList) {
        this.context = context;
        this.mEstimatePrices = arrayList;
        // A new list holding the same Estimate references, so replacing mEstimatePrices later
        // never shrinks the set of entries that filtering searches.
        arraylist = new ArrayList<>();
        arraylist.addAll(mEstimatePrices);
    }

    @Override
    public int getCount() {
        return mEstimatePrices.size();
    }

    @Override
    public Object getItem(int position) {
        return mEstimatePrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when filtering reorders or drops rows.
        return position;
    }

    /*
    *   Shows the quantity only for selected items; tapping an item selects it and increments its quantity.
    *  */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Estimate estimatePrice = mEstimatePrices.get(position);
        layoutInflater = LayoutInflater.from(context);

        ViewHolder viewHolder;


        // Recycled views reuse the holder stored in their tag, which saves repeating findViewById
        // for each row.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.item_gird_estimate_price, null);
            viewHolder = new ViewHolder();
            viewHolder.tvNameEstimate = (TextView) convertView.findViewById(R.id.tvNameEstimate);
            viewHolder.tvNumberEstimate = (TextView) convertView.findViewById(R.id.tvNumberEstimate);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Visibility is set in both branches because a recycled view may still carry the badge
        // state of the item it showed before.
        if (estimatePrice.isSelect()) {
            viewHolder.tvNumberEstimate.setVisibility(View.VISIBLE);
            viewHolder.tvNumberEstimate.setText(String.valueOf(estimatePrice.getqTy()));
        } else {
            viewHolder.tvNumberEstimate.setVisibility(View.GONE);
        }


        viewHolder.tvNameEstimate.setText(estimatePrice.getNameEstimate());


        // Replaced on every getView call so a recycled view always acts on the item at its current
        // position in mEstimatePrices.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, an unselected item with qty 0 becomes selected with qty 1, and a
                // second tap makes it 2.
                mEstimatePrices.get(position).setqTy(estimatePrice.getqTy() + 1);
                mEstimatePrices.get(position).setSelect(true);
                notifyDataSetChanged();

            }

        });
        return convertView;
    }

    protected class ViewHolder {

        private TextView tvNameEstimate;
        private TextView tvNumberEstimate;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // With an empty constraint the displayed list becomes the snapshot object itself
                // rather than a copy.
                mEstimatePrices = (ArrayList<Estimate>) results.values;
                notifyDataSetChanged();


            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults results = new Filter.FilterResults();
                ArrayList<Estimate> FilteredArrList = new ArrayList<>();

                if (arraylist == null) {
                    arraylist = new ArrayList<>(mEstimatePrices); // saves the original data in arraylist
                }


                /********
                 *
                 *  If constraint(CharSequence that is received) is null or empty returns the original values (arraylist)
                 *  else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = arraylist.size();
                    // The snapshot itself is returned, not a copy, for an empty or null
                    // constraint.
                    results.values = arraylist;
                } else {
                    // Lowercased once here so each name only needs lowercasing inside the loop;
                    // both use the default locale.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < arraylist.size(); i++) {
                        String data = arraylist.get(i).getNameEstimate();
                        // Prefix match only: "sh" matches "Shirt" but not "T-Shirt", and
                        // getNameEstimate must not return null.
                        if (data.toLowerCase().startsWith(constraint.toString())) {
                            FilteredArrList.add(arraylist.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }

        };
        return filter;
    }


}
