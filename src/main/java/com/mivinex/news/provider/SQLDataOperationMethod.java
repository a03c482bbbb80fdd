/*
 * Wraps ContentResolver insert, delete and query calls on the items URI, so each row is tagged
 * with an integer type and a dataId string and can be saved, removed, listed or looked up by them.
 * Filters bind their values as selection arguments, turning type into text with type+"". Cursors
 * from the two searchData methods stay open for the caller to close; isInDatabase closes its own.
 */
package com.mivinex.news.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 *数据库操作方法集合
 * 
 */
public class SQLDataOperationMethod {

	/**
	 * 插入一条数据
	 */
	public static void saveData(Context mContext, int type ,SQLDataItemModel dataItemModel) {
		ContentValues values = new ContentValues();
		
		values.put(SQLDataBase.Enum.TYPE, type);
		values.put(SQLDataBase.Enum.DATAID, dataItemModel.getDataId());
		values.put(SQLDataBase.Enum.TITLE, dataItemModel.getTitle());
		values.put(SQLDataBase.Enum.POSTERURL, dataItemModel.getPosterUrl());
		values.put(SQLDataBase.Enum.SOURCE, dataItemModel.getSource());
		values.put(SQLDataBase.Enum.AUTHOR, dataItemModel.getAuthor());
		values.put(SQLDataBase.Enum.ADDTIME, dataItemModel.getAddTime());
		values.put(SQLDataBase.Enum.DETAILURL, dataItemModel.getDetailUrl());
		// Stores the insertion moment in milliseconds, separate from the item's own addTime text,
		// so lists can be ordered by when rows were saved.
		values.put(SQLDataBase.Enum.TIME, System.currentTimeMillis());
		
		mContext.getContentResolver().insert(SQLDataBase.Enum.CONTENT_URI_DIR,
				values);
	}

	/**
	 * 删除某类型的所有数据
	 * @param type 数据类型
	 */
	public static void deleteData(Context mContext, int type) {
		// Removes every row of this type whatever its dataId; type 3 binds "3" into "type=?".
		mContext.getContentResolver().delete(SQLDataBase.Enum.CONTENT_URI_DIR,
				SQLDataBase.Enum.TYPE+"=?", 
				new String[]{type+""});
	}
	
	/**
	 * 删除某一条数据
	 * @param type 数据类型
	 * @param dataId 
	 */
	public static void deleteData(Context mContext, int type,String dataId) {
		// Matches both columns, so the same dataId under another type stays, while duplicate rows
		// under this type are all removed.
		mContext.getContentResolver().delete(SQLDataBase.Enum.CONTENT_URI_DIR,
				SQLDataBase.Enum.TYPE+"=? and "+SQLDataBase.Enum.DATAID+"=?", 
				new String[]{type+"",dataId});
	}
	
	/**
	 * 按条件检索
	 * @param type
	 * @param sortOrder 排序依据
	 * @return 返回一个 Cursor 类
	 */
	public static Cursor searchData(Context mContext , int type, String sortOrder) {
		 return mContext.getContentResolver().query(
					SQLDataBase.Enum.CONTENT_URI_DIR,
					SQLDataBase.enumName,
					SQLDataBase.Enum.TYPE + "=?",
					new String[] { type + "" }, sortOrder);
	}
	
	
	/** 按dataId检索 */
	public static Cursor searchData(Context mContext ,String dataId) {
		 // Searches across all types and passes a null sort order, leaving row order to the
		 // provider.
		 return mContext.getContentResolver().query(
					SQLDataBase.Enum.CONTENT_URI_DIR,
					SQLDataBase.enumName,
					SQLDataBase.Enum.DATAID+"=?",
					new String[] { dataId}, null);
	}
	
	/** 判断是否在数据库 */
	public static boolean isInDatabase(Context mContext ,int type,String dataId) {
		boolean isInDatabase = false;
		Cursor mCursor = mContext.getContentResolver().query(
				SQLDataBase.Enum.CONTENT_URI_DIR,
				SQLDataBase.enumName,
				SQLDataBase.Enum.TYPE+"=? and "+SQLDataBase.Enum.DATAID+"=?",
				new String[] {type +"",dataId}, null);
				// The loop stops after the first row, so this only checks whether the query found
				// any match.
				while (mCursor.moveToNext()) {
					isInDatabase =true ;
					break;
				}
				mCursor.close();
		return isInDatabase;
	}
}
