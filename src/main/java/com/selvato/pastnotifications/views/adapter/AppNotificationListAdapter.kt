/*
 * Displays notification rows and native ad rows together in one RecyclerView, holding entries as
 * Any so both kinds share a single ListAdapter. The runtime class of each entry picks its view
 * type, and that type chooses both the holder inflated in onCreateViewHolder and the branch taken
 * in onBindViewHolder. Notification rows are filled through data binding with the shared settings
 * repository and a selected flag read from selectedItemList during binding. Click handlers are
 * looked up only when a row is tapped, so they can be assigned before or after rows are bound.
 */
package com.selvato.pastnotifications.views.adapter

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.selvato.pastnotifications.databinding.ItemAppNotificationBinding
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.SettingsRepository
import com.selvato.pastnotifications.views.adapter.viewholder.NativeAdViewHolder
import com.google.android.gms.ads.nativead.NativeAd

class AppNotificationListAdapter(
    application: Application
): ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Plain property with no notify call, so a new value shows only on rows bound afterwards, for
     * example after submitList or an explicit notify.
     */
    var selectedItemList: List<NotificationItem>? = null
    private val settingsRepository: SettingsRepository = SettingsRepository(application)

    /**
     * Every entry that is not a NotificationItem gets the ad layout, including objects that are
     * not NativeAd.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is NotificationItem -> VIEW_TYPE_ITEM
            else -> VIEW_TYPE_AD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_AD)
            NativeAdViewHolder.from(parent)
        else
            NotificationViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An ad-type entry that is not a NativeAd reaches the ad holder as null through the safe
        // cast.
        if (holder.itemViewType == VIEW_TYPE_AD) {
            (holder as NativeAdViewHolder).bind(getItem(position) as? NativeAd)
        } else {
            getItem(position).let { item ->
                (holder as NotificationViewHolder).apply {
                    // contains compares with equals, so a row is selected only when an equal item
                    // is in the list; a null list leaves every row unselected.
                    bind(item as NotificationItem, settingsRepository,
                        selectedItemList?.contains(item) == true)
                    // Listeners are set again on each bind, so a recycled holder always reports
                    // the item it currently shows.
                    binding.root.setOnClickListener { onItemClickHandler?.invoke(item) }
                    // With no long-click handler the press is still consumed by returning true, so
                    // no ordinary click follows it.
                    binding.root.setOnLongClickListener { onItemLongClickHandler?.invoke(item) ?: true }
                }
            }
        }
    }

    class NotificationViewHolder private constructor(val binding: ItemAppNotificationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NotificationItem, settings: SettingsRepository, isSelected: Boolean) {
            binding.item = item
            binding.settings = settings
            binding.isSelected = isSelected
            // Applies the bound values immediately rather than on the next frame, so the row has
            // its real content when RecyclerView measures it.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): NotificationViewHolder {
                val binding = ItemAppNotificationBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                return NotificationViewHolder(binding)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_AD = 1

        /**
         * Two NotificationItems are the same row when their ids match and unchanged when they are
         * equal; every other pair, two ads included, is reported as different, so DiffUtil removes
         * the old entry and inserts the new one.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is NotificationItem && newItem is NotificationItem) {
                    oldItem.id == newItem.id
                } else if (oldItem is NativeAd && newItem is NativeAd) {
                    false
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is NotificationItem && newItem is NotificationItem) {
                    oldItem == newItem
                } else if (oldItem is NativeAd && newItem is NativeAd) {
                    false
                } else {
                    false
                }
            }
        }
    }

    /**
     * Receives the tapped row's item; the property is read at click time, so replacing it needs no
     * rebind.
     */
    var onItemClickHandler: ((item: NotificationItem) -> Unit)? = null
    /**
     * The returned Boolean goes back to the view as whether the long click was consumed.
     */
    var onItemLongClickHandler: ((item: NotificationItem) -> Boolean)? = null
}
