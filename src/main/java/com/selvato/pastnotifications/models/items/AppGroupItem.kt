package com.selvato.pastnotifications.models.items

import androidx.room.ColumnInfo

/**
 * One row of the Apps tab: an app with recordings, the time of its newest one and their number.
 */
data class AppGroupItem(
    @ColumnInfo(name = "package_name") val packageName: String,
    val time: Long,
    val notificationsCount: Int
)
