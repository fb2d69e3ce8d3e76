/*
 * Shows AppInfoItem rows in a RecyclerView, marking a row selected when it is in selectedItemList
 * and sending taps to onItemClickHandler. AppInfoDiffCallback matches rows by packageName, so
 * updates for the same package are rebound in place.
 */
package com.selvato.pastnotifications.views.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvato.pastnotifications.databinding.ItemAppInfoBinding
import com.selvato.pastnotifications.models.items.AppInfoItem

class AppInfoAdapter : ListAdapter<AppInfoItem, AppInfoAdapter.ViewHolder>(AppInfoDiffCallback()) {

    var selectedItemList: List<AppInfoItem>? = null
    var onItemClickHandler: ((AppInfoItem) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A null selectedItemList leaves every row unselected, and matching uses the item's
        // equals.
        holder.bind(item, selectedItemList?.contains(item) ?: false)
        holder.binding.root.setOnClickListener { onItemClickHandler?.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    class ViewHolder private constructor(val binding: ItemAppInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AppInfoItem, isSelected: Boolean) {
            binding.item = item
            binding.isSelected = isSelected
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemAppInfoBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    class AppInfoDiffCallback : DiffUtil.ItemCallback<AppInfoItem>() {
        override fun areItemsTheSame(oldItem: AppInfoItem, newItem: AppInfoItem): Boolean {
            // Two items with the same packageName are the same row even if their other fields
            // differ.
            return oldItem.packageName == newItem.packageName
        }

        override fun areContentsTheSame(oldItem: AppInfoItem, newItem: AppInfoItem): Boolean {
            // For example, two items with the same packageName that differ in another field give
            // false here, so that row is rebound with the new data.
            return oldItem == newItem
        }
    }
}
