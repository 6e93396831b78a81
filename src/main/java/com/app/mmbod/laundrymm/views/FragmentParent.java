/*
 * Hosts a tab strip bound to a pager. Callers add one page at a time, each a ServiceFragment whose
 * arguments carry the tab title and that type's services. The adapter keeps two lists in step, so
 * page n shows fragment n under title n. addPage uses mAdapter, so it must be called only after
 * onCreateView has built it.
 */
package com.app.mmbod.laundrymm.views;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mmbod.laundrymm.R;
import com.app.mmbod.laundrymm.fragments.pricelist.ServiceFragment;
import com.app.mmbod.laundrymm.rest.model.price.Datum;

import java.util.ArrayList;

/**
 * Tabs over a pager; each page added is a ServiceFragment for one service type.
 */
public class FragmentParent extends Fragment {

    private PagesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parent, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        mAdapter = new PagesAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    public void addPage(String tabTitle, ArrayList<Datum> services) {
        Bundle bundle = new Bundle();
        bundle.putString("TabName", tabTitle);
        // The services go in as a parcelable list, so price.Datum's Parcelable code writes them
        // and rebuilds them inside the page.
        bundle.putParcelableArrayList("Service", services);
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(bundle);
        // The fragment and its title are added at the same index, and notifyDataSetChanged then
        // makes the pager and the tabs show the new page.
        mAdapter.mFragments.add(fragment);
        mAdapter.mTitles.add(tabTitle);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A state pager adapter that returns the stored fragment for each position, while getCount and
     * getPageTitle read the two parallel lists.
     */
    private static class PagesAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Fragment> mFragments = new ArrayList<>();
        private final ArrayList<String> mTitles = new ArrayList<>();

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
