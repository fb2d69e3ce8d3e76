/*
 * Repository that gives UI code the stored notification history by wrapping the DAO from
 * MyAppDatabase. Observable queries return the DAO's LiveData directly, so callers observe them
 * without needing a coroutine. One-shot reads, writes and duplicate checks are suspend functions;
 * all but compaction switch to Dispatchers.IO before calling the DAO. Text filters are wrapped in
 * percent signs before they reach the DAO.
 */
package com.selvato.pastnotifications.models.repository

import android.app.Application
import androidx.lifecycle.LiveData
import com.selvato.pastnotifications.models.database.MyAppDatabase
import com.selvato.pastnotifications.models.database.NotificationsDao
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.items.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationsRepository(application: Application) {

    /**
     * Taking the database from the application context keeps the repository from holding on to any
     * Activity context it is built from.
     */
    private val notificationsDao: NotificationsDao =
        MyAppDatabase.getInstance(application.applicationContext).notificationsDao()

    // NotificationsDao wrappers
    fun getAppGroupList(): LiveData<List<AppGroupItem>> {
        return notificationsDao.getAppGroupList()
    }

    fun getAppNotifications(
        packageName: String,
        fromTime: Long,
        toTime: Long
    ): LiveData<List<NotificationItem>> {
        return notificationsDao.getAppNotifications(packageName, fromTime, toTime)
    }

    fun getAppNotifications(
        packageName: String,
        filterText: String
    ): LiveData<List<NotificationItem>> {
        // The filter is wrapped on both sides, so "abc" is passed as "%abc%" and an empty filter
        // becomes "%%".
        return notificationsDao.getAppNotifications(packageName, "%$filterText%")
    }

    fun getHistoryNotifications(
        fromTime: Long,
        toTime: Long
    ): LiveData<List<NotificationItem>> {
        return notificationsDao.getHistoryNotifications(fromTime, toTime)
    }

    fun getHistoryNotifications(filterText: String): LiveData<List<NotificationItem>> {
        return notificationsDao.getHistoryNotifications("%$filterText%")
    }

    suspend fun getAppAllNotificationList(packageName: String): List<NotificationItem> {
        return withContext(Dispatchers.IO) {
            notificationsDao.getAppAllNotificationList(packageName)
        }
    }

    suspend fun getAllNotificationList(): List<NotificationItem> {
        return withContext(Dispatchers.IO) {
            notificationsDao.getAllNotificationList()
        }
    }

    suspend fun insertNotification(item: NotificationItem) {
        withContext(Dispatchers.IO) {
            notificationsDao.insertNotification(item)
        }
    }

    suspend fun insertAllNotifications(items: List<NotificationItem>) {
        withContext(Dispatchers.IO) {
            notificationsDao.insertAllNotifications(items)
        }
    }

    suspend fun deleteNotifications(items: List<NotificationItem>) {
        withContext(Dispatchers.IO) {
            notificationsDao.deleteNotifications(items)
        }
    }

    suspend fun deleteAppNotifications(packageName: String) {
        withContext(Dispatchers.IO) {
            notificationsDao.deleteAppNotifications(packageName)
        }
    }

    suspend fun deleteAllNotifications() {
        withContext(Dispatchers.IO) {
            notificationsDao.deleteAllNotifications()
        }
    }

    /**
     * True when a stored notification has the same package, title and text and a date in the
     * window from item.date minus SNAP_TIME_MSEC to item.date plus it; for a date of 5000 the DAO
     * is queried with 4000 and 6000.
     */
    suspend fun existSameNotificationWithinNmsec(item: NotificationItem): Boolean {
        return withContext(Dispatchers.IO) {
            val sameNotifications = notificationsDao.getSameNotificationsWithinNmsec(
                item.packageName,
                item.title,
                item.text,
                item.date - SNAP_TIME_MSEC,
                item.date + SNAP_TIME_MSEC
            )
            sameNotifications.isNotEmpty()
        }
    }

    /**
     * Returns false when the package has no stored notification yet; only title and text are
     * compared, so the two dates may differ.
     */
    suspend fun sameAsLastNotification(item: NotificationItem): Boolean {
        return withContext(Dispatchers.IO) {
            val lastItem = notificationsDao.getLastNotification(item.packageName)
            (lastItem != null
                    && item.title == lastItem.title
                    && item.text == lastItem.text)
        }
    }

    /**
     * A dataNum of zero or less skips the DAO call entirely.
     */
    suspend fun compaction(dataNum: Int) {
        if (dataNum > 0) {
            notificationsDao.compaction(dataNum)
        }
    }

    companion object {
        const val DUMMY_ITEM_ID: Long = -1

        /**
         * Half-width of the duplicate window in milliseconds, so the whole window spans 2000 ms.
         */
        private const val SNAP_TIME_MSEC = 1000
        const val FILTER_TYPE_ALL = 0
        const val FILTER_TYPE_CONTAIN = 1
        const val FILTER_TYPE_NOT_CONTAIN = 2
    }
}
