package com.selvato.pastnotifications.models.items

import androidx.room.ColumnInfo
import androidx.room.Ignore

/**
 * One row of the Apps tab: an app with recordings, the time of its newest one and their number.
 */
data class AppGroupItem(
    @ColumnInfo(name = "package_name") val packageName: String,
    val time: Long,
    val notificationsCount: Int
) {
    /** Filled by the older PastNotificationManager for its expandable list; not a query column. */
    @Ignore var notifications: ArrayList<NotificationItem> = arrayListOf()
}
