// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// loadAd always ends in adListener.onAdFailedToLoad, posted to the main looper; the view stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError())
        }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {}
}
