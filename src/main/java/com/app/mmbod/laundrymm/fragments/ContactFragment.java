package com.app.mmbod.laundrymm.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mmbod.laundrymm.R;

/**
 * Screen with the laundry's contact details.
 */
public class ContactFragment extends Fragment {
    private static ContactFragment instance = null;

    public ContactFragment() {
    }

    public static ContactFragment getInstance() {
        if (instance == null) {
            instance = new ContactFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with the fragment, so it keeps no old view, dialog or
        // activity; getInstance then makes a new one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        setMenuVisibility(false);
        setHasOptionsMenu(false);
        return rootView;
    }
}
