/*
 * Keeps the user record in an ORMLite table through one lazily created instance that holds the Dao
 * taken from DatabaseHelper's shared instance. Reads return the first row of the table, so the
 * table is used as holding a single user. delete clears every row, insert creates or updates by
 * id, and update rewrites an existing row. Each write is skipped when DatabaseHelper reports the
 * database closed, and failures are printed and logged instead of thrown.
 */
package com.solneren.jiae.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.solneren.jiae.db.DatabaseHelper;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.utils.TagUtils;

import java.sql.SQLException;
import java.util.List;

public class UserDao {
	private static final String TAG = TagUtils.getTag(UserDao.class);
	private Dao<UserData, Integer> dao;
	private static UserDao instance;

	public static UserDao getInstance(Context context) {
		// Double-checked creation: the inner check stops two threads that both saw null from each
		// building an instance.
		if (instance == null) {
			synchronized (UserDao.class) {
				if (instance == null) {
					instance = new UserDao(context);
				}
			}
		}
		return instance;
	}

	private UserDao() {

	}

	private UserDao(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		try {
			dao = helper.getDao(UserData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void delete() {
		try {
			if (DatabaseHelper.getInstance().isOpen()) {
				DeleteBuilder<UserData, Integer> delete = dao
						.deleteBuilder();
				delete.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			TagUtils.logError();
		}
	}

	/**
	 * 查询 用户信息
	 */
	public UserData getUserInfo() {
		UserData userData = null;
		try {
			List<UserData> userDatas = dao.queryForAll();
			if (userDatas != null && !userDatas.isEmpty()) {
				// Only the first row is used; the result is null when the table is empty or the
				// query fails.
				userData = userDatas.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			TagUtils.logError();
		}
		return userData;
	}

	public void insert(UserData user) {
		try {
			if (DatabaseHelper.getInstance().isOpen()) {
				// createOrUpdate updates the row whose id matches user and creates one when none
				// does.
				dao.createOrUpdate(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
			TagUtils.logError();
		}
	}

	public void update(UserData user) {
		try {
			if (DatabaseHelper.getInstance().isOpen()) {
				// ORMLite update matches by id, so a user with no stored row writes nothing.
				dao.update(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			TagUtils.logError();
		}
	}
}
