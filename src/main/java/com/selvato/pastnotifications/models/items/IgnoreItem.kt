package com.selvato.pastnotifications.models.items

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One ignore rule, a row of ignore_list. filterType is 0 (all), 1 (contains) or 2 (not contains);
 * filterText holds the words joined by IgnoreAppRepository.FILTER_TEXT_SEPARATOR.
 */
@Entity(tableName = "ignore_list")
data class IgnoreItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "package_name") val packageName: String = "",
    @ColumnInfo(name = "filter_type") var filterType: Int = 0,
    @ColumnInfo(name = "filter_text") var filterText: String = ""
) : Serializable {
    /** Selection mark of the older ignore list adapter (models.adapter); not stored. */
    @Ignore var isChecked: Boolean = false
}
