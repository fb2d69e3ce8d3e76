/*
 * Room data access for the ignore list. Reads come back sorted by package_name, either as LiveData
 * that re-emits when the table changes or as a one-shot suspend list, and writes replace any row
 * with the same primary key.
 */
package com.selvato.pastnotifications.models.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selvato.pastnotifications.models.items.IgnoreItem

@Dao
interface IgnoreAppDao {

    @Query("SELECT * FROM ignore_list ORDER BY package_name")
    fun getIgnoreItems(): LiveData<MutableList<IgnoreItem>>

    @Query("SELECT * FROM ignore_list ORDER BY package_name")
    suspend fun getIgnoreItemList(): MutableList<IgnoreItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIgnoreItem(item: IgnoreItem)

    /**
     * Rows are matched by primary key, so an item with no stored row changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateIgnoreItem(item: IgnoreItem)

    @Delete
    suspend fun deleteIgnoreItems(items: List<IgnoreItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllIgnoreItems(items: List<IgnoreItem>)

    @Query("DELETE FROM ignore_list")
    suspend fun deleteAllIgnoreItems()

    /**
     * Rows come back in no set order.
     */
    @Query("SELECT * FROM ignore_list WHERE package_name = :packageName")
    fun getIgnoreItemByPackage(packageName: String): MutableList<IgnoreItem>
}
