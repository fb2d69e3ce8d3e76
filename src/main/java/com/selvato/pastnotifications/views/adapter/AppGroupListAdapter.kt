/*
 * Shows AppGroupItem rows in a RecyclerView, marking a row selected when it appears in
 * selectedItemList and passing row clicks, long clicks and popup-button clicks to optional handler
 * lambdas. Lists arrive through ListAdapter.submitList, DIFF_CALLBACK decides what changed, and
 * each row is bound again with its current selection state. Setting selectedItemList does not
 * rebind anything by itself, so rows show a new selection only when they are next bound.
 */
package com.selvato.pastnotifications.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvato.pastnotifications.databinding.ItemAppGroupBinding
import com.selvato.pastnotifications.models.items.AppGroupItem

class AppGroupListAdapter : ListAdapter<AppGroupItem, AppGroupListAdapter.AppGroupItemViewHolder>(
    DIFF_CALLBACK
) {

    var selectedItemList: List<AppGroupItem>? = null
    var onItemClickHandler: ((AppGroupItem) -> Unit)? = null
    var onItemLongClickHandler: ((AppGroupItem) -> Boolean)? = null
    var onShowPopupMenuHandler: ((View, AppGroupItem) -> Unit)? = null

    override fun onBindViewHolder(holder: AppGroupItemViewHolder, position: Int) {
        val item = getItem(position)
        // Selection is found with equals through contains, and a null list means no row is
        // selected.
        holder.bind(item, selectedItemList?.contains(item) ?: false)
        holder.binding.root.setOnClickListener { onItemClickHandler?.invoke(item) }
        // With no long-click handler set, this returns true, so the long press is still consumed.
        holder.binding.root.setOnLongClickListener { onItemLongClickHandler?.invoke(item) ?: true }
        holder.binding.btnPopupMenu.setOnClickListener { view -> onShowPopupMenuHandler?.invoke(view, item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppGroupItemViewHolder {
        return AppGroupItemViewHolder.from(parent)
    }




    class AppGroupItemViewHolder private constructor(val binding: ItemAppGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AppGroupItem, isSelected: Boolean) {
            binding.item = item
            binding.isSelected = isSelected
            // Applies the new values at once, so a recycled row does not briefly show the previous
            // item's data.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): AppGroupItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemAppGroupBinding.inflate(layoutInflater, parent, false)
                return AppGroupItemViewHolder(binding)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AppGroupItem>() {
            override fun areItemsTheSame(
                oldItem: AppGroupItem,
                newItem: AppGroupItem
            ): Boolean {
                // Identity is full equality, so an item whose fields change counts as a removal
                // plus an insertion. areContentsTheSame is then only called for equal items and
                // returns true.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: AppGroupItem,
                newItem: AppGroupItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
