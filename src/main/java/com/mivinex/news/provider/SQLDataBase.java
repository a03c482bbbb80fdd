/*
 * Defines the content provider authority, database name and version, table name, column names,
 * URIs, MIME types and the CREATE TABLE statement for one table of saved items. SQL_CREATE_TABLE
 * is built from the same Enum column constants that enumName lists in table order, so renaming a
 * column in Enum changes both the schema and the projection used by SQLDataOperationMethod.
 * addSortOrder builds the sort order string passed to queries.
 */
package com.mivinex.news.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 创建数据库，内容提供者
 */
public final class SQLDataBase {
	/** 应用程序寻找对应的ContentProvider时用的关键词 */
	public static final String AUTHORITY = "com.mivinex.news.gudao.provider";
	/** 数据库版本 */
	public static final int DATABASE_VERSION = 1;
	/** 数据库名称 */
	public static final String DATABASE_NAME = "CCDTProvider.db";
	/** 数据表名称 */
	public static final String TABLE_NAME = "ccdtDataBase";

	/**
	 * Projection used by every query in SQLDataOperationMethod; the literal "_id" equals
	 * BaseColumns._ID, and a column added to the table needs an entry here too or queries will not
	 * return it.
	 */
	public static final String[] enumName = { "_id", Enum.TYPE, Enum.DATAID,
			Enum.TITLE, Enum.POSTERURL, Enum.SOURCE, Enum.AUTHOR, Enum.ADDTIME,
			Enum.DETAILURL, Enum.TIME };

	/**
	 * SQL数据库表中每一项的枚举
	 */
	public static final class Enum implements BaseColumns {
		/** 数据集的路径 */
		public static final Uri CONTENT_URI_DIR = Uri.parse("content://"
				+ AUTHORITY + "/items");

		/** 单条数据的路径 */
		public static final Uri CONTENT_URI_ITEM = Uri.parse("content://"
				+ AUTHORITY + "/item/２");

		/** 数据类型 */
		public static final String TYPE = "type";
		/** 数据ID */
		public static final String DATAID = "dataId";

		/** 数据标题 */
		public static final String TITLE = "title";

		/** 海报地址 */
		public static final String POSTERURL = "posterUrl";
		/** 来源 */
		public static final String SOURCE = "source";
		/** 作者 */
		public static final String AUTHOR = "author";
		/** 时间 */
		public static final String ADDTIME = "addTime";

		/** 详情页URL */
		public static final String DETAILURL = "detailUrl";

		/** 每条数据增加的时间 */
		public static final String TIME = "time";

	}

	/** 返回数据集的ContentType */
	public static final String TYPE_DIR = "vnd.android.cursor.dir/ccdt-data";
	/** 返回单个数据的ContentType */
	public static final String TYPE_ITEM = "vnd.android.cursor.item/ccdt-data";

	/** 路径判断时区分返回的是单个还是多个的标识 */
	public static final int CODE_DIR = 1;
	public static final int CODE_ITEM = 2;

	/** 用于数据库建立的SQL语句的域名和字段 */
	public static final String CREATE_TABLE = "create table ";

	/**
	 * Starts with a space because it is appended straight after the column name, giving "_id
	 * integer primary key autoincrement" in SQL_CREATE_TABLE.
	 */
	public static final String AUTOINCREMENT = " integer primary key autoincrement";

	/** 用于数据库建立的SQL语句的完整语句 */
	public static final String SQL_CREATE_TABLE = CREATE_TABLE
			+ SQLDataBase.TABLE_NAME + "(" 
			+ Enum._ID + AUTOINCREMENT
			+ "," + Enum.TYPE + " integer" 
			+ "," + Enum.DATAID + " text"
			+ "," + Enum.TITLE + " text" 
			+ "," + Enum.POSTERURL + " text"
			+ "," + Enum.SOURCE + " text" 
			+ "," + Enum.AUTHOR + " text" 
			+ "," + Enum.ADDTIME + " text" 
			+ "," + Enum.DETAILURL + " text" 
			+ "," + Enum.TIME + " long" 
			+ ")";

	/**
	 * Appends the direction to the column name given; for example addSortOrder(Enum.TIME, false)
	 * returns "time DESC", which lists the most recently saved rows first.
	 */
	public static String addSortOrder(String order, boolean isAscendant) {
		order += isAscendant ? " ASC" : " DESC";
		return order;
	}
}
