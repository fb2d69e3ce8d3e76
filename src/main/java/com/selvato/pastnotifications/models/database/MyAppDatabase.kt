/*
 * Declares the Room database over the notification and ignore-list entities and hands out one
 * shared instance, built lazily on the first getInstance call and reused afterwards.
 */
package com.selvato.pastnotifications.models.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem

@Database(entities = [NotificationItem::class, IgnoreItem::class], version = 1, exportSchema = false)
abstract class MyAppDatabase : RoomDatabase() {
    abstract fun ignoreAppDao(): IgnoreAppDao

    abstract fun notificationsDao(): NotificationsDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: MyAppDatabase? = null

        /**
         * Building from the application context keeps the singleton from holding on to the
         * caller's Activity or Service.
         */
        fun getInstance(context: Context): MyAppDatabase {
            var database = INSTANCE
            if (database == null) {
                synchronized(this) {
                    // Another thread may have built it while this one waited for the lock.
                    database = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        MyAppDatabase::class.java,
                        "PastNotifications.db")
                        .build()
                    INSTANCE = database
                }
            }
            return database!!
        }
    }
}
