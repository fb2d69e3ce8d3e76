// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
