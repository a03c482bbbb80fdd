/*
 * Keeps a small search history in a local SQLite table, one row per keyword and search type, each
 * with a time text. open() must run before any query method because db is only assigned there, and
 * close() releases it through the helper. The methods fit a check-then-write pattern.
 * isExistContact tells whether a keyword and type pair is present, updateContactBykey refreshes
 * its time, insertContact adds a new row, and getAllContacts lists the newest five of a type.
 */
package com.mivinex.news.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	static final String KEY_ROWID = "_id";
	static final String KEY_WORD = "key_word";
	static final String TIME = "search_time";
	static final String TAG = "DBAdapter";

	static final String DATABASE_NAME = "MyDB";
	static final String DATABASE_TABLE = "search_history";
	static final int DATABASE_VERSION = 1;

	/**
	 * Columns one, two and three are created, but this class never reads or writes them.
	 */
	static final String DATABASE_CREATE = "create table search_history(" +
										" _id integer primary key autoincrement, " +
										"key_word text not null, " +
										"search_time text," +
										"serch_type text," +
										"one text," +
										"two text," +
										"three text);";

	final Context context;

	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context cxt) {
		this.context = cxt;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.wtf(TAG, "Upgrading database from version " + oldVersion
					+ "to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS contacts");
			onCreate(db);
		}
	}

	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insertContact(String key_word, String serch_type, String time) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WORD, key_word);
		initialValues.put("serch_type", serch_type);
		initialValues.put(TIME, time);
		// Returns the new row id, or -1 if the insert fails, for example on a null key_word, which
		// the schema declares not null.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteAllContact(String serch_type) {
		// String.valueOf turns a null type into the text "null", which does not match rows whose
		// serch_type is SQL NULL. The result is true only if at least one row was deleted.
		return db.delete(DATABASE_TABLE, "serch_type=?", new String[] { String.valueOf(serch_type) }) > 0;
	}

	public Cursor getAllContacts(String serch_type) {
		// The limit rides on the orderBy argument, so at most five rows come back. Because
		// search_time is text, newest-first holds only if the time strings sort lexically, e.g.
		// zero-padded.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_WORD,
				TIME }, "serch_type=?", new String[] { String.valueOf(serch_type) }, null, null, TIME+ " desc limit 0,5");
	}

	public boolean isExistContact(String key_word,String serch_type) throws SQLException {
		boolean flag=true;
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_WORD, TIME }, KEY_WORD + "=? and serch_type=?",
				new String[] { String.valueOf(key_word), String.valueOf(serch_type) }, null, null, null,
				null);

		if(mCursor!=null){
			mCursor.moveToFirst();
			// Existence rests on getCount alone; a pair stored twice still gives true.
			if(mCursor.getCount()>0){
				flag=true;
			}else{
				flag=false;
			}
		}else{
			flag=false;
		}

		return flag;
	}

	public boolean updateContactBykey(String key_word, String serch_type, String time) {
		ContentValues args = new ContentValues();
		args.put(TIME, time);
		return db.update(DATABASE_TABLE, args, KEY_WORD + "=? and serch_type=?",
				new String[] { String.valueOf(key_word), String.valueOf(serch_type) }) > 0;
	}
	
}
