/*
 * Feeds an ExpandableListView with one group row per app and one child row per notification,
 * reading straight from items. getGroupView and getChildView reuse rows through view holders kept
 * in each view's tag, fill text right away, and load the app name and icon in coroutines that
 * apply them on the main thread. Selection lives in each NotificationItem's isChecked flag.
 * Checkbox clicks change those flags and invalidate the list so group and child rows redraw
 * together, while clearSelection and getSelectedNotificationItems reset or collect the flags
 * across all groups.
 */
package com.selvato.pastnotifications.models.adapter

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.ImageView
import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.adapter.viewholder.GroupItemViewHolder
import com.selvato.pastnotifications.models.adapter.viewholder.NotificationItemViewHolder
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Group and child positions index directly into items and each group's notifications list, so
 * every getter reads the list as it is at call time.
 */
class AppNotificationsExpandableAdapter(
    val context: Context,
    var items: ArrayList<AppGroupItem>
) : BaseExpandableListAdapter() {
    private val mInflater: LayoutInflater
    private val mDTf: DateFormat
    /**
     * Read only while rows are bound, so a change shows once the list redraws; it swaps each
     * group's checkbox with its indicator and shows or hides child checkboxes.
     */
    var isEditing = false

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        var holder: GroupItemViewHolder? = null
        var v: View? = null

        // A fresh row gets a new holder stored in its tag, and a recycled row yields the holder
        // stored there earlier.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.item_group, null)
            holder = GroupItemViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as GroupItemViewHolder
        }

        val item = getGroup(groupPosition)

        // AppName
        holder.txtAppName.text = ""
        // The name loads off the main thread, so the text is blanked first and a reused row shows
        // nothing until the new name arrives. The tag names the package that the row now shows.
        holder.txtAppName.tag = item.packageName
        // Each load builds its own AppInfoRepository from the application context, and the lookup
        // runs off the main thread.
        GlobalScope.launch {
            val ret = GlobalScope.async {
                AppInfoRepository(context.applicationContext as Application).getAppName(item.packageName)
            }

            // Views are changed only on the main thread, and a failure inside getAppName surfaces
            // at await and is caught here. A row reused meanwhile for another app keeps its own.
            withContext(Dispatchers.Main) {
                try {
                    val appName = ret.await()
                    if (holder.txtAppName.tag == item.packageName) holder.txtAppName.text = appName
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Count
        holder.txtCount.text = "${item.notifications.size}"

        // App icon
        holder.imgIcon.setImageDrawable(null)

        GlobalScope.launch {
            val ret = GlobalScope.async {
                AppInfoRepository(context.applicationContext as Application).getAppIcon(item.packageName)
            }

            withContext(Dispatchers.Main) {
                try {
                    // The animation is loaded before awaiting so it is ready the moment the icon
                    // arrives.
                    val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein)

                    val icon = ret.await()
                    // The icon shares the name's package tag check, so an icon for an app the row
                    // no longer shows is dropped.
                    if (holder.txtAppName.tag != item.packageName) return@withContext
                    holder.imgIcon.scaleType = ImageView.ScaleType.FIT_CENTER
                    holder.imgIcon.setImageDrawable(icon)
                    holder.imgIcon.startAnimation(fadeInAnimation)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // With 3 notifications and 3 checked, the full checkbox drawable is used. With 1 checked,
        // it shows the partial drawable, checked. With 0 checked, it shows the partial drawable,
        // unchecked.
        val selectCount = item.notifications.count { it.isChecked }
        if (item.notifications.size == selectCount) {
            holder.cbSelect.setButtonDrawable(R.drawable.checkbox);
        } else {
            holder.cbSelect.setButtonDrawable(R.drawable.checkbox_part);
        }

        // Select
        holder.cbSelect.visibility = if (isEditing) View.VISIBLE else View.INVISIBLE
        holder.cbSelect.isChecked = selectCount > 0
        // Pushes the group box's new state to every child, then rebinds the visible rows so child
        // boxes and this group's drawable reflect it; parent is cast to ExpandableListView.
        holder.cbSelect.setOnClickListener { view ->
            for (i in 0 ..item.notifications.size - 1) {
                item.notifications[i].isChecked = (view as CheckBox).isChecked
            }

            (parent as ExpandableListView).invalidateViews()
        }

        // Indicator
        holder.imgIndicator.visibility = if (isEditing) View.INVISIBLE else View.VISIBLE
        // The open or closed image follows isExpanded on each bind.
        holder.imgIndicator.setImageResource(
            if (isExpanded) R.drawable.ic_group_open
            else R.drawable.ic_group_close
        )

        return v
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        var holder: NotificationItemViewHolder? = null
        var v: View? = null

        if (convertView == null) {
            v = mInflater.inflate(R.layout.item_notification, null)
            holder = NotificationItemViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as NotificationItemViewHolder
        }

        val item = getChild(groupPosition, childPosition)

        // Icon
        holder.imgIcon.setImageDrawable(null)

        // Sets a fixed tree image from a launched coroutine, so it lands on the main thread after
        // the current bind returns.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                try {
                    holder.imgIcon.scaleType = ImageView.ScaleType.FIT_XY
                    holder.imgIcon.setImageResource(R.drawable.ic_group_tree)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Title
        holder.txtTitle.text = item.title

        // Text
        holder.txtText.text = item.text

        // Date
        holder.txtDate.text = mDTf.format(item.date)

        // Select
        holder.cbSelect.visibility = if (isEditing) View.VISIBLE else View.GONE
        holder.cbSelect.isChecked = item.isChecked
        // Flips the item's own flag instead of reading the box, and the invalidate makes the group
        // row recount its checked children.
        holder.cbSelect.setOnClickListener { _ ->
            item.isChecked = !item.isChecked

            (parent as ExpandableListView).invalidateViews()
        }

        return v
    }

    /**
     * An out-of-range position throws from the ArrayList lookup.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): NotificationItem {
        return items[groupPosition].notifications[childPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Ids are positions, so with stable ids declared, an id follows the slot, not the notification
     * in it.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return items[groupPosition].notifications.size
    }

    override fun getGroup(groupPosition: Int): AppGroupItem {
        return items[groupPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return items.count()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Only the flags are reset; visible checkboxes keep their old state until the list redraws.
     */
    fun clearSelection() {
        for (i in 0..items.size - 1) {
            for (j in 0..items[i].notifications.size - 1) {
                items[i].notifications[j].isChecked = false
            }
        }
    }

    /**
     * Collects checked items in group order, then child order, and gives an empty list when none
     * are checked.
     */
    fun getSelectedNotificationItems(): ArrayList<NotificationItem> {
        var results = ArrayList<NotificationItem>()

        for (i in 0..items.size - 1) {
            for (j in 0..items[i].notifications.size - 1) {
                if (items[i].notifications[j].isChecked) {
                    results.add(items[i].notifications[j])
                }
            }
        }

        return results
    }

    /**
     * Runs at construction, so the inflater and the locale's default date-time format are ready
     * before any row is bound.
     */
    init {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mDTf = DateFormat.getDateTimeInstance()
    }
}
