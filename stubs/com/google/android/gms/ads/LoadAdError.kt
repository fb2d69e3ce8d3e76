// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// Every banner and native load ends with one of these.
package com.google.android.gms.ads

class LoadAdError
