/*
 * Room data access for stored notifications. LiveData queries re-run whenever the table changes,
 * while the suspend and plain list queries return a single snapshot. Most reads return the newest
 * rows first, and compaction trims the table to a given count by date.
 */
package com.selvato.pastnotifications.models.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.items.NotificationItem

@Dao
interface NotificationsDao {
    /**
     * Collapses rows to one per package, with that package's latest date and row count, latest
     * first. For example, rows for A at 100 and 300 and for B at 200 give A (300, 2) then B (200,
     * 1).
     */
    @Query(
        "SELECT package_name as package_name, " +
                "max(date) as time, count(*) as notificationsCount FROM NOTIFICATIONS " +
                "group by package_name order by max(date) desc"
    )
    fun getAppGroupList(): LiveData<List<AppGroupItem>>

    @Query("SELECT * FROM Notifications WHERE package_name=:packageName AND date BETWEEN :fromTime AND :toTime " +
            "order by date desc"
    )
    /**
     * BETWEEN includes both ends, so rows dated exactly fromTime or toTime are returned.
     */
    fun getAppNotifications(packageName: String, fromTime: Long, toTime: Long): LiveData<List<NotificationItem>>

    @Query("SELECT * FROM Notifications WHERE package_name=:packageName AND (text like '%'||:filterText||'%' OR ticker like '%'||:filterText||'%' " +
            "OR title like '%'||:filterText||'%') " +
            "order by date desc"
    )
    /**
     * filterText is wrapped in % and matches anywhere in text, ticker or title (the suggestions are
     * titles). % or _ typed by the user act as wildcards, and an empty filter matches every
     * non-null value.
     */
    fun getAppNotifications(packageName: String, filterText: String): LiveData<List<NotificationItem>>

    @Query("SELECT * FROM Notifications WHERE package_name=:packageName " +
            "order by date desc"
    )
    fun getAppAllNotificationList(packageName: String): List<NotificationItem>

    @Query("SELECT * FROM Notifications " +
            "order by date desc"
    )
    fun getAllNotificationList():List<NotificationItem>

    @Query("SELECT * FROM Notifications " +
            "WHERE package_name=:packageName AND title=:title AND text=:text AND date >= :fromTime AND date <= :toTime " +
            "order by date desc"
    )
    /**
     * Both date bounds are inclusive. A null title or text makes its = comparison never true, so
     * no rows match.
     */
    suspend fun getSameNotificationsWithinNmsec(packageName:String, title:String?, text:String?, fromTime: Long, toTime: Long):List<NotificationItem>

    @Query("SELECT * FROM Notifications WHERE package_name=:packageName " +
            "order by date desc limit 1"
    )
    /**
     * Returns null when the package has no rows.
     */
    suspend fun getLastNotification(packageName: String): NotificationItem?

    @Query("SELECT * FROM Notifications WHERE date BETWEEN :fromTime AND :toTime " +
            "order by date desc"
    )
    fun getHistoryNotifications(fromTime: Long, toTime: Long): LiveData<List<NotificationItem>>

    /**
     * Rows that share a date come out with the highest id first.
     */
    @Query(
        "SELECT * FROM Notifications WHERE text like '%'||:filterText||'%' OR ticker like '%'||:filterText||'%' " +
                " OR title like '%'||:filterText||'%' " +
                "order by date desc, id desc"
    )
    /**
     * Every matching row is returned, newest first. This search also covers title.
     */
    fun getHistoryNotifications(filterText: String): LiveData<List<NotificationItem>>

    /**
     * A row whose primary key already exists is replaced rather than causing a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotification(item: NotificationItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllNotifications(items: List<NotificationItem>)

    @Delete
    suspend fun deleteNotifications(items: List<NotificationItem>)

    @Query("DELETE FROM Notifications")
    suspend fun deleteAllNotifications()

    @Query("DELETE FROM Notifications WHERE package_name=:packageName")
    suspend fun deleteAppNotifications(packageName: String)

    // Keeps only the newest dataNum notifications
    @Query("DELETE FROM Notifications WHERE id NOT IN (SELECT id FROM Notifications " +
                        "order by date desc limit :dataNum)")
    /**
     * With dataNum 3 and five rows, the two oldest by date are deleted. A dataNum of 0 leaves the
     * subquery empty and deletes every row, while a negative limit means no limit in SQLite and
     * deletes nothing.
     */
    suspend fun compaction(dataNum: Int)
}
