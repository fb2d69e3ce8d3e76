/*
 * Backs an `ExpandableListView` of notifications grouped by date: each `DateGroupItem` is a group
 * row and each of its `NotificationItem`s is a child row. Rows are recycled, and each row's view
 * holder is stored in its tag. Selection lives only in each item's `isChecked` flag. The group and
 * child checkbox listeners change those flags and call `invalidateViews` so that headers and
 * children redraw together. `clearSelection` and `getSelectedNotificationItems` reset or collect
 * those flags.
 */
package com.selvato.pastnotifications.models.adapter

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.ImageView
import android.view.animation.AnimationUtils
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.adapter.viewholder.GroupItemViewHolder
import com.selvato.pastnotifications.models.adapter.viewholder.NotificationItemViewHolder
import com.selvato.pastnotifications.models.items.DateGroupItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `items` is read directly on every call, so a replaced or edited list shows only after the list
 * is refreshed.
 */
class NotificationHistoryExpandableAdapter(val context: Context, var items: ArrayList<DateGroupItem>) : BaseExpandableListAdapter() {
    private val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Group headers show the date alone in the default locale, and child rows show date and time.
     */
    private val mDf: DateFormat = DateFormat.getDateInstance()
    private val mDTf: DateFormat = DateFormat.getDateTimeInstance()

    /**
     * Edit mode swaps the group expand indicator for a checkbox and shows child checkboxes. It
     * takes effect only when rows are next drawn.
     */
    var isEditing = false

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return items[groupPosition].notifications.size
    }

    override fun getGroup(groupPosition: Int): DateGroupItem {
        return items[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): NotificationItem {
        return items[groupPosition].notifications[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val rowView: View
        val holder: GroupItemViewHolder
        if (convertView == null) {
            // inflate the layout
            rowView = mInflater.inflate(R.layout.item_group, null)
            // well set up the ViewHolder
            holder = GroupItemViewHolder(rowView)
            // store the holder with the view.
            rowView.tag = holder
        } else {
            // get holder back...much faster than inflate
            rowView = convertView
            holder = convertView.tag as GroupItemViewHolder
        }

        val group = items[groupPosition]

        // Group rows are dates, so the icon slot is hidden.
        holder.imgIcon.visibility = View.GONE
        holder.txtAppName.text = mDf.format(group.date)
        holder.txtCount.text = group.notifications.size.toString()

        // A full group gets the plain checkbox and any other group gets the partial one, while the
        // checked state means at least one is checked. For example, 1 of 3 checked gives the
        // partial drawable, checked; 0 of 3 gives partial, unchecked; 3 of 3 gives full, checked.
        // An empty group gives full, unchecked.
        val checkedCount = group.notifications.count {it.isChecked }
        if (group.notifications.size == checkedCount) {
            holder.cbSelect.setButtonDrawable(R.drawable.checkbox)
        } else {
            holder.cbSelect.setButtonDrawable(R.drawable.checkbox_part)
        }
        holder.cbSelect.visibility = if (isEditing) View.VISIBLE else View.INVISIBLE
        holder.cbSelect.isChecked = checkedCount > 0
        // The listener is replaced on each bind, so it always acts on the group currently shown.
        // It copies the box's new state to every child, then redraws visible rows. The cast
        // assumes the parent is an `ExpandableListView`.
        holder.cbSelect.setOnClickListener { v ->
            for (n in group.notifications) {
                n.isChecked = (v as CheckBox).isChecked

            }
            (parent as ExpandableListView).invalidateViews()
        }

        // The indicator and the group checkbox are shown alternately, never both.
        holder.imgIndicator.visibility = if (isEditing) View.INVISIBLE else View.VISIBLE
        holder.imgIndicator.setImageResource(if (isExpanded) R.drawable.ic_group_open else R.drawable.ic_group_close)
        return rowView
    }

    @Suppress("DEPRECATION")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup?): View? {
        val rowView: View
        val holder: NotificationItemViewHolder
        if (convertView == null) {
            // inflate the layout
            rowView = mInflater.inflate(R.layout.item_notification, null)
            // well set up the ViewHolder
            holder = NotificationItemViewHolder(rowView)
            // store the holder with the view.
            rowView.tag = holder
        } else {
            // get holder back...much faster than inflate
            rowView = convertView
            holder = convertView.tag as NotificationItemViewHolder
        }

        val notification = items[groupPosition].notifications[childPosition]

        // The recycled view's previous icon is cleared so it isn't shown while the new one loads,
        // and the tag names the package whose icon the row now waits for.
        holder.imgIcon.setImageDrawable(null)
        holder.imgIcon.tag = notification.packageName

        // The icon lookup runs off the main thread, and only the view update switches to Main.
        // The lookup is no child of this launch, so a failure is printed at await, not thrown.
        GlobalScope.launch {
            // A new repository is built for every child bind.
            val appIconDeferred = GlobalScope.async {
                AppInfoRepository(context.applicationContext as Application).getAppIcon(notification.packageName)
            }
            withContext(Dispatchers.Main) {
                try {
                    // The animation is loaded before the await so it is ready when the icon
                    // arrives.
                    val aniFadeIn = AnimationUtils.loadAnimation(
                            context, R.anim.fadein
                    )

                    val icon = appIconDeferred.await()
                    // If the row was rebound to another package while loading, its tag no longer
                    // matches and the late icon is dropped. A rebind to the same package still
                    // accepts it.
                    if (holder.imgIcon.tag != notification.packageName) return@withContext
                    holder.imgIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    holder.imgIcon.setImageDrawable(icon)
                    holder.imgIcon.startAnimation(aniFadeIn)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        
        holder.txtTitle.text = notification.title
        holder.txtText.text = notification.text
        holder.txtDate.text = mDTf.format(notification.date)

        // Unlike the group checkbox, this one uses `GONE`, so child text takes the freed space
        // when not editing.
        holder.cbSelect.visibility = if (isEditing) View.VISIBLE else View.GONE
        holder.cbSelect.isChecked = notification.isChecked
        holder.cbSelect.setOnClickListener {
            // The flag is toggled rather than read from the box. Redrawing also refreshes the
            // group header's full or partial state.
            notification.isChecked = !notification.isChecked
            (parent as ExpandableListView).invalidateViews()
        }

        return rowView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Only flags change here, so the caller must refresh the list for checkboxes to update.
     */
    fun clearSelection() {
        for (group in items) {
            for (notification in group.notifications) {
                notification.isChecked = false
            }
        }
    }

    /**
     * Checked items are returned in group order, then child order, and the list is empty when
     * nothing is checked.
     */
    fun getSelectedNotificationItems(): ArrayList<NotificationItem> {
        val notifications = ArrayList<NotificationItem>()
        for (group in items) {
            for (notification in group.notifications) {
                if (notification.isChecked) {
                    notifications.add(notification)
                }
            }
        }
        return notifications
    }
}
