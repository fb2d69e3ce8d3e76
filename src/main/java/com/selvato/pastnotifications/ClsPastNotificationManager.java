/*
 * Stores captured Android notifications in a local SQLite database, reads them back grouped by day
 * or by app, and keeps a per-package ignore list with text filters. getNotifyItem pulls ticker,
 * title and body text out of a Notification by inflating its RemoteViews; isIgnoredItem and
 * isExistNotify let a caller decide whether to keep it, and add inserts it after trimming the
 * table to the recording limit. Methods that touch the database, except removeOver(SQLiteDatabase,
 * int), open their own connection through ClsDBOpenHelper, run writes inside a transaction, and
 * close the connection before returning. Database exceptions are caught and printed rather than
 * thrown. The only shared state is the Context passed to the constructor.
 */
package com.selvato.pastnotifications;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

public class ClsPastNotificationManager {

	//****************************************
	// Constants
	//****************************************

	public static final int ORDER_ASC = 0;
	/**
	 * Sort direction for the list queries; they compare only against ORDER_ASC, so any other
	 * value, not just ORDER_DESC, gives descending order.
	 */
	public static final int ORDER_DESC = 1;

	/**
	 * Values stored in the filter_type column of IgnoreList and checked by isIgnoredItem; a stored
	 * value other than CONTAIN or NOT_CONTAIN is handled like ALL.
	 */
	public static final int FILTER_TYPE_ALL = 0;
	public static final int FILTER_TYPE_CONTAIN = 1;
	public static final int FILTER_TYPE_NOT_CONTAIN = 2;

	/**
	 * Used to bucket stored millisecond dates into local calendar days in getNotifyList and
	 * getChildNotifyList.
	 */
	private static final int DAY_MSEC = 86400000; //24*60*60*1000
	/**
	 * Half-width of the window isExistNotify uses to match a notification against rows saved at
	 * nearly the same time.
	 */
	private static final int SNAP_TIME_MSEC = 1000; //1sec

	/**
	 * View ids that getSubText leaves out of the sub text; each LT/GE pair is chosen by comparing
	 * the SDK level with HONEYCOMB.
	 */
	private static final int TIME_ID_LT_HONEYCOMB = android.R.id.bold;
	private static final int TIME_ID_GE_HONEYCOMB = 16908388;
	/**
	 * The LT/GE id chosen by the same SDK check is read as the main body text in getNotifyItem and
	 * also skipped by getSubText.
	 */
	private static final int CONTENT_TEXT_ID_LT_HONEYCOMB = android.R.id.switch_widget;
	private static final int CONTENT_TEXT_ID_GE_HONEYCOMB = android.R.id.accessibilityActionPageUp;
	/**
	 * Skipped by getSubText on every SDK level.
	 */
	private static final int CONTENT_INFO_ID = 16909244;

	//****************************************
	// Inner class
	//****************************************

	private static class IgnoreComparatorAsc implements Comparator<ClsIgnoreItem> {

		/**
		 * Orders ignore items by appName ignoring case; getIgnoreList applies it after the SQL
		 * sort.
		 */
		@Override
		public int compare(ClsIgnoreItem s, ClsIgnoreItem t) {
			return s.appName.compareToIgnoreCase(t.appName);
		}

	}

	/**
	 * Same key with the arguments swapped, so names that sort last case-insensitively come first.
	 */
	private static class IgnoreComparatorDesc implements Comparator<ClsIgnoreItem> {

		@Override
		public int compare(ClsIgnoreItem s, ClsIgnoreItem t) {
			return t.appName.compareToIgnoreCase(s.appName);
		}

	}

	//****************************************
	// Private variables
	//****************************************

	private Context mContext;

	//****************************************
	// constructor
	//****************************************

	public ClsPastNotificationManager(Context context){
		// Kept for the life of the object; every database helper, inflater, settings manager and
		// package lookup here is built from it.
		mContext = context;
	}

