/*
 * Opens the SQLite database classify.db through OrmLite and creates the RecommendItem table when
 * the database is first created. Version 1 is the only schema, so onUpgrade does nothing; raising
 * DATABASE_VERSION would call onUpgrade without changing the table.
 */
package com.lanranex.youxizhushou.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tallania.entity.RecommendItem;

import java.sql.SQLException;

/**
 * 下载记录数据库（表 RecommendItem），通过 OpenHelperManager.getHelper 取得。
 */
public class ClassifyDataHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "classify.db";
	private static final int DATABASE_VERSION = 1;

	public ClassifyDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, RecommendItem.class);
		} catch (SQLException e) {
			// A failed table creation is rethrown unchecked, because onCreate cannot declare
			// SQLException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 只有第一版，无需升级
	}
}
