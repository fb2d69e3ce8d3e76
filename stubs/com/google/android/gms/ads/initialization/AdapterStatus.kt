// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// No adapter status is ever created.
package com.google.android.gms.ads.initialization

interface AdapterStatus {
    val description: String
    val latency: Int
}
