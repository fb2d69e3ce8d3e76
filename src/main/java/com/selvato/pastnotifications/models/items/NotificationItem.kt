package com.selvato.pastnotifications.models.items

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One recorded notification, a row of the Notifications table. date is the time of receipt in ms.
 */
@Entity(tableName = "Notifications")
data class NotificationItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "package_name") val packageName: String = "",
    val date: Long = 0,
    val title: String = "",
    val text: String = "",
    val ticker: String? = null
) : Serializable {
    /** Selection mark of the older list adapters (models.adapter); not stored. */
    @Ignore var isChecked: Boolean = false
}
