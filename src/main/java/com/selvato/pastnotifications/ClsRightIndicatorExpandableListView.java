/*
 * ExpandableListView that moves the group indicator to the right edge, spanning from 60 dp to 5 dp
 * inside the measured width, and recomputes that on every measure.
 */
package com.selvato.pastnotifications;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ClsRightIndicatorExpandableListView extends ExpandableListView {

    public ClsRightIndicatorExpandableListView(Context context) {
        super(context);
    }

    public ClsRightIndicatorExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClsRightIndicatorExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Bounds are set before super.onMeasure so they follow width changes; from API 18 the
        // relative form is used.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (Build.VERSION.SDK_INT < 18) {
            setIndicatorBounds(width - getPixelFromDips( 60 ), width - getPixelFromDips( 5 ) );
        } else {
            setIndicatorBoundsRelative(width - getPixelFromDips( 60 ), width - getPixelFromDips( 5 ) );//API 18
        }

        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    /**
     * Rounds dp to pixels, e.g. 60 dp at density 2.0 gives 120.5, truncated to 120.
     */
    private int getPixelFromDips( final float dips ) {
        // Get the screen's density scale
        final float scale = getResources( ).getDisplayMetrics( ).density;
        // Convert the dps to pixels, based on density scale
        return( int )( dips * scale + 0.5f );
    }

}
