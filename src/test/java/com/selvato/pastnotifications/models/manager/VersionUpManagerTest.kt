/*
 * Checks the upgrade from an old install. A plain SQLite file named PastNotifications.db, at
 * schema version 2 with Notifications and IgnoreList tables, is built by hand, and a stored
 * version code of 30 marks the install as old. Launching MainActivity must move those rows into
 * the Room tables with their ids unchanged. It must also store 48 as the version code and leave no
 * convert_ copy behind.
 */
package com.selvato.pastnotifications.models.manager

import android.database.sqlite.SQLiteDatabase
import androidx.preference.PreferenceManager
import com.selvato.pastnotifications.app
import com.selvato.pastnotifications.closeDatabase
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.IgnoreAppRepository
import com.selvato.pastnotifications.models.repository.NotificationsRepository
import com.selvato.pastnotifications.views.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VersionUpManagerTest {
    @After
    fun tearDown() = closeDatabase()

    @Test
    fun upgradeFromBelow35ImportsTheOldDatabaseIntoRoom() {
        // A fresh Robolectric application may lack the databases directory, so it is made before
        // SQLite opens the file.
        val oldFile = app.getDatabasePath("PastNotifications.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(oldFile, null).use { db ->
            db.execSQL("CREATE TABLE Notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, date INTEGER, ticker TEXT, title TEXT, text TEXT)")
            db.execSQL("CREATE TABLE IgnoreList (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, filter_type INTEGER, filter_text TEXT)")
            // The old schema uses a packageName column and puts ticker before title; ids 7, 9 and
            // 3 must come through the import unchanged.
            db.execSQL("INSERT INTO Notifications VALUES (?, ?, ?, ?, ?, ?)", arrayOf(7, "com.example.chat", 1000L, "tick", "Anna", "See you at 8"))
            db.execSQL("INSERT INTO Notifications VALUES (?, ?, ?, ?, ?, ?)", arrayOf(9, "com.example.mail", 2000L, null, "Invoice", "Ready"))
            db.execSQL("INSERT INTO IgnoreList VALUES (?, ?, ?, ?)", arrayOf(3, "com.example.ads", 2, "news"))
            db.version = 2
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Version code 30 is below 35, which is the case this test names as the one that imports
        // the old database.
        prefs.edit().putInt("key_vcode", 30).commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()

        // Rows come back newest date first, 2000 before 1000, so id 9 leads.
        assertEquals(
            listOf(NotificationItem(9, "com.example.mail", 2000, "Invoice", "Ready"),
                NotificationItem(7, "com.example.chat", 1000, "Anna", "See you at 8")),
            runBlocking { NotificationsRepository(app).getAllNotificationList() })
        assertEquals(listOf(IgnoreItem(3, "com.example.ads", 2, "news")),
            runBlocking { IgnoreAppRepository(app).getIgnoreItemList() })
        // After the import, the stored version code is raised to the current 48.
        assertEquals(48, prefs.getInt("key_vcode", -1))
        // The temporary convert_ file used during the import must be deleted afterwards.
        assertFalse(app.getDatabasePath("convert_PastNotifications.db").exists())
    }
}
