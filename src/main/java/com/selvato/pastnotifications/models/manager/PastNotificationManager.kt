/*
 * Records incoming notifications and per-app ignore rules in the SQLite tables "Notifications" and
 * "IgnoreList" through DBOpenHelper, and reads them back for display. getNotificationItemFromSbn
 * turns a status bar notification into an item stamped with the current time, and
 * recordNotificationItem then checks the ignore rules, checks for a near-duplicate and finally
 * calls addNotificationItem. That method trims the oldest rows to the limit from SettingManager
 * and inserts the new row in one transaction. Every public method opens its own database handle
 * and closes it before returning, and reports failure as false or an empty list after printing the
 * stack trace.
 */
package com.selvato.pastnotifications.models.manager

import android.app.Application
import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.service.notification.StatusBarNotification
import com.selvato.pastnotifications.models.helper.DBOpenHelper
import com.selvato.pastnotifications.models.items.AppGroupItem
import com.selvato.pastnotifications.models.items.DateGroupItem
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.items.NotificationItem
import com.selvato.pastnotifications.models.repository.AppInfoRepository
import java.util.Calendar

/**
 * PastNotificationManager
 * クラス名：PastNotificationManager
 */
object PastNotificationManager {
    /**
     * Sort direction for the notification lists (date, then id) and for getIgnoreList (resolved
     * app name).
     */
    enum class OrderType {
        ASC, DESC
    }

    /**
     * Half-width of the duplicate window in isExistNotification: an item dated 10000 matches
     * stored rows dated 9000 through 11000, since BETWEEN includes both ends.
     */
    private const val SNAP_TIME_MSEC = 1000

    /**
     * Stored in the filter_type column; isIgnoredItem treats any value other than CONTAIN or
     * NOT_CONTAIN, FILTER_TYPE_ALL included, as "ignore everything from this package".
     */
    private const val FILTER_TYPE_CONTAIN = 1
    private const val FILTER_TYPE_NOT_CONTAIN = 2
    const val FILTER_TYPE_ALL = 0

    /**
     * Builds a new array on every access, in the order ALL, CONTAIN, NOT_CONTAIN.
     */
    val filterTypeValueArray: IntArray
        get() = intArrayOf(FILTER_TYPE_ALL, FILTER_TYPE_CONTAIN, FILTER_TYPE_NOT_CONTAIN)

    /**
     * Each field is read in its own try block, so a failure in one leaves that field "" without
     * losing the others; the date is the time of this call, not a time read from the notification.
     */
    fun getNotificationItemFromSbn(sbn: StatusBarNotification): NotificationItem {
        val notification: Notification = sbn.notification

        var packageName = ""
        var ticker: String
        var title = ""
        var text = ""

        try {
            packageName = sbn.packageName
        } catch (ignored: Exception) {
        }
        // Any exception while reading the ticker leaves it empty.
        try {
            ticker = notification.tickerText.toString()
        } catch (e: Exception) {
            ticker = ""
        }
        // タイトル
        try {
            val extras = notification.extras
            val bigTitle = extras.getCharSequence(Notification.EXTRA_TITLE_BIG)
            // The big title is preferred, and EXTRA_TITLE is used only when it is absent.
            title = (bigTitle ?: extras.getCharSequence(Notification.EXTRA_TITLE)).toString()
        } catch (ignored: Exception) {
        }

        // テキスト
        try {
            val extras = notification.extras
            // Text precedence is EXTRA_BIG_TEXT, then EXTRA_TEXT_LINES joined by newlines, then
            // EXTRA_TEXT; the summary text goes with the first two, while EXTRA_SUB_TEXT goes with
            // plain text.
            var bigText: CharSequence? = extras.getCharSequence(Notification.EXTRA_BIG_TEXT)

            // 追加テキスト
            var subText = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)

            // textLinesがnullでない場合、textLinesを設定
            if (bigText == null) {
                // For lines "a" and "b" with summary "2 new", the final text becomes "a\nb\n2
                // new".
                val textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.joinToString("\n")
                if (textLines != null) {
                    bigText = textLines
                    subText = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)
                }
            }

