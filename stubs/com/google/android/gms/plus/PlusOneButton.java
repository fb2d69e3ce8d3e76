// Stand-in for the Google+ SDK's PlusOneButton (play-services-plus), not the real one: it draws
// nothing and sends no +1; initialize only keeps its values.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {
    private String mUrl;
    private int mActivityRequestCode;

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
        mUrl = url;
        mActivityRequestCode = activityRequestCode;
    }
}
