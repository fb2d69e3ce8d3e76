// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// loadAd delivers no native ad: it ends in the listener's onAdFailedToLoad, posted to the main
// looper, and isLoading is false by then.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adListener: AdListener?) {
    var isLoading: Boolean = false
        private set

    fun loadAd(adRequest: AdRequest) {
        isLoading = true
        Handler(Looper.getMainLooper()).post {
            isLoading = false
            adListener?.onAdFailedToLoad(LoadAdError())
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        fun forNativeAd(onNativeAdLoadedListener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun withAdListener(adListener: AdListener): Builder {
            this.adListener = adListener
            return this
        }

        fun build(): AdLoader = AdLoader(adListener)
    }
}