            //textLinesがnullの場合、textを設定
            if (bigText == null) {
                bigText = extras.getCharSequence(Notification.EXTRA_TEXT)
                subText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)
            }

            // When both parts are null, text stays "".
            if (bigText != null && subText != null) {
                text = bigText.toString() + "\n" + subText.toString()
            } else if (bigText != null && subText == null) {
                text = bigText.toString()
            } else if (bigText == null && subText != null) {
                text = subText.toString()
            }
        } catch (ignored: Exception) {
        }

        val date = System.currentTimeMillis()

        return NotificationItem(
            packageName = packageName,
            date = date,
            ticker = ticker,
            title = title,
            text = text
        )
    }

    /**
     * The order is ignore rules, then duplicate check, then insert, and each step opens its own
     * connection; addNotificationItem also silently drops items whose title and text are both
     * empty.
     */
    fun recordNotificationItem(context: Context, item: NotificationItem) {
        if (isIgnoredItem(context, item)) {
            return
        }
        if (isExistNotification(context, item)) {
            return
        }
        addNotificationItem(context, item)
    }

    /**
     * Loads only the rules for this item's package, and the first rule that matches returns true.
     * Both sides are lower-cased, so a CONTAIN rule "sale" ignores the title "Flash SALE". An
     * empty filterText is contained in every string, so CONTAIN ignores everything and NOT_CONTAIN
     * never ignores.
     */
    private fun isIgnoredItem(context: Context, item: NotificationItem): Boolean {
        // packageNameに対する、無視リストを取得
        val list = getIgnoreItem(context, item.packageName)
        for (ignoreItem in list) {
            if (ignoreItem.filterType == FILTER_TYPE_CONTAIN) {
                // 含むの場合
                if (item.title.toLowerCase().contains(ignoreItem.filterText.toLowerCase())) {
                    return true
                }
                if (item.text.toLowerCase().contains(ignoreItem.filterText.toLowerCase())) {
                    return true
                }
            } else if (ignoreItem.filterType == FILTER_TYPE_NOT_CONTAIN) {
                // 含まないの場合
                if (!item.title.toLowerCase().contains(ignoreItem.filterText.toLowerCase()) &&
                    !item.text.toLowerCase().contains(ignoreItem.filterText.toLowerCase())
                ) {
                    return true
                }
            } else {
                // Unknown filter types, including FILTER_TYPE_ALL, ignore the notification
                // unconditionally.
                return true
            }
        }
        return false
    }

    /**
     * A duplicate needs an exact match on packageName, ticker, title and text and a date within
     * SNAP_TIME_MSEC. If the query throws, this returns false, so the item is still recorded.
     */
    private fun isExistNotification(context: Context, item: NotificationItem): Boolean {
        val openHelper = DBOpenHelper(context)
        var isExist = false
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = openHelper.readableDatabase

            cursor = database.query(
                "Notifications",
                arrayOf("id"),
                "packageName = ? AND ticker = ? AND title = ? AND text = ? AND (date BETWEEN ? AND ? )",
                arrayOf(
                    "" + item.packageName,
                    "" + item.ticker,
                    "" + item.title,
                    "" + item.text,
                    "" + (item.date - SNAP_TIME_MSEC),
                    "" + (item.date + SNAP_TIME_MSEC)
                ),
                null,
                null,
                null
            )
            // Any returned row is enough; the id itself is not read.
            if (cursor.moveToFirst()) {
                isExist = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Closing after the try block releases both handles even when the query threw.
        cursor?.close()
        database?.close()
        return isExist
    }

    /**
     * Returns false before touching the database when both title and text are empty. Passing
     * extraRemoveNum 1 to removeOver makes room for the row about to be inserted: with a limit of
     * 100 and 100 stored rows, the oldest row is deleted and the table ends at 100 again.
     */
    fun addNotificationItem(context: Context, item: NotificationItem): Boolean {
        if (item.title == "" && item.text == "") {
            return false
        }

        // 記録数が上限に達している場合、日付順で古いものを削除
        var isSuccess = false
        val openHelper = DBOpenHelper(context)

        var database: SQLiteDatabase? = null

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            // The do/while(true) loop with breaks is a block that can be left early, and the
            // trailing break limits it to one pass. The finally block ends the transaction on
            // every path, so without setTransactionSuccessful the trimming rolls back too.
            do {
                try {
                    // When trimming fails, nothing is inserted and false is returned.
                    if (!removeOver(context, database, 1)) {
                        break
                    }

                    val values = ContentValues()
                    values.put("date", item.date)
                    values.put("packageName", item.packageName)
                    values.put("ticker", item.ticker)
                    values.put("title", item.title)
                    values.put("text", item.text)

                    database.insert("Notifications", null, values)
                    // Marks trimming and insert as one unit; they are committed together by
                    // endTransaction in the finally block.
                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }

                break
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        database?.close()

        return isSuccess
    }

    /**
     * When any rule already exists for the package, nothing is inserted and true is returned,
     * leaving the existing rule unchanged, so this method adds at most one row per package. The
     * item's id is not written.
     */
    fun addIgnoreList(context: Context, item: IgnoreItem): Boolean {
        var isSuccess = false
        val openHelper = DBOpenHelper(context)

        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null

        try {
            database = openHelper.writableDatabase

            cursor = database.query(
                "IgnoreList",
                arrayOf("id"),
                "packageName = ?",
                arrayOf(item.packageName),
                null,
                null,
                null
            )
            // An existing row counts as success, as if the rule had been added.
            if (cursor.moveToFirst()) {
                isSuccess = true
            } else {
                database.beginTransaction()
                do {
                    try {
                        val values = ContentValues()
                        values.put("packageName", item.packageName)
                        values.put("filter_type", item.filterType)
                        values.put("filter_text", item.filterText)
                        database.insert("IgnoreList", null, values)
                        database.setTransactionSuccessful()
                        isSuccess = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        break
                    } finally {
                        database.endTransaction()
                    }

                    break
                } while (true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        database?.close()

        return isSuccess
    }

    /**
     * Deletes by row id; the count from delete is not checked, so an id that matches nothing still
     * returns true.
     */
    fun remove(context: Context, id: Long): Boolean {
        var isSuccess = false
        var database: SQLiteDatabase? = null
        val openHelper = DBOpenHelper(context)

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            do {
                try {
                    database.delete("Notifications", "id = ?", arrayOf("" + id))
                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }
                break
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        database?.close()

        return isSuccess
    }

    /**
     * Clears only Notifications; IgnoreList is untouched.
     */
    fun removeAllNotifications(context: Context): Boolean {
        var isSuccess = false
        var database: SQLiteDatabase? = null
        val openHelper = DBOpenHelper(context)

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            do {
                try {
                    database.delete("Notifications", null, null)
                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }
                break
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        database?.close()
        return isSuccess
    }

    /**
     * Selects the row by item.id and changes only filter_type and filter_text, never packageName.
     * It returns true even when no row has that id.
     */
    fun updateIgnoreList(context: Context, item: IgnoreItem): Boolean {
        var isSuccess = false
        var database: SQLiteDatabase? = null
        val openHelper = DBOpenHelper(context)

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            do {
                try {
                    val whereArgs = arrayOf("" + item.id)

                    val values = ContentValues()
                    values.put("filter_type", item.filterType)
                    values.put("filter_text", item.filterText)
                    database.update("IgnoreList", values, "id = ?", whereArgs)

                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }
                break
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        database?.close()
        return isSuccess
    }

    /**
     * Deletes one ignore rule by row id, with the same transaction pattern as remove.
     */
    fun removeIgnoreList(context: Context, id: Long): Boolean {
        var isSuccess = false
        var database: SQLiteDatabase? = null
        val openHelper = DBOpenHelper(context)

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            do {
                try {
                    database.delete("IgnoreList", "id = ?", arrayOf("" + id))
                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }

                break
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        database?.close()
        return isSuccess
    }

    /**
     * Clears every ignore rule; stored notifications are untouched.
     */
    fun removeAllIgnoreList(context: Context): Boolean {
        var isSuccess = false
        var database: SQLiteDatabase? = null
        val openHelper = DBOpenHelper(context)

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            do {
                try {
                    database.delete("IgnoreList", null, null)
                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }
                break
            } while (true)
        } catch (e: Exception) {

            e.printStackTrace()
        }

        database?.close()
        return isSuccess
    }

    /**
     * Applies the current limit with no extra room; after the limit is lowered from 500 to 100
     * with 500 rows stored, the 400 oldest rows are removed in one transaction.
     */
    fun removeOver(context: Context): Boolean {
        var isSuccess = false
        var database: SQLiteDatabase? = null
        val openHelper = DBOpenHelper(context)

        try {
            database = openHelper.writableDatabase
            database.beginTransaction()
            do {
                try {
                    if (!removeOver(context, database, 0)) {
                        break
                    }
                    database.setTransactionSuccessful()
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    break
                } finally {
                    database.endTransaction()
                }
                break
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        database?.close()
        return isSuccess
    }

    /**
     * Works inside the caller's transaction on the caller's database, and only the cursor is
     * closed here. It returns false only when an exception is thrown, and an empty table is a
     * success with nothing removed.
     */
    private fun removeOver(context: Context, db: SQLiteDatabase, extraRemoveNum: Int): Boolean {
        var cursor: Cursor? = null
        var isSuccess = false

        try {
            // Rows come oldest first, with id breaking ties on equal dates, so deletions start
            // from the front of this cursor.
            cursor = db.query(
                "Notifications",
                arrayOf("id"),
                null,
                null,
                null,
                null,
                "date ASC, id ASC"
            )
            if (cursor.moveToFirst()) {
                // 記録数 + extraRemoveNum が上限を超える場合、超過分を古い順に削除
                val recordingLimit = SettingManager.getRecordingLimit(context)
                // With 120 rows, a limit of 100 and extraRemoveNum 1, this gives 21 deletions. If
                // it exceeds the row count, the cursor runs past its end and getLong throws, so
                // false is returned and the caller rolls back.
                val removeNum = cursor.count - recordingLimit + extraRemoveNum
                if (removeNum > 0) {
                    for (i in 0 until removeNum) {
                        db.delete(
                            "Notifications",
                            "id = ?",
                            arrayOf(
                                "" + cursor.getLong(
                                    cursor.getColumnIndex("id")
                                )
                            )
                        )
                        // Steps to the next oldest id for the next deletion.
                        cursor.moveToNext()
                    }
                }
            }

            isSuccess = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        return isSuccess
    }

    /**
     * Rows are read in date order, then id order, and a new DateGroupItem starts whenever a row's
     * local calendar day differs from the previous row's. This depends on the sort: unsorted rows
     * would split one day into several groups.
     */
    fun getNotificationHistoryList(context: Context, orderType: OrderType): ArrayList<DateGroupItem> {
        val list = ArrayList<DateGroupItem>()
        val openHelper = DBOpenHelper(context)
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = openHelper.readableDatabase

            val order = if (orderType == OrderType.ASC) " ASC" else " DESC"
            val orderBy = "date" + order + ", id" + order
            cursor = database.query(
                "Notifications",
                arrayOf("id", "packageName", "date", "ticker", "title", "text"),
                null,
                null,
                null,
                null,
                orderBy
            )
            if (cursor.moveToFirst()) {
                // Starts at 0, so the first row opens the first group.
                var date: Long = 0
                do {
                    val packageName = cursor.getString(cursor.getColumnIndex("packageName"))


                    val calendar = Calendar.getInstance()

                    calendar.timeInMillis = cursor.getLong(cursor.getColumnIndex("date"))
                    // Truncates to local midnight in the default time zone, so 14:35:10.250
                    // becomes 00:00:00.000 of the same day.
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)

                    val tmpDate = calendar.timeInMillis

                    if (tmpDate != date) {
                        date = tmpDate
                        list.add(DateGroupItem(date))
                    }
                    // The current row always belongs to the most recently added group.
                    val childList = list[list.size - 1].notifications
                    childList.add(
                        NotificationItem(
                            id = cursor.getLong(cursor.getColumnIndex("id")),
                            packageName = packageName,
                            date = cursor.getLong(cursor.getColumnIndex("date")),
                            ticker = cursor.getString(cursor.getColumnIndex("ticker")),
                            title = cursor.getString(cursor.getColumnIndex("title")),
                            text = cursor.getString(cursor.getColumnIndex("text"))
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        database?.close()
        return list
    }

    /**
     * Grouping by packageName yields one row per package, and each package's notifications are
     * then loaded by a separate query.
     */
    fun getAppNotificationList(context: Context, orderType: OrderType): ArrayList<AppGroupItem> {
        val list = ArrayList<AppGroupItem>()
        val openHelper = DBOpenHelper(context)
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = openHelper.readableDatabase
            val order = if (orderType == OrderType.ASC) " ASC" else " DESC"
            val childItemSortOrder = "date" + order + ", id" + order
            cursor = database.query(
                "Notifications",
                arrayOf("id", "packageName"),
                null,
                null,
                "packageName",
                null,
                childItemSortOrder
            )
            if (cursor.moveToFirst()) {
                do {
                    val packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                    // Runs one extra query per package on its own connection while this cursor is
                    // still open.
                    val notifications = getAppNotificationChildList(
                        context,
                        packageName,
                        orderType
                    )
                    // time is the latest date in the group, or 0 when the child query returned
                    // nothing; notifications is assigned after construction.
                    list.add(
                        AppGroupItem(
                            packageName = packageName,
                            time = notifications.maxOfOrNull { it.date } ?: 0,
                            notificationsCount = notifications.size
                        ).also { it.notifications = notifications }
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        database?.close()

        return list
    }

    /**
     * Loads one package's notifications in the requested date and id order; on failure it returns
     * whatever rows were read before the exception.
     */
    private fun getAppNotificationChildList(
        context: Context,
        packageName: String,
        orderType: OrderType
    ): ArrayList<NotificationItem> {
        val notificationList = ArrayList<NotificationItem>()
        val openHelper = DBOpenHelper(context)
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = openHelper.readableDatabase
            val order = if (orderType == OrderType.ASC) " ASC" else " DESC"
            val orderBy = "date" + order + ", id" + order
            cursor = database.query(
                "Notifications",
                arrayOf("id", "date", "ticker", "title", "text"),
                "packageName = ?",
                arrayOf(packageName),
                null,
                null,
                orderBy
            )
            if (cursor.moveToFirst()) {
                do {
                    notificationList.add(
                        NotificationItem(
                            id = cursor.getLong(cursor.getColumnIndex("id")),
                            packageName = packageName,
                            date = cursor.getLong(cursor.getColumnIndex("date")),
                            ticker = cursor.getString(cursor.getColumnIndex("ticker")),
                            title = cursor.getString(cursor.getColumnIndex("title")),
                            text = cursor.getString(cursor.getColumnIndex("text"))
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        database?.close()
        return notificationList
    }

    /**
     * Returns all rules for the package; on failure the list is empty, so isIgnoredItem ignores
     * nothing.
     */
    private fun getIgnoreItem(context: Context, packageName: String): ArrayList<IgnoreItem> {
        val list = ArrayList<IgnoreItem>()
        val openHelper = DBOpenHelper(context)
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = openHelper.readableDatabase
            val groupItemSortOrder = "packageName ASC"
            cursor = database.query(
                "IgnoreList",
                arrayOf("id", "packageName", "filter_type", "filter_text"),
                "packageName = ?",
                arrayOf(packageName),
                null,
                null,
                groupItemSortOrder
            )
            if (cursor.moveToFirst()) {
                do {
                    val packName = cursor.getString(cursor.getColumnIndex("packageName"))
                    list.add(
                        IgnoreItem(cursor.getLong(cursor.getColumnIndex("id")),
                            packName,
                            cursor.getInt(cursor.getColumnIndex("filter_type")),
                            cursor.getString(cursor.getColumnIndex("filter_text"))
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        database?.close()
        return list
    }

    /**
     * SQL orders by packageName only; the list is then re-sorted by app name from
     * AppInfoRepository. Kotlin's list sort is stable, so rules whose apps share a name keep their
     * package order.
     */
    fun getIgnoreList(context: Context, orderType: OrderType): ArrayList<IgnoreItem> {
        val list = ArrayList<IgnoreItem>()
        val openHelper = DBOpenHelper(context)
        var cursor: Cursor? = null
        var database: SQLiteDatabase? = null
        try {
            database = openHelper.readableDatabase
            val groupItemSortOrder = "packageName ASC"
            cursor = database.query(
                "IgnoreList",
                arrayOf("id", "packageName", "filter_type", "filter_text"),
                null,
                null,
                null,
                null,
                groupItemSortOrder
            )
            if (cursor.moveToFirst()) {
                do {
                    val packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                    list.add(
                        IgnoreItem(cursor.getLong(cursor.getColumnIndex("id")),
                            packageName,
                            cursor.getInt(cursor.getColumnIndex("filter_type")),
                            cursor.getString(cursor.getColumnIndex("filter_text"))
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cursor?.close()
        database?.close()

        when (orderType) {
            OrderType.ASC -> {
                // Lists of zero or one item skip sorting and the repository lookups.
                if (list.size > 1) {
                    list.sortBy { AppInfoRepository(context.applicationContext as Application).getAppName(it.packageName) }
                }
            }
            OrderType.DESC -> {
                if (list.size > 1) {
                    list.sortByDescending { AppInfoRepository(context.applicationContext as Application).getAppName(it.packageName) }
                }
            }
        }

        return list
    }
}
