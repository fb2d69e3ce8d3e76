/*
 * Shows a native ad as a RecyclerView row. `from` inflates the row layout, and `bind` swaps a
 * freshly inflated ad view into the row's `adSpace` container. That ad view has its asset views
 * registered and then filled from the ad by `setNativeAdToAdView`. All of `bind`'s view work runs
 * in a coroutine on `Dispatchers.Main`, so it happens on the UI thread even when called from
 * elsewhere.
 */
package com.selvato.pastnotifications.views.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvato.pastnotifications.databinding.AdViewBinding
import com.selvato.pastnotifications.databinding.ItemUnifiedAdBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAdViewHolder private constructor(val binding: ItemUnifiedAdBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Does nothing when the ad is null, so the inflated views stay empty and no ad is registered.
     * The headline, body and call-to-action casts are not null-checked, so those views must be
     * assigned on `adView` beforehand. A missing icon uses GONE and frees its space, while the
     * other optional assets use INVISIBLE and keep theirs.
     */
    private fun setNativeAdToAdView(nativeAd: NativeAd?, adView: NativeAdView) {
        nativeAd?.run {
            (adView.headlineView as TextView).text = headline
            (adView.bodyView as TextView).text = body
            (adView.callToActionView as Button).text = callToAction
            if (icon == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                adView.iconView?.visibility = View.VISIBLE
                (adView.iconView as ImageView?)?.setImageDrawable(icon?.drawable)
            }
            if (price == null) {
                adView.priceView?.visibility = View.INVISIBLE
            } else {
                adView.priceView?.visibility = View.VISIBLE
                (adView.priceView as TextView?)?.text = price
            }
            if (store == null) {
                adView.storeView?.visibility = View.INVISIBLE
            } else {
                adView.storeView?.visibility = View.VISIBLE
                (adView.storeView as TextView?)?.text = store
            }
            if (starRating == null) {
                adView.starRatingView?.visibility = View.INVISIBLE
            } else {
                adView.starRatingView?.visibility = View.VISIBLE
                (adView.starRatingView as RatingBar?)?.rating = starRating?.toFloat() ?: 0f
            }
            if (advertiser == null) {
                adView.advertiserView?.visibility = View.INVISIBLE
            } else {
                adView.advertiserView?.visibility = View.VISIBLE
                (adView.advertiserView as TextView?)?.text = advertiser
            }
            // Called last, after every asset view has been assigned and filled.
            adView.setNativeAd(this)
        }
    }

    fun bind(nativeAd: NativeAd?) {
        // Build and fill the ad view in a coroutine on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // Clearing first keeps a recycled holder from stacking a second ad view when it is
            // bound again.
            binding.adSpace.removeAllViews()

            // Inflated with no parent; it is attached to `adSpace` at the end of the coroutine.
            val adViewBinding = AdViewBinding.inflate (LayoutInflater.from(binding.root.context))

            // These assignments must come before `setNativeAdToAdView`, which reads the views back
            // through these `adView` properties.
            adViewBinding.adView.mediaView = adViewBinding.adMedia
            adViewBinding.adView.headlineView = adViewBinding.adHeadline
            adViewBinding.adView.bodyView = adViewBinding.adBody
            adViewBinding.adView.callToActionView = adViewBinding.adCallToAction
            adViewBinding.adView.iconView = adViewBinding.adIcon
            adViewBinding.adView.priceView = adViewBinding.adPrice
            adViewBinding.adView.starRatingView = adViewBinding.adStars
            adViewBinding.adView.storeView = adViewBinding.adStore
            adViewBinding.adView.advertiserView = adViewBinding.adAdvertiser
            setNativeAdToAdView(
                nativeAd,
                adViewBinding.adView
            )
            binding.adSpace.addView(adViewBinding.root)
        }
    }

    companion object {
        /**
         * Inflates with attachToParent false, because RecyclerView attaches item views itself.
         */
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = ItemUnifiedAdBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            return NativeAdViewHolder(binding)
        }
    }
}
