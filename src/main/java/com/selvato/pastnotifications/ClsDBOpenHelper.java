/*
 * Owns the SQLite file PastNotifications.db and its two tables. Notifications holds rows of
 * package, date, ticker, title and text; IgnoreList holds a package with a filter type and filter
 * text. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is
 * below DB_VERSION. The column name constants are public so queries elsewhere use the same names.
 */
package com.selvato.pastnotifications;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClsDBOpenHelper extends SQLiteOpenHelper {
    public final static String DB_NAME = "PastNotifications.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; each step in onUpgrade
     * is guarded by oldVersion.
     */
    public final static int DB_VERSION = 2;

    public static final String TBL_NOTIFICATIONS = "Notifications";
    public static final String TBL_IGNORE_LIST = "IgnoreList";

    public static final String ID = "id";
    public static final String PACKAGENAME = "packageName";
    public static final String DATE = "date";
    public static final String TICKER ="ticker";
    public static final String TITLE ="title";
    public static final String TEXT = "text";
    public static final String FILTER_TYPE = "filter_type";
    public static final String FILTER_TEXT = "filter_text";

    public ClsDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String strSql = "";

        // IF NOT EXISTS keeps these statements harmless when the tables are already present.
        strSql = "CREATE TABLE IF NOT EXISTS " + TBL_NOTIFICATIONS + " ( ";
        strSql += ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        strSql += PACKAGENAME + " TEXT, ";
        strSql += DATE + " INTEGER, ";
        strSql += TICKER + " TEXT, ";
        strSql += TITLE + " TEXT, ";
        strSql += TEXT + " TEXT";
        strSql += " )";

        db.execSQL(strSql);

        strSql = "CREATE TABLE IF NOT EXISTS " + TBL_IGNORE_LIST + " ( ";
        strSql += ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        strSql += PACKAGENAME + " TEXT, ";
        strSql += FILTER_TYPE + " INTEGER, ";
        strSql += FILTER_TEXT + " TEXT";
        strSql += " )";

        db.execSQL(strSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String strSql = "";
        // All changes of one upgrade run in a single transaction. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole step back,
        // leaving only the printed stack trace.
        db.beginTransaction();
        try{
            // Version 1 files have IgnoreList without the filter columns. Both columns are added,
            // and existing rows get filter type 0 and an empty filter text.
            if (oldVersion<2) {
                strSql = "ALTER TABLE " + TBL_IGNORE_LIST + " ADD COLUMN " + FILTER_TYPE + " [INTEGER]";
                db.execSQL(strSql);

                strSql = "UPDATE " + TBL_IGNORE_LIST + " SET " + FILTER_TYPE + " = 0";
                db.execSQL(strSql);

                strSql = "ALTER TABLE " + TBL_IGNORE_LIST + " ADD COLUMN " + FILTER_TEXT + " [TEXT]";
                db.execSQL(strSql);

                strSql = "UPDATE " + TBL_IGNORE_LIST + " SET " + FILTER_TEXT + " = ''";
                db.execSQL(strSql);
            }

            db.setTransactionSuccessful();

        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
