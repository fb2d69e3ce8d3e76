package com.selvato.pastnotifications.models.adapter

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.adapter.viewholder.IgnoreItemViewHolder
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.manager.PastNotificationManager
import com.selvato.pastnotifications.models.repository.AppInfoRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IgnoreExpandableAdapter(private val context: Context, var items: ArrayList<IgnoreItem>) : BaseExpandableListAdapter() {
	private val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	var isEditing = false

	override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?) : View? {
		// Get ViewHolder if it exists, or create a new one.
		val resultConvertView: View
		val holder: IgnoreItemViewHolder
		if (convertView == null) {
			resultConvertView = mInflater.inflate(R.layout.row_ignore, null)
			holder = IgnoreItemViewHolder(resultConvertView)
			resultConvertView.tag = holder
		} else {
			resultConvertView = convertView
			holder = convertView.tag as IgnoreItemViewHolder
		}

		val item = items[groupPosition]

		// Show app name
		// Clear the app name and tag the view with the package whose name and icon load for it
		holder.txtAppName.text = ""
		holder.txtAppName.tag = item.packageName

		// Load the app name in the background. The lookup is no child of this launch, so its
		// failure reaches await alone.
		GlobalScope.launch {
			val job = GlobalScope.async {
				AppInfoRepository(context.applicationContext as Application).getAppName(item.packageName)
			}

			// Views are only touched on the main thread. If the lookup fails, the error is printed
			// and the name stays blank; a row reused meanwhile for another package keeps its own.
			withContext(Dispatchers.Main) {
				try {
					// Set the app name on the main thread
					val appName = job.await()
					if (holder.txtAppName.tag == item.packageName) holder.txtAppName.text = appName
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}

		// Show app icon
		holder.imgIcon.setImageDrawable(null)
		GlobalScope.launch {
			val job = GlobalScope.async {
				AppInfoRepository(context.applicationContext as Application).getAppIcon(item.packageName)
			}

			withContext(Dispatchers.Main) {
				try {
					val fadeAnim = AnimationUtils.loadAnimation(context, R.anim.fadein)
					val icon = job.await()
					if (holder.txtAppName.tag != item.packageName) return@withContext
					holder.imgIcon.scaleType = ImageView.ScaleType.FIT_CENTER
					holder.imgIcon.setImageDrawable(icon)
					holder.imgIcon.startAnimation(fadeAnim)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}

		// Show filter info
		val filterTypes: Array<String> = context.resources.getStringArray(R.array.filter_type)
		val filterTypeValues: IntArray = PastNotificationManager.filterTypeValueArray
		// filterTypes and the value array are matched by index. A filterType missing from the
		// value array gives index -1 and throws.
		holder.txtFilterType.text = filterTypes[filterTypeValues.indexOf(item.filterType)]
		holder.txtFilterText.text = item.filterText

		// Show the checkbox only while editing
		holder.cbSelect.visibility = (if (isEditing) View.VISIBLE else View.GONE)
		// The checked state is reapplied on every bind because a recycled view still holds the
		// previous row's checkbox state.
		holder.cbSelect.isChecked = item.isChecked

		holder.cbSelect.setOnClickListener {
			// Save checkbox status in model
			item.isChecked = !item.isChecked

			// Notify list of change
			(parent as ExpandableListView).invalidateViews()
		}

		return resultConvertView
	}

	// Groups have no child views
	override fun getChild(groupPosition: Int, childPosition: Int): Any? {
		return null
	}

	override fun getChildId(groupPosition: Int, childPosition: Int): Long {
		return childPosition.toLong()
	}

	override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
		return null
	}

	override fun getGroupCount(): Int {
		return items.size
	}

	override fun getChildrenCount(groupPosition: Int): Int {
		// Every group has zero children, so the child methods return placeholder values.
		return 0
	}

	override fun getGroup(groupPosition: Int): IgnoreItem {
		return items[groupPosition]
	}

	override fun getGroupId(groupPosition: Int): Long {
		return groupPosition.toLong()
	}

	override fun hasStableIds(): Boolean {
		return true
	}

	override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
		return false
	}

	fun clearSelection() {
		// Uncheck all checkboxes
		for (item in items) {
			// Only the model changes here. Rows show it once the list redraws.
			item.isChecked = false
		}
	}

	/**
	 * Returns a new list of the checked items in list order, or an empty list if none are checked.
	 */
	fun getSelectedIgnoreItems(): ArrayList<IgnoreItem> {
		val selectedIgnoreItems = ArrayList<IgnoreItem>()

		for (item in items) {
			if (item.isChecked) {
				selectedIgnoreItems.add(item)
			}
		}

		return selectedIgnoreItems
	}
}
