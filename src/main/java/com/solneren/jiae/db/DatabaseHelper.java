/*
 * ORMLite helper for the jiae.db file, created lazily as one shared instance on the application
 * context. onCreate makes the table for ProvinceData; onUpgrade drops that table and builds it
 * again, so its rows are lost whenever DATABASE_VERSION rises.
 */
package com.solneren.jiae.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.model.ProvinceData;

import java.sql.SQLException;

/**
 * ORMLite 数据库：省市区表 province
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "jiae.db";
	/**
	 * Raising this makes onUpgrade run on the next open.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(JApplication application) {
		super(application, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * JApplication.onCreate 之后才能调用
	 */
	public static synchronized DatabaseHelper getInstance() {
		// The synchronized method lets only one helper be built even when threads race.
		if (instance == null) {
			instance = new DatabaseHelper(JApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, ProvinceData.class);
		} catch (SQLException e) {
			// The override cannot throw the checked SQLException, so it is wrapped.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// true ignores errors, e.g. when the table does not exist.
			TableUtils.dropTable(connectionSource, ProvinceData.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}
}
