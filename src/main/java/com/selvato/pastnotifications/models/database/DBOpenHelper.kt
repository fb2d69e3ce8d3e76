/*
 * Creates and migrates a plain SQLite file named by DB_NAME, separate from the Room database file,
 * holding a notifications table and an ignore-list table. SQLiteOpenHelper calls onCreate for a
 * new file and onUpgrade when the stored version is below DB_VERSION. Both paths end with the same
 * filter columns.
 */
package com.selvato.pastnotifications.models.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

// SQLiteOpenHelper Subclass
class DBOpenHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Fresh files get the filter columns here directly, so onUpgrade never runs for them.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE IF NOT EXISTS $TBL_NOTIFICATIONS ( " +
                "$ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$PACKAGE_NAME TEXT, " +
                "$DATE INTEGER, " +
                "$TICKER TEXT, " +
                "$TITLE TEXT, " +
                "$TEXT TEXT)")
        db?.execSQL("CREATE TABLE IF NOT EXISTS $TBL_IGNORE_LIST ( " +
                "$ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$PACKAGE_NAME TEXT, " +
                "$FILTER_TYPE INTEGER, " +
                "$FILTER_TEXT TEXT)")
    }

    /**
     * All steps run in one transaction. If any statement throws, the exception is printed instead
     * of rethrown, and endTransaction without setTransactionSuccessful rolls every change back.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.beginTransaction()
        try {
            if (oldVersion < 2) {
                db?.execSQL("ALTER TABLE $TBL_IGNORE_LIST ADD COLUMN $FILTER_TYPE [INTEGER]")
                // Backfills existing rows so the new column holds a value instead of null.
                db?.execSQL("UPDATE $TBL_IGNORE_LIST SET $FILTER_TYPE = 0")
                db?.execSQL("ALTER TABLE $TBL_IGNORE_LIST ADD COLUMN $FILTER_TEXT [TEXT]")
                db?.execSQL("UPDATE $TBL_IGNORE_LIST SET $FILTER_TEXT = ''")
            }
            db?.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db?.endTransaction()
        }
    }

    companion object {
        // DB Name
        const val DB_NAME = "workDB"
        private const val DB_VERSION = 2

        // Notifications TABLE
        const val TBL_NOTIFICATIONS = "Notifications"
        const val ID = "id"
        const val PACKAGE_NAME = "packageName"
        const val DATE = "date"
        const val TICKER = "ticker"
        const val TITLE = "title"
        const val TEXT = "text"

        // Ignore List TABLE
        const val TBL_IGNORE_LIST = "IgnoreList"
        const val FILTER_TYPE = "filter_type"
        const val FILTER_TEXT = "filter_text"
    }
}
