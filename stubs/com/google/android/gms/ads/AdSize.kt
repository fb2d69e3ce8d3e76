// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// The size only keeps the width it was asked for.
package com.google.android.gms.ads

import android.content.Context

class AdSize private constructor(val width: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width)
    }
}
