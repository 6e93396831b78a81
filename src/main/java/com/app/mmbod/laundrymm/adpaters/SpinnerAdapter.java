/*
 * Binds a list of strings to a spinner, using the platform's simple layouts for the closed row and
 * for the open drop-down list.
 */
package com.app.mmbod.laundrymm.adpaters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows a list of texts in a spinner.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
