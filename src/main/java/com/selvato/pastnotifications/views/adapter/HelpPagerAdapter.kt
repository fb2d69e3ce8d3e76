/*
 * Shows a fixed array of help entries as pages, each with an image and a text both given as
 * resource ids. Each page uses the same holder type: onCreateViewHolder inflates it and
 * onBindViewHolder loads the entry at that position into it.
 */
package com.selvato.pastnotifications.views.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selvato.pastnotifications.databinding.HelpPagerFragmentBinding
import com.selvato.pastnotifications.models.items.HelpItem
import com.squareup.picasso.Picasso

class HelpPagerAdapter(val items: Array<HelpItem>)
    : RecyclerView.Adapter<HelpPagerAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // The page count follows the array, whose size is fixed once the adapter is built.
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder private constructor(
        private val binding: HelpPagerFragmentBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HelpItem) {
            // fit() scales the image to the ImageView's measured size, deferring the load until
            // layout if the view has no size yet.
            Picasso.get().load(item.imageResId).fit().into(binding.imgDetail)
            // Passing an Int makes setText look it up as a string resource id instead of showing
            // the number.
            binding.txtDetail.setText(item.textResId)
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val binding = HelpPagerFragmentBinding
                        .inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
