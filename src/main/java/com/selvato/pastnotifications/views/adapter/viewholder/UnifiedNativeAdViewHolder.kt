/*
 * Builds and fills a RecyclerView row that shows one native ad. from() inflates the row, and
 * bind() fills it. bind() posts its work to the main dispatcher. There it empties adSpace,
 * inflates a fresh ad view, registers that view's asset views, and lets setNativeAdToAdView write
 * the ad's assets into them. Only then does it add the ad view to adSpace. The asset views must be
 * registered first, because setNativeAdToAdView reads them back through the ad view.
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
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private, so rows are made through from().
 */
class UnifiedNativeAdViewHolder private constructor(
    val binding: ItemUnifiedAdBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val binding = ItemUnifiedAdBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            return UnifiedNativeAdViewHolder(binding)
        }
    }

    fun bind(
        nativeAd: UnifiedNativeAd?
    ) {
        // The launched block runs on the UI thread after bind returns, so the ad appears
        // asynchronously.
        CoroutineScope(Dispatchers.Main).launch {

            // A recycled holder still holds its previous ad view; clearing first leaves exactly
            // one.
            binding.adSpace.removeAllViews()

            val adViewBinding = AdViewBinding.inflate(LayoutInflater.from(binding.root.context))
            adViewBinding.let {
                // Register the asset views on the ad view.
                it.adView.mediaView = it.adMedia
                it.adView.headlineView = it.adHeadline
                it.adView.bodyView = it.adBody
                it.adView.callToActionView = it.adCallToAction
                it.adView.iconView = it.adIcon
                it.adView.priceView = it.adPrice
                it.adView.starRatingView = it.adStars
                it.adView.storeView = it.adStore
                it.adView.advertiserView = it.adAdvertiser

                // This method sets the text, images and the native media view.
                setNativeAdToAdView(nativeAd, adViewBinding.adView)
                // The ad view is added even when nativeAd is null, just unpopulated.
                binding.adSpace.addView(adViewBinding.root)
            }
        }
    }

    private fun setNativeAdToAdView(
        nativeAd: UnifiedNativeAd?,
        adView: UnifiedNativeAdView
    ) {
        // With no ad, nothing is filled and setNativeAd is never called.
        nativeAd ?: return

        // Set other ad assets.
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        // Optional assets are hidden when the ad doesn't provide them.
        adView.iconView?.let {
            // A missing icon uses GONE, so it takes no space. The other optional assets use
            // INVISIBLE, which keeps their layout space. Headline, body and call-to-action are
            // cast without a null check, so they rely on the registration in bind.
            if (nativeAd.icon == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable
                )
            }
        }
        adView.priceView?.let {
            if (nativeAd.price == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                (adView.priceView as TextView).apply {
                    text = nativeAd.price
                }
            }
        }
        adView.storeView?.let {
            if (nativeAd.store == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                (adView.storeView as TextView).apply {
                    text = nativeAd.store
                }
            }
        }
        adView.starRatingView?.let {
            if (nativeAd.starRating == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            }
        }
        adView.advertiserView?.let {
            if (nativeAd.advertiser == null) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
                (adView.advertiserView as TextView).apply {
                    text = nativeAd.advertiser
                }
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }
}
