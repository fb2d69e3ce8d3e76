/*
 * Creates and migrates the SQLite database that stores captured notifications and the ignore list,
 * and holds the table and column names other code uses to query it. A fresh install reaches
 * onCreate, which builds both tables in their current form. An install at an older version reaches
 * onUpgrade instead, which adds the filter columns inside one transaction.
 */
package com.selvato.pastnotifications.models.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DBOpenHelper(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            "CREATE TABLE IF NOT EXISTS " + TBL_NOTIFICATIONS + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PACKAGE_NAME + " TEXT, " + DATE + " INTEGER, " + TICKER + " TEXT, " + TITLE + " TEXT, " + TEXT + " TEXT)"
        )
        db?.execSQL(
            "CREATE TABLE IF NOT EXISTS " + TBL_IGNORE_LIST + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PACKAGE_NAME + " TEXT, " + FILTER_TYPE + " INTEGER, " + FILTER_TEXT + " TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.beginTransaction()
        try {
            // Version 2 adds the filter columns to the ignore list
            if (oldVersion < 2) {
                db?.execSQL("ALTER TABLE " + TBL_IGNORE_LIST + " ADD COLUMN " + FILTER_TYPE + " [INTEGER]")
                // Existing rows get 0 here and an empty string below, so older ignore entries hold
                // explicit filter values instead of NULL.
                db?.execSQL("UPDATE " + TBL_IGNORE_LIST + " SET " + FILTER_TYPE + " = 0")
                db?.execSQL("ALTER TABLE " + TBL_IGNORE_LIST + " ADD COLUMN " + FILTER_TEXT + " [TEXT]")
                db?.execSQL("UPDATE " + TBL_IGNORE_LIST + " SET " + FILTER_TEXT + " = ''")
            }
            // Reached only if every statement succeeded; if one throws, the catch logs it and
            // endTransaction discards all of them.
            db?.setTransactionSuccessful()
        }catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db?.endTransaction()
        }
    }

    companion object {
        private const val DB_NAME = "PastNotifications.db"
        /**
         * Raising this above an installed database's stored version makes the helper call
         * onUpgrade with the old number.
         */
        private const val DB_VERSION = 2

        const val TBL_NOTIFICATIONS = "Notifications"
        const val TBL_IGNORE_LIST = "IgnoreList"
        /**
         * Matches the autoincrement key column in both tables.
         */
        const val ID = "id"
        const val PACKAGE_NAME = "packageName"
        const val DATE = "date"
        const val TICKER = "ticker"
        const val TITLE = "title"
        const val TEXT = "text"
        const val FILTER_TYPE = "filter_type"
        const val FILTER_TEXT = "filter_text"
    }
}
