package com.selvato.pastnotifications;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of plain titles, filled with add(String).
 */
public class ClsTitleSpinnerAdapter extends ArrayAdapter<String> {

    public ClsTitleSpinnerAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
    }
}
