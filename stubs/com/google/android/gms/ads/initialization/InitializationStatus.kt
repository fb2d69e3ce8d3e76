// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// MobileAds.initialize always passes an empty map.
package com.google.android.gms.ads.initialization

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)
