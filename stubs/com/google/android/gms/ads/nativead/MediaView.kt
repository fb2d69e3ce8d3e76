// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// An empty container; it shows no media.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
