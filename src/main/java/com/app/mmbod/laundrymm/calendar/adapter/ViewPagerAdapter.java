/*
 * Supplies a view pager with ten pages, each a fresh ContactFragment, titled by month from January
 * at position 0 to October at position 9. Because getItemPosition reports every page as gone, a
 * data-set change makes the pager drop and rebuild all live pages instead of keeping them.
 */
package com.app.mmbod.laundrymm.calendar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.app.mmbod.laundrymm.fragments.ContactFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private String TAG = "PagerAdapter";


    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

        @Override
        public Fragment getItem(int position) {
            // Every titled position gets a page; the state pager adapter needs one for each.
            return new ContactFragment();
        }

        @Override
        public int getCount() {
            // Fixed at ten, matching the ten titled cases in getPageTitle, so positions run from 0
            // to 9.
            return 10;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = "";
            switch (position) {
                case 0:
                    title = "January";
                    break;
                case 1:
                    title = "February";
                    break;
                case 2:
                    title = "March";
                    break;
                case 3:
                    title = "April";
                    break;
                case 4:
                    title = "May";
                    break;
                case 5:
                    title = "June";
                    break;
                case 6:
                    title = "July";
                    break;
                case 7:
                    title = "August";
                    break;
                case 8:
                    title = "September";
                    break;
                case 9:
                    title = "October";
                    break;

                // Only a position outside 0 to 9 reaches this branch, and it then takes the base
                // class title.
                default:
                    title = super.getPageTitle(position);
                    break;
            }

            return title;
        }

    /**
     * POSITION_NONE tells the pager that no existing page keeps its place. After
     * notifyDataSetChanged, each page is removed and getItem is asked for a new one.
     */
    @Override
    public int getItemPosition(Object object) {

        Log.d("TAG:" + TAG, "getItemPosition");
        return POSITION_NONE;
    }
}
