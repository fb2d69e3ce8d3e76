/*
 * Replaces the app's current notifications and ignore rules with those stored in an older SQLite
 * database file that the user picks. The import copies the picked file over the path DBOpenHelper
 * opens, reads every row of its Notifications and IgnoreList tables with raw queries, deletes the
 * copy, and then inserts the rows through the repositories. All of this runs on the IO dispatcher
 * inside one Room transaction, and the order matters. The reads need the copied file in place, and
 * the file is removed only after both reads have closed their connections.
 */
package com.selvato.pastnotifications.models.manager

import android.app.Application
import android.net.Uri

import androidx.room.withTransaction

import com.selvato.pastnotifications.models.database.DBOpenHelper
import com.selvato.pastnotifications.models.database.MyAppDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository

import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OldDbBackupManager(private val application: Application) {
    private val notificationsRepository = NotificationsRepository(application)
    private val ignoreAppRepository = IgnoreAppRepository(application)

    /**
     * Builds one IgnoreItem per IgnoreList row in ascending id order, keeping the stored id; an
     * empty table yields an empty list. It opens and closes its own read connection, so it only
     * sees imported data while the copied file sits at the database path.
     */
    private fun getAllIgnoreItems() : List<IgnoreItem> {
        val ignoreList = mutableListOf<IgnoreItem>()

        application.applicationContext.let { context ->
            DBOpenHelper(context).readableDatabase.use { db ->
                val c = db.rawQuery("SELECT * FROM IgnoreList ORDER BY id ASC", null)
                // The inner use closes the cursor and the outer use closes the database, even if a
                // read throws.
                c.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            // Columns are looked up by name on every row, so the file must contain
                            // these exact column names.
                            val id = cursor.getLong(cursor.getColumnIndex("id"))
                            val packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                            val filterType = cursor.getInt(cursor.getColumnIndex("filter_type"))
                            val filterText = cursor.getString(cursor.getColumnIndex("filter_text"))
                            ignoreList.add(IgnoreItem(id, packageName, filterType, filterText))
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        return ignoreList
    }

    /**
     * Follows the same pattern as getAllIgnoreItems for the Notifications table; date is read as a
     * Long and passed through unchanged.
     */
    private fun getAllNotifications(): List<NotificationItem> {
        val notificationList = mutableListOf<NotificationItem>()

        application.applicationContext.let { context ->
            DBOpenHelper(context).readableDatabase.use { db ->
                val c = db.rawQuery("SELECT * FROM Notifications ORDER BY id ASC", null)
                c.use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val id = cursor.getLong(cursor.getColumnIndex("id"))
                            val packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                            val date = cursor.getLong(cursor.getColumnIndex("date"))
                            val title = cursor.getString(cursor.getColumnIndex("title"))
                            val text = cursor.getString(cursor.getColumnIndex("text"))
                            notificationList.add(NotificationItem(id, packageName, date, title, text))
                        } while (cursor.moveToNext())
                    }
                }
            }
        }

        return notificationList
    }

    /**
     * Room rolls back the transaction when anything inside withTransaction throws, for example
     * when the Uri cannot be opened or a row fails to read.
     */
    suspend fun import(fileUri: Uri) {
        withContext(Dispatchers.IO) {
            val db = MyAppDatabase.getInstance(application.applicationContext)
            db.withTransaction {
                // Existing rows are cleared first, so the import replaces the current data instead
                // of merging with it.
                notificationsRepository.deleteAllNotifications()
                ignoreAppRepository.deleteAllIgnoreItem()

                val oldFile = application.getDatabasePath(DBOpenHelper.DB_NAME)

                // If openFileDescriptor returns null, the null is turned into an exception that
                // aborts the transaction before anything is read.
                application.contentResolver.openFileDescriptor(fileUri, "r")?.use {
                    FileInputStream(it.fileDescriptor).use { input ->
                        FileOutputStream(oldFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                } ?: throw Exception("Uri is null.")

                val oldNotifications = getAllNotifications()
                val oldIgnoreItems = getAllIgnoreItems()


                // Both readers have closed their connections by this point, and both lists are
                // already in memory, so the copy is no longer needed.
                oldFile.delete()

                // The inserts run last, inside the same transaction as the clears above.
                notificationsRepository.insertAllNotifications(oldNotifications)
                ignoreAppRepository.insertAllIgnoreItems(oldIgnoreItems)
            }
        }
    }
}
