// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
