/*
 * Lists words in a RecyclerView, where DiffUtil matches rows by id and treats a row as unchanged
 * while its word stays equal. Each bind fills the row through data binding and wires the row click
 * and remove button to owner-set handlers with that row's item; null handlers leave the taps doing
 * nothing.
 */
package com.selvato.pastnotifications.views.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvato.pastnotifications.databinding.ItemWordBinding
import com.selvato.pastnotifications.models.items.WordItem

class WordListAdapter : ListAdapter<WordItem, WordListAdapter.WordItemViewHolder>(DIFF_CALLBACK) {

    var onItemClickHandler: ((WordItem) -> Unit)? = null
    var onRemoveHandler: ((WordItem) -> Unit)? = null

    override fun onBindViewHolder(holder: WordItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item)
        // Set on each bind because holders are reused, so the lambdas always carry the current
        // item.
        holder.binding.root.setOnClickListener {
            onItemClickHandler?.invoke(item)
        }
        holder.binding.btnRemove.setOnClickListener {
            onRemoveHandler?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordItemViewHolder
        = WordItemViewHolder.from(parent)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WordItem>() {
            override fun areItemsTheSame(
                oldItem: WordItem,
                newItem: WordItem
            ): Boolean {
                return (oldItem.id == newItem.id)
            }

            override fun areContentsTheSame(
                oldItem: WordItem,
                newItem: WordItem
            ): Boolean {
                // Only word is compared: a new item with the same id and word but other fields
                // changed is not rebound, so the row keeps the old item.
                return (oldItem.word == newItem.word)
            }
        }
    }

    class WordItemViewHolder private constructor(val binding: ItemWordBinding):
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WordItem) {
            binding.item = item
            // Applies the binding at once, so a recycled row never briefly shows the previous
            // word.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): WordItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemWordBinding.inflate(layoutInflater, parent, false)
                return WordItemViewHolder(binding)
            }
        }
    }
}
