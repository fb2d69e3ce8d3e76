// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the real one: it serves no ads.
// No native ad is ever created. Written in Java like the SDK, so Kotlin callers see the getters as
// platform types (UnifiedNativeAdViewHolder reads getIcon() and getStarRating() after a null check).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
