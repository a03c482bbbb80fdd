/*
 * Exposes one SQLite table through content URIs: the items URI addresses every row, and an item
 * URI with an id addresses one row. query, delete and update all pass the URI through where, which
 * builds the WHERE text and its arguments, then run against the database of the helper made in
 * onCreate. Each write then notifies observers of the request URI.
 */
package com.mivinex.news.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 内容提供者: the SQLDataBase.TABLE_NAME table behind SQLDataBase.AUTHORITY ("items" for the set,
 * "item/..." for one row by _id).
 */
public class CCDTProvider extends ContentProvider {

	/**
	 * URIs that fit neither pattern give NO_MATCH, which every method rejects with
	 * IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(SQLDataBase.AUTHORITY, "items", SQLDataBase.CODE_DIR);
		MATCHER.addURI(SQLDataBase.AUTHORITY, "item/*", SQLDataBase.CODE_ITEM);
	}

	private SQLiteOpenHelper mHelper;

	/**
	 * Any version change drops and recreates the table, so stored rows are lost on upgrade.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, SQLDataBase.DATABASE_NAME, null, SQLDataBase.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQLDataBase.SQL_CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + SQLDataBase.TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
		case SQLDataBase.CODE_DIR:
			return SQLDataBase.TYPE_DIR;
		case SQLDataBase.CODE_ITEM:
			return SQLDataBase.TYPE_ITEM;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/** For an item URI, the selection is narrowed to its _id (passed as an argument). */
	private String[] where(Uri uri, String selection, String[] selectionArgs, StringBuilder out) {
		// For example, item/7 with selection "title=?" and args {"x"} puts the _ID column's name
		// followed by "=? and (title=?)" in out and returns {"7","x"}, with the id first to match
		// the first placeholder. An empty out means no filter.
		switch (MATCHER.match(uri)) {
		case SQLDataBase.CODE_DIR:
			if (selection != null) {
				out.append(selection);
			}
			return selectionArgs;
		case SQLDataBase.CODE_ITEM:
			out.append(SQLDataBase.Enum._ID + "=?");
			// The parentheses keep an OR in the caller's clause from escaping the id match.
			if (!TextUtils.isEmpty(selection)) {
				out.append(" and (").append(selection).append(")");
			}
			int n = selectionArgs == null ? 0 : selectionArgs.length;
			String[] args = new String[n + 1];
			args[0] = uri.getLastPathSegment();
			for (int i = 0; i < n; i++) {
				args[i + 1] = selectionArgs[i];
			}
			return args;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		StringBuilder w = new StringBuilder();
		String[] args = where(uri, selection, selectionArgs, w);
		// An empty builder becomes null, so no WHERE clause is used and every row matches.
		Cursor c = mHelper.getReadableDatabase().query(SQLDataBase.TABLE_NAME, projection,
				w.length() == 0 ? null : w.toString(), args, null, null, sortOrder);
		// This lets the notifyChange calls in the write methods reach observers of this cursor's
		// URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != SQLDataBase.CODE_DIR) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = mHelper.getWritableDatabase().insert(SQLDataBase.TABLE_NAME, null, values);
		// insert returns -1 on failure; the caller then gets null and no change is announced.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(Uri.parse("content://" + SQLDataBase.AUTHORITY + "/item"), id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		StringBuilder w = new StringBuilder();
		String[] args = where(uri, selection, selectionArgs, w);
		int n = mHelper.getWritableDatabase().delete(SQLDataBase.TABLE_NAME,
				w.length() == 0 ? null : w.toString(), args);
		// The notification is sent even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		StringBuilder w = new StringBuilder();
		String[] args = where(uri, selection, selectionArgs, w);
		int n = mHelper.getWritableDatabase().update(SQLDataBase.TABLE_NAME, values,
				w.length() == 0 ? null : w.toString(), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
