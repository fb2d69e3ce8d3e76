/*
 * Shows ignore-list entries in a RecyclerView. DiffUtil matches rows by id and compares their
 * contents with ==. Rows found in selectedItemList are marked as selected. Each bind fills the row
 * through data binding and wires the click, long-click and popup button to owner-set handlers with
 * that row's item; a null handler makes the tap do nothing.
 */
package com.selvato.pastnotifications.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvato.pastnotifications.databinding.ItemIgnoreBinding
import com.selvato.pastnotifications.models.items.IgnoreItem

class IgnoreAppListAdapter : ListAdapter<IgnoreItem, IgnoreAppListAdapter.IgnoreItemViewHolder>(DIFF_CALLBACK){

    var onItemClickHandler: ((IgnoreItem) -> Unit)? = null
    var onItemLongClickHandler: ((IgnoreItem) -> Boolean)? = null
    var onShowPopupMenuHandler: ((View, IgnoreItem) -> Unit)? = null
    /**
     * Membership is tested with contains, so equals decides which rows are selected, and null
     * means none. Assigning this does not rebind existing rows.
     */
    var selectedItemList: List<IgnoreItem>? = null

    override fun onBindViewHolder(holder: IgnoreItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item, selectedItemList?.contains(item) ?: false)
        // Listeners are reset on every bind because holders are recycled; each lambda captures the
        // item now shown.
        holder.binding.root.setOnClickListener {
            onItemClickHandler?.invoke(item)
        }
        holder.binding.root.setOnLongClickListener {
            // Returning true with no handler still consumes the long press, so no click follows
            // it.
            onItemLongClickHandler?.invoke(item) ?: true
        }

        holder.binding.btnPopupMenu.setOnClickListener { view ->
            onShowPopupMenuHandler?.invoke(view, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IgnoreItemViewHolder {
        return IgnoreItemViewHolder.from(parent)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<IgnoreItem>() {
            override fun areItemsTheSame(
                oldItem: IgnoreItem,
                newItem: IgnoreItem
            ): Boolean {
                // A matching id keeps the row in place, so DiffUtil updates it instead of removing
                // and reinserting it.
                return (oldItem.id == newItem.id)
            }

            override fun areContentsTheSame(
                oldItem: IgnoreItem,
                newItem: IgnoreItem
            ): Boolean {
                return (oldItem == newItem)
            }
        }
    }

    class IgnoreItemViewHolder private constructor(val binding: ItemIgnoreBinding):
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: IgnoreItem, isSelected: Boolean) {
            binding.item = item
            binding.isSelected = isSelected
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): IgnoreItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemIgnoreBinding.inflate(layoutInflater, parent, false)
                return IgnoreItemViewHolder(binding)
            }
        }
    }
}