	/**
	 * Returns the filter types in numeric order 0, 1, 2 as a new array on each call.
	 */
	public static int[] getFilterTypeValueArray() {
		return new int[] {
				FILTER_TYPE_ALL,
				FILTER_TYPE_CONTAIN,
				FILTER_TYPE_NOT_CONTAIN
		};
	}

	//****************************************
	// Public method
	//****************************************

	public ClsNotifyItem getNotifyItem(Notification notification) {
		// Only ticker, title and text are set here; packageName and date, which isIgnoredItem,
		// isExistNotify and add read, are not.
		ClsNotifyItem item = new ClsNotifyItem();

		String ticker = "";
		String title = "";
		String text = "";
		// Holds the body text read from the text view; stays empty when that view is missing.
		String strText1 = "";

		// A null tickerText throws here and is swallowed, leaving the ticker empty.
		try {
			ticker = notification.tickerText.toString();
		}
		catch ( Exception e ) {
		}

		try {
			RemoteViews rv = null;
			// From JELLY_BEAN on the expanded layout is preferred; the collapsed contentView is
			// used when there is no expanded layout or on older SDKs.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
				rv = notification.bigContentView;
			}
			if ( rv == null) {
				rv = notification.contentView;
			}

			if ( rv != null ) {
				// The layout is inflated locally and passed as parent while the RemoteViews
				// actions are applied, giving a view tree whose TextViews hold the strings the
				// notification shows.
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ViewGroup localView = (ViewGroup)inflater.inflate( rv.getLayoutId() , null);
				ViewGroup view = (ViewGroup)rv.apply(mContext, localView);

				if ( view != null ) {
					// The title uses the fixed android.R.id.title; the body text id depends on the
					// SDK level.
					int paramIdTitle = android.R.id.title;
					int paramIdText = CONTENT_TEXT_ID_LT_HONEYCOMB;
					if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
						paramIdText = CONTENT_TEXT_ID_GE_HONEYCOMB;
					}

					TextView txtTitle = (TextView)view.findViewById( paramIdTitle );
					if ( txtTitle != null ) {
						title = txtTitle.getText().toString();
					}

					TextView txtText = (TextView)view.findViewById( paramIdText );
					if ( txtText != null ) {
						strText1 = txtText.getText().toString();
					}

					// Collects the other non-blank TextViews in the tree, skipping the title, body
					// and the ids excluded in getSubText.
					text = getSubText( view, paramIdTitle, paramIdText );

					// Example: body "Hi" with sub text "Bye" gives "Hi" + newline + "Bye"; body
					// only gives "Hi"; sub text only keeps "Bye"; neither gives an empty string.
					if ( ! strText1.equals("") && ! text.equals("") ) {
						text = strText1 + "\n" + text;
					}
					else if ( ! strText1.equals("") && text.equals("") ) {
						text = strText1;
					}
					else if ( strText1.equals("") && ! text.equals("") ) {
						// only the sub text is used
					}
					else {
						text = "";
					}
				}
			}
		}
		catch ( Exception e ) {
			// A failure while inflating or reading views keeps whatever was read before it, so a
			// title can be returned without text.
			e.printStackTrace();
		}

		item.ticker = ticker;
		item.title = title;
		item.text = text;

		return item;
	}

	/**
	 * Loads every IgnoreList row for the item's package and returns true on the first rule that
	 * matches; no rows means not ignored. Matching is case-insensitive against getDispTitle and
	 * getDispText. Example: filter text "sale" and title "Big SALE" is ignored under CONTAIN but
	 * passes that rule under NOT_CONTAIN. An empty filter text is contained in any string, so
	 * CONTAIN then always ignores and NOT_CONTAIN never does.
	 */
	public boolean isIgnoredItem(ClsNotifyItem item) {
		boolean blnRet = false;

		ArrayList<ClsIgnoreItem> items = getIgnoreItem( item.packageName );
		for (int i=0; i<items.size(); i++) {
			ClsIgnoreItem wItem = items.get(i);
			if ( wItem.filterType == FILTER_TYPE_CONTAIN ) {
				if ( item.getDispTitle().toLowerCase().contains( wItem.filterText.toLowerCase() ) ||
						item.getDispText().toLowerCase().contains( wItem.filterText.toLowerCase() ) ) {
					return true;
				}
			}
			else if ( wItem.filterType == FILTER_TYPE_NOT_CONTAIN ) {
				if ( ! ( item.getDispTitle().toLowerCase().contains( wItem.filterText.toLowerCase() ) ||
						item.getDispText().toLowerCase().contains( wItem.filterText.toLowerCase() ) ) ) {
					return true;
				}
			}
			else { //FILTER_TYPE_ALL
				// Rows added by addIgnoreList end here, since they are stored with
				// FILTER_TYPE_ALL; so do unknown filter types.
				return true;
			}
		}

		return blnRet;
	}

	/**
	 * Reports whether a row with the same package, ticker, title and text was saved within
	 * SNAP_TIME_MSEC of item.date. Example: date 10000 matches saved dates 9000 through 11000, as
	 * SQL BETWEEN includes both ends.
	 */
	public boolean isExistNotify(ClsNotifyItem item) {
		boolean blnRet = false;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getWritableDatabase();

            String[] col = { "id" };
            String where = "packageName = ? AND ticker = ? AND title = ? AND text = ? AND (date BETWEEN ? AND ? )";
            String[] args = new String[] { item.packageName, item.ticker, item.title, item.text, String.valueOf( item.date - SNAP_TIME_MSEC ), String.valueOf( item.date + SNAP_TIME_MSEC ) };
            cursor = db.query( "Notifications", col, where, args, null, null, null );

            if (cursor.moveToFirst()) {
            	blnRet = true;
            }

		}
		catch ( Exception e ) {
			// A query error is reported as no match.
			blnRet = false;
			e.printStackTrace();
		}

		if ( cursor != null ) {
            cursor.close();
        }
		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Items whose ticker, title and text are all empty are not stored and return false. Trimming
	 * and inserting share one transaction, so when removeOver fails nothing is deleted or
	 * inserted.
	 */
	public boolean add(ClsNotifyItem item) {
		boolean blnRet = false;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;
		Cursor cursor = null;

		if(! item.ticker.equals("") || ! item.title.equals("") || ! item.text.equals("")) {
			try {
				db = dbHelper.getWritableDatabase();

				db.beginTransaction();

				try {
					//指定件数以上のレコードは削除しておく
					blnRet = removeOver(db, 1); //登録のため1件多く削除する
					// Example: limit 100 with 100 rows stored gives overNum 1, so the oldest row
					// goes and the table holds 100 again after the insert.
					if (blnRet) {
						ContentValues values = new ContentValues();
						values.put( "date"     , item.date );
						values.put( "packageName" , item.packageName );
						values.put( "ticker"   , item.ticker );
						values.put( "title"    , item.title );
						values.put( "text"     , item.text );
						db.insert( "Notifications", null, values );

						// Only reached when trimming succeeded; without this call endTransaction
						// rolls back the deletes too.
						db.setTransactionSuccessful();
					}
				}
				catch ( Exception e ) {
					blnRet = false;
					e.printStackTrace();
				}
				finally {
					// Runs on every path and commits only if setTransactionSuccessful was called.
					db.endTransaction();
				}
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}

			if ( cursor != null ) {
				cursor.close();
			}
			if ( db != null ) {
				db.close();
			}
		}

		return blnRet;
	}

	/**
	 * Adds the package with FILTER_TYPE_ALL and empty filter text, which makes isIgnoredItem
	 * ignore every notification from it. An existing row for the package is left unchanged and the
	 * call still returns true.
	 */
	public boolean addIgnoreList(String packageName) {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getWritableDatabase();

			String[] col = { "id" };
            String where = "packageName = ?";
            String[] args = new String[] { packageName };
            // Checks for an existing row first, so this method adds at most one row per package.
            cursor = db.query( "IgnoreList", col, where, args, null, null, null );

            if (cursor.moveToFirst()) {
            	//更新しない
            }
            else {
            	//追加
	            db.beginTransaction();

	            try {
	            	ContentValues values = new ContentValues();
					values.put( "packageName" , packageName );
					values.put( "filter_type", FILTER_TYPE_ALL );
					values.put( "filter_text", "" );
					db.insert( "IgnoreList", null, values );

					db.setTransactionSuccessful();
				}
	            catch ( Exception e ) {
					blnRet = false;
					e.printStackTrace();
				}
				finally {
					db.endTransaction();
				}
            }
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( cursor != null ) {
			cursor.close();
		}
		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Deletes one stored notification by id; an id with no row deletes nothing and still returns
	 * true.
	 */
	public boolean remove(long id) {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				String where = "id = ?";
				String[] args = new String[] { String.valueOf( id ) };
				db.delete( "Notifications", where, args );

				db.setTransactionSuccessful();
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Deletes every stored notification of the package; its IgnoreList rows are not touched.
	 */
	public boolean removeApp(String packageName) {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				String where = "packageName = ?";
				String[] args = new String[] { packageName };
				db.delete( "Notifications", where, args );

				db.setTransactionSuccessful();
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Empties the Notifications table; the IgnoreList keeps its rows.
	 */
	public boolean removeAllNotifications() {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				db.delete( "Notifications", null, null );

				db.setTransactionSuccessful();
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Writes only the filter type and text of the row matching item.id; packageName stays as
	 * stored, and an unknown id changes nothing yet returns true.
	 */
	public boolean updateIgnoreList(ClsIgnoreItem item) {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				String where = "id = ?";
				String[] args = new String[] { String.valueOf( item.id ) };
				ContentValues values = new ContentValues();
				values.put("filter_type", item.filterType);
				values.put("filter_text", item.filterText);
				db.update("IgnoreList", values, where, args);

				db.setTransactionSuccessful();
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Deletes one ignore rule by row id, leaving other rules for the same package in place.
	 */
	public boolean removeIgnoreList(long id) {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				String where = "id = ?";
				String[] args = new String[] { String.valueOf( id ) };
				db.delete( "IgnoreList", where, args );

				db.setTransactionSuccessful();
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Clears every ignore rule, after which isIgnoredItem returns false for any item.
	 */
	public boolean removeAllIgnoreList() {
		boolean blnRet = true;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				db.delete( "IgnoreList", null, null );

				db.setTransactionSuccessful();
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	/**
	 * Trims the table to the recording limit in its own connection and transaction, removing no
	 * extra row; the deletes commit only when the trim succeeds.
	 */
	public boolean removeOver() {
		boolean blnRet = false;
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			try {
				blnRet = removeOver( db, 0 );
				if (blnRet) {
					db.setTransactionSuccessful();
				}
			}
			catch ( Exception e ) {
				blnRet = false;
				e.printStackTrace();
			}
			finally {
				db.endTransaction();
			}
		}
		catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return blnRet;
	}

	//****************************************
	// Helper method
	//****************************************

	private String getSubText(ViewGroup vg, int titleId, int textId) {
		// Walks the view tree depth first in child order and joins non-blank TextView strings with
		// newlines; a nested group's result is appended as returned.
		String strRet = "";
		int timeId = TIME_ID_LT_HONEYCOMB;
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			timeId = TIME_ID_GE_HONEYCOMB;
		}

		for (int i=0; i<vg.getChildCount(); i++){
            View v = vg.getChildAt(i);
            int id = v.getId();
			// A group with one of these ids is skipped along with all its children.
			if ( id == titleId || id == textId || id == CONTENT_INFO_ID || id == timeId ) {
				//何もしない
			}
            else if (v instanceof ViewGroup) {
            	strRet += getSubText((ViewGroup)v, titleId, textId);
            }
            else if ( v instanceof TextView ) {
                String text = ((TextView)v).getText().toString();
                // Whitespace-only text is dropped, but kept text is appended untrimmed.
                if ( ! text.trim().equals("") ) {
                	if ( ! strRet.equals("")) {
                		strRet += "\n";
                    }
                    strRet += text;
                }
			}
		}

		return strRet;
	}

	/**
	 * Deletes the oldest rows until at most the recording limit minus extraRemoveNum remain,
	 * working in the caller's open database and leaving the transaction and closing to the caller.
	 * Returns false only when an exception was caught.
	 */
	public boolean removeOver(SQLiteDatabase db, int extraRemoveNum) {
		boolean blnRet = true; //エラーの場合false

		Cursor cursor = null;

		String[] col = { "id" };
        try {
	        // Oldest first, with id breaking ties between equal dates, so the loop deletes in that
	        // order.
	        String order = "date ASC, id ASC";
	        cursor = db.query( "Notifications", col, null, null, null, null, order );

	        // An empty table skips the limit lookup.
	        if (cursor.moveToFirst()) {
	        	int max = new ClsSettingManager( mContext ).getRecordingLimit();
	        	// Example: 105 rows, limit 100, extra 0 gives overNum 5 and five deletes; 40 rows
	        	// gives -60 and nothing is deleted.
	        	int overNum = cursor.getCount() - max + extraRemoveNum;

	        	if (overNum > 0) {
	        		for (int i=0; i<overNum; i++) {
	        			// Each pass deletes the row under the cursor, then advances to the next
	        			// oldest.
	        			long id = cursor.getLong(cursor.getColumnIndex("id"));
	        			String where = "id = ?";
	    				String[] args = new String[] { String.valueOf( id ) };
	    				db.delete( "Notifications", where, args );
	        			cursor.moveToNext();
	        		}
	        	}
	        }
        }
        catch ( Exception e ) {
			blnRet = false;
			e.printStackTrace();
        }

		if ( cursor != null ) {
            cursor.close();
        }

		return blnRet;
	}

	//****************************************
	// Method(related DB)
	//****************************************

	public ArrayList<ClsHistoryItem> getNotifyList(int orderType) {
		// Returns one entry per local calendar day holding that day's count of stored
		// notifications.
		ArrayList<ClsHistoryItem> items = new ArrayList<ClsHistoryItem>();
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		// タイムゾーンのオフセット取得
		int tZoneOffset = TimeZone.getDefault().getRawOffset();

		try {
			db = dbHelper.getReadableDatabase();

			// Shifts each UTC millisecond date by the zone offset before dividing, so day numbers
			// count local days. Example: offset 32400000 and date 54000000 give (54000000 +
			// 32400000) / 86400000 = 1.
			String[] col = { "CAST( (date + "+tZoneOffset+" ) / " + DAY_MSEC + " AS INT) AS DATE_SECTION", "COUNT(*) AS COUNT" };
	        String group = "DATE_SECTION";
	        String strOrdertType = (orderType == ORDER_ASC) ? " ASC" : " DESC" ;
	        String order = "date" + strOrdertType + ", id" + strOrdertType ;
	        Cursor cursor = db.query( "Notifications", col, null, null, group, null, order );

	        if (cursor.moveToFirst()) {
	        	do {
	        		ClsHistoryItem item = new ClsHistoryItem();
	        		// Turns the day number back into the UTC milliseconds of local midnight: day 1
	        		// with offset 32400000 gives 86400000 - 32400000 = 54000000. getRawOffset
	        		// leaves out daylight saving, so buckets follow standard time.
	        		item.date               = cursor.getLong(cursor.getColumnIndex( "DATE_SECTION" )) * DAY_MSEC - tZoneOffset;
	        		item.notifyCount = cursor.getInt( cursor.getColumnIndex( "COUNT" ) );
	        		items.add(item);
	            } while ( cursor.moveToNext() );
	        }
	        cursor.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}


		if ( db != null ) {
			db.close();
		}

		return items;
	}

	/**
	 * Returns the notifications of the local day containing date, using the same bucketing as
	 * getNotifyList, so a date it returned maps back to its own day.
	 */
	public ArrayList<ClsNotifyItem> getChildNotifyList(long date, int orderType) {
		ArrayList<ClsNotifyItem> items = new ArrayList<ClsNotifyItem>();
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		// タイムゾーンのオフセット取得
		int tZoneOffset = TimeZone.getDefault().getRawOffset();

		try {
			db = dbHelper.getReadableDatabase();

			String[] col = { "id", "packageName", "date", "ticker", "title", "text" };
			String where = "CAST( (date + "+tZoneOffset+" ) / " + DAY_MSEC + " AS INT) = ?";
			// Java long division truncates like the SQL integer division, so the same date yields
			// the same day number on both sides.
			String[] args = new String[] { String.valueOf( ( date + tZoneOffset ) / DAY_MSEC ) };
	        String strOrdertType = (orderType == ORDER_ASC) ? " ASC" : " DESC" ;
	        String order = "date" + strOrdertType + ", id" + strOrdertType ;
	        Cursor cursor = db.query( "Notifications", col, where, args, null, null, order );

	        if (cursor.moveToFirst()) {
	        	do {
	        		// The app name is looked up through ClsPackageInfoGetter for each row.
	        		ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter( mContext );
	        		ClsNotifyItem item = new ClsNotifyItem();
	        		item.id               = cursor.getLong(cursor.getColumnIndex( "id" ));
	        		item.packageName      = cursor.getString(cursor.getColumnIndex( "packageName" ));
	        		item.appName          = pkgInfoGtr.getAppName( item.packageName );
	        		item.date             = cursor.getLong(cursor.getColumnIndex( "date" ));
	        		item.ticker           = cursor.getString(cursor.getColumnIndex( "ticker" ));
	        		item.title            = cursor.getString(cursor.getColumnIndex( "title" ));
	        		item.text             = cursor.getString(cursor.getColumnIndex( "text" ));
	        		items.add(item);
	            } while ( cursor.moveToNext() );
	        }
	        cursor.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}


		if ( db != null ) {
			db.close();
		}

		return items;
	}

	/**
	 * Returns one entry per package with its count of stored notifications; the id column has no
	 * aggregate, so SQLite takes it from one row of the group.
	 */
	public ArrayList<ClsAppNotifyItem> getAppNotifyList(int orderType) {
		ArrayList<ClsAppNotifyItem> items = new ArrayList<ClsAppNotifyItem>();
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();

            String[] col = { "id", "packageName", "COUNT(*) AS COUNT" };
            String group = "packageName";
            String strOrdertType = (orderType == ORDER_ASC) ? " ASC" : " DESC" ;
	        String order = "date" + strOrdertType + ", id" + strOrdertType ;
            Cursor cursor = db.query( "Notifications", col, null, null, group, null, order );

	        if (cursor.moveToFirst()) {
	        	do {
	        		ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter( mContext );
	        		ClsAppNotifyItem item = new ClsAppNotifyItem();
	        		item.id = cursor.getLong(cursor.getColumnIndex( "id" ));
	        		item.packageName = cursor.getString(cursor.getColumnIndex( "packageName" ));
	        		item.appName = pkgInfoGtr.getAppName( item.packageName );
	        		item.notifyCount = cursor.getInt( cursor.getColumnIndex( "COUNT" ) );
	        			items.add(item);
	            } while ( cursor.moveToNext() );
	        }
	        cursor.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}


		if ( db != null ) {
			db.close();
		}

		return items;
	}

	/**
	 * Lists one package's notifications by date, then id; packageName is copied from the argument
	 * because it is not selected.
	 */
	public ArrayList<ClsNotifyItem> getChildAppNotifyList(String packageName, int orderType) {
		ArrayList<ClsNotifyItem> items = new ArrayList<ClsNotifyItem>();
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();

			String[] col = { "id", "date", "ticker", "title", "text" };
			String where = "packageName = ?";
			String[] args = new String[] { packageName };
	        String strOrdertType = (orderType == ORDER_ASC) ? " ASC" : " DESC" ;
	        String order = "date" + strOrdertType + ", id" + strOrdertType ;
	        Cursor cursor = db.query( "Notifications", col, where, args, null, null, order );

	        if (cursor.moveToFirst()) {
	        	do {
	        		ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter( mContext );
	        		ClsNotifyItem item = new ClsNotifyItem();
	        		item.id               = cursor.getLong(cursor.getColumnIndex( "id" ));
	        		item.packageName      = packageName;
	        		item.appName          = pkgInfoGtr.getAppName( item.packageName );
	        		item.date             = cursor.getLong(cursor.getColumnIndex( "date" ));
	        		item.ticker           = cursor.getString(cursor.getColumnIndex( "ticker" ));
	        		item.title            = cursor.getString(cursor.getColumnIndex( "title" ));
	        		item.text             = cursor.getString(cursor.getColumnIndex( "text" ));
	        		items.add(item);
	            } while ( cursor.moveToNext() );
	        }
	        cursor.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}


		if ( db != null ) {
			db.close();
		}

		return items;
	}

	/**
	 * Loads every ignore rule for one package; on an error the rules read so far are returned.
	 */
	private ArrayList<ClsIgnoreItem> getIgnoreItem(String packageName) {
		ArrayList<ClsIgnoreItem> items = new ArrayList<ClsIgnoreItem>();
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();

			String[] col = { "id", "packageName", "filter_type", "filter_text" };
			String where = "packageName = ?";
			String[] args = new String[] { packageName };
	        String order = "packageName ASC";
	        Cursor cursor = db.query( "IgnoreList", col, where, args, null, null, order );

	        if (cursor.moveToFirst()) {
	        	do {
	        		ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter( mContext );
	        		ClsIgnoreItem item = new ClsIgnoreItem();
	        		item.id               = cursor.getLong(cursor.getColumnIndex( "id" ));
	        		item.packageName      = cursor.getString(cursor.getColumnIndex( "packageName" ));
	        		item.appName          = pkgInfoGtr.getAppName( item.packageName );
	        		item.filterType       = cursor.getInt(cursor.getColumnIndex( "filter_type" ));
	        		item.filterText       = cursor.getString(cursor.getColumnIndex( "filter_text" ));
	        		items.add(item);
	            } while ( cursor.moveToNext() );
	        }
	        cursor.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		return items;
	}

	/**
	 * Loads all ignore rules, then reorders them in Java by app name.
	 */
	public ArrayList<ClsIgnoreItem> getIgnoreList(int orderType) {
		ArrayList<ClsIgnoreItem> items = new ArrayList<ClsIgnoreItem>();
		ClsDBOpenHelper dbHelper = new ClsDBOpenHelper( mContext );
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getReadableDatabase();

			String[] col = { "id", "packageName", "filter_type", "filter_text" };
	        String order = "packageName ASC";
	        Cursor cursor = db.query( "IgnoreList", col, null, null, null, null, order );

	        if (cursor.moveToFirst()) {
	        	do {
	        		ClsPackageInfoGetter pkgInfoGtr = new ClsPackageInfoGetter( mContext );
	        		ClsIgnoreItem item = new ClsIgnoreItem();
	        		item.id               = cursor.getLong(cursor.getColumnIndex( "id" ));
	        		item.packageName      = cursor.getString(cursor.getColumnIndex( "packageName" ));
	        		item.appName          = pkgInfoGtr.getAppName( item.packageName );
	        		item.filterType       = cursor.getInt(cursor.getColumnIndex( "filter_type" ));
	        		item.filterText       = cursor.getString(cursor.getColumnIndex( "filter_text" ));
	        		items.add(item);
	            } while ( cursor.moveToNext() );
	        }
	        cursor.close();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}

		if ( db != null ) {
			db.close();
		}

		// Collections.sort is stable, so rules with equal app names keep the SQL packageName
		// order.
		if (orderType == ORDER_ASC) {
			Collections.sort(items, new IgnoreComparatorAsc());
		}
		else {
			Collections.sort(items, new IgnoreComparatorDesc());
		}

		return items;
	}

}
