/*
 * Ties both touch callbacks to `isEnabled`, so callers switch swipe paging on and off with
 * `setEnabled`. Programmatic page changes do not go through these methods.
 */
package com.selvato.pastnotifications.views.controls

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

// ViewPager that ignores touch input (no swiping) while disabled
class MyViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    /**
     * Returning false here lets child views keep receiving the gesture.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.isEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    /**
     * Returning false leaves the event unconsumed, so it travels back up to the parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.isEnabled) {
            super.onTouchEvent(event)
        } else false
    }
}
