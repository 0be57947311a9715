/*
 * Stores distance history in an SQLite HISTORY table, where _id is the row key and a separate
 * record id is set by the app. Every public method opens the database, does one operation and
 * closes it again, so calls share no handle. The record-id column is named id in schema version 3
 * and record_id otherwise, and each read, insert and delete picks its column by the database's
 * version.
 */
package net.quanevel.distanceToHereFree;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.quanevel.distanceToHereFree.util.DebugLog;

public class HistoryDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "DTHFREE_HIST_DB";

	HistoryDatabase(Context c) {
		// Schema version 4; opening an older database runs onUpgrade first.
		super(c, DATABASE_NAME, null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id as INTEGER PRIMARY KEY is filled in by SQLite on insert, so inserts supply only the
		// record id and the data columns.
		String sql = "CREATE TABLE IF NOT EXISTS HISTORY(_id INTEGER PRIMARY KEY, "
						+ "record_id INTEGER, "
						+ "origin TEXT, "
						+ "destination TEXT, "
						+ "method TEXT, "
						+ "distance TEXT, "
						+ "ts TEXT);";
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int version, int versionNew) {
		String sql = "CREATE TABLE IF NOT EXISTS HISTORY_TABLE_UPGRADE(_id INTEGER PRIMARY KEY, "
						+ "record_id INTEGER, "
						+ "origin TEXT, "
						+ "destination TEXT, "
						+ "method TEXT, "
						+ "distance TEXT, "
						+ "ts TEXT);";
		db.execSQL(sql);
		sql = "INSERT INTO HISTORY_TABLE_UPGRADE(record_id, origin, destination, method, distance, ts) "
						+ "SELECT id, origin, destination, method, distance, ts " 
						+ "FROM HISTORY;";
		db.execSQL(sql);
		sql = "DROP TABLE HISTORY";
		db.execSQL(sql);
		sql = "ALTER TABLE HISTORY_TABLE_UPGRADE RENAME TO HISTORY";
		db.execSQL(sql);
	}
	
	private int getIdColumnIndex(int version, Cursor cursor) {
		if (version == 3) {
			return cursor.getColumnIndex("id");
		} else {
			return cursor.getColumnIndex("record_id");
		}
	}

	/**
	 * Returns the row whose record id equals id, using the first match. A matching row must exist,
	 * as the first row is read unconditionally.
	 */
	public HistoryRecord getRecord(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = null;
		if (db.getVersion() == 3) {
			cursor = db.query(
				"HISTORY",
				new String[] { "id", "origin", "destination", "method",
						"distance", "ts" }, "id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		} else {
			cursor = db.query(
				"HISTORY",
				new String[] { "record_id", "origin", "destination", "method",
						"distance", "ts" }, "record_id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		}

		if (cursor != null) {
			cursor.moveToFirst();
		}

		HistoryRecord hRecord = new HistoryRecord(Integer.parseInt(cursor.getString(getIdColumnIndex(db.getVersion(), cursor))),
				cursor.getString(cursor.getColumnIndex("origin")), 
				cursor.getString(cursor.getColumnIndex("destination")),
				cursor.getString(cursor.getColumnIndex("method")),
				cursor.getString(cursor.getColumnIndex("distance")), 
				cursor.getString(cursor.getColumnIndex("ts")));
		cursor.close();
		db.close();
		return hRecord;

	}

	/**
	 * A null where clause matches every row, so the whole table is emptied.
	 */
	public void clearHistory() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("HISTORY", null, null);
		DebugLog.log("DTHFREE_HIST_DB deleted!");
		db.close();
	}

	public void insertRecord(HistoryRecord hRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		final String dbPath = db.getPath();
		DebugLog.log("Path: " + dbPath);

		ContentValues values = new ContentValues();
		if (db.getVersion() == 3) {
			values.put("id", hRecord.id);
		} else {
			values.put("record_id", hRecord.id);
		}
		
		values.put("origin", hRecord.origin);
		values.put("destination", hRecord.destination);
		values.put("method", hRecord.method);
		values.put("distance", hRecord.distance);
		values.put("ts", hRecord.ts);

		// Inserting Record
		db.insert("HISTORY", null, values);
		db.close();
	}

	// Getting All HistoryRecords
	public ArrayList<HistoryRecord> getAllRecords() {
		// Builds one HistoryRecord per row in cursor order; an empty table gives an empty list
		// because moveToFirst fails and the loop is skipped.
		ArrayList<HistoryRecord> recordList = new ArrayList<HistoryRecord>();

		// Select All Query
		String selectQuery = "SELECT  * FROM HISTORY";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				HistoryRecord record = new HistoryRecord();
				record.id = Integer.parseInt(cursor.getString(getIdColumnIndex(db.getVersion(), cursor)));
				record.origin = cursor.getString(cursor
								.getColumnIndex("origin"));
				record.destination = cursor.getString(cursor
								.getColumnIndex("destination"));
				record.method = cursor.getString(cursor
								.getColumnIndex("method"));
				record.distance = cursor.getString(cursor
								.getColumnIndex("distance"));
				record.ts = cursor.getString(cursor
								.getColumnIndex("ts"));
				recordList.add(record);
				DebugLog.log("getAllRecords: " + record);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return recordList;
	}

	/**
	 * Removes every row whose record id matches, so duplicates of an id all go at once.
	 */
	public void deleteRecord(HistoryRecord hRecord) {
		SQLiteDatabase db = this.getWritableDatabase();
		DebugLog.log("Deleting item = " + String.valueOf(hRecord.id));
		if (db.getVersion() == 3) {
			db.delete("HISTORY", "id = ?",
				new String[] { String.valueOf(hRecord.id) });
		} else {
			db.delete("HISTORY", "record_id = ?",
				new String[] { String.valueOf(hRecord.id) });
		}
		db.close();
	}
	
	/**
	 * Counts rows by running a full SELECT and taking the cursor's row count.
	 */
	public int getRecordCount() {
		String countQuery = "SELECT  * FROM HISTORY";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count;
	}

}
