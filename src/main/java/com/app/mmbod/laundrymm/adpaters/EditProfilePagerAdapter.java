/*
 * Supplies the pages of the profile-settings pager. Position 0 is the edit-profile page, 1 the
 * address page and 2 the account page. FragmentStatePagerAdapter asks getItem for a page when it
 * needs one, and getCount limits the positions it will ask for to the tab count given at
 * construction.
 */
package com.app.mmbod.laundrymm.adpaters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.mmbod.laundrymm.fragments.profilesetting.FragmentAccount;
import com.app.mmbod.laundrymm.fragments.profilesetting.FragmentAddress;
import com.app.mmbod.laundrymm.fragments.profilesetting.FragmentEditProfile;

public class EditProfilePagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public EditProfilePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0: {
                fragment = new FragmentEditProfile();
                break;
            }
            case 1: {
                fragment = new FragmentAddress();
                break;
            }
            case 2: {
                fragment = new FragmentAccount();
                break;
            }
            // Any position past 2 yields null, so the tab count passed in is expected to be at
            // most 3.
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
