/*
 * Stores a tree of regions in one ORMLite table and reads it back by level, by code or by name.
 * One lazily created instance holds the Dao taken from DatabaseHelper's shared instance, and every
 * method goes through that Dao. A bulk insert clears the table, then writes each region and,
 * recursively, its children, with each child's parentCode set to its parent's districtCode.
 * queryChildren uses that link to walk the tree one level at a time, where a null parentCode marks
 * the top level. SQL errors are printed and come back as null or empty results rather than being
 * thrown.
 */
package com.solneren.jiae.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.solneren.jiae.db.DatabaseHelper;
import com.solneren.jiae.model.ProvinceData;
import com.solneren.jiae.utils.TagUtils;

import java.sql.SQLException;
import java.util.List;

public class ProvinceDao {
	private static final String TAG = TagUtils.getTag(ProvinceDao.class);
	/**
	 * Set once in the constructor and shared by every query; it stays null if getDao throws.
	 */
	private Dao<ProvinceData, Integer> dao;
	private static ProvinceDao instance;

	public static ProvinceDao getInstance(Context context) {
		// The first check skips the lock once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from each building an instance.
		if (instance == null) {
			synchronized (UserDao.class) {
				if (instance == null) {
					instance = new ProvinceDao(context);
				}
			}
		}
		return instance;
	}

	private ProvinceDao() {

	}

	private ProvinceDao(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		try {
			// getDao returns the ORMLite DAO for ProvinceData's table, keyed by an Integer id.
			dao = helper.getDao(ProvinceData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询省份信息
	 */
	public List<ProvinceData> getProvinceInfo() {
		List<ProvinceData> provinceData = null;
		try {
			provinceData = dao.queryForAll();
			// An empty table gives null, not an empty list, so callers test for null only; a
			// failed query also gives null.
			if (provinceData != null && !provinceData.isEmpty()) {
				return provinceData;
			}
			provinceData = null;
		} catch (SQLException e) {
			e.printStackTrace();
			TagUtils.logError();
			provinceData = null;
		}
		return provinceData;
	}

	/**
	 * 保存省份信息
	 */
	public void insert(ProvinceData district) {
		String districtName = district.districtName;
		TagUtils.logDebug();
		try {
			// A failed create is only printed, and the loop below still inserts the children.
			dao.create(district);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (district.children != null
				&& !district.children.isEmpty()) {
			List<ProvinceData> children = district.children;
			for (ProvinceData city : children) {
				// The child takes its parent's districtCode before it is saved, so
				// queryChildren(parent.districtCode) finds it; for example, a province with code A
				// and two cities gives three rows, both cities with parentCode A.
				city.parentCode = district.districtCode;
				insert(city);
			}
		}
	}

	public void insert(List<ProvinceData> provinces) {
		// This replaces the whole table: nothing happens for a null list or a closed database, an
		// empty list just clears the table, and a failed delete is printed before the inserts
		// still run.
		if (provinces != null && DatabaseHelper.getInstance().isOpen()) {
			try {
				DeleteBuilder<ProvinceData, Integer> delete = dao
						.deleteBuilder();
				delete.delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			for (ProvinceData province : provinces) {
				insert(province);
			}
		}
	}

	public boolean isEmpty() {
		List<ProvinceData> provinces = null;
		try {
			provinces = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failed query leaves provinces null, so an error also reports the table as empty.
		return provinces == null || provinces.isEmpty() ? true : false;
	}

	/**
	 * 查询下级
	 */
	public List<ProvinceData> queryChildren(String parentId) {
		List<ProvinceData> provinces = null;
		// TextUtils.isEmpty treats null and "" alike, so both select the top-level rows whose
		// parentCode is null; the result is null on an SQL error and may be an empty list
		// otherwise.
		if (TextUtils.isEmpty(parentId)) {
			try {
				QueryBuilder<ProvinceData, Integer> query = dao
						.queryBuilder();
				Where<ProvinceData, Integer> where = query.where();
				where.isNull("parentCode");
				provinces = query.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			try {
				QueryBuilder<ProvinceData, Integer> query = dao
						.queryBuilder();
				Where<ProvinceData, Integer> where = query.where();
				where.eq("parentCode", parentId);
				provinces = query.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return provinces;
	}

	/**
	 * 获取所有省级行政区
	 */
	public List<ProvinceData> queryProvinces() {
		// Top-level regions are the rows saved with no parentCode, which queryChildren finds
		// through its isNull branch.
		return queryChildren(null);
	}

	/**
	 * 根据编码查询省份
	 */
	public ProvinceData queryProvinceByCode(String districtCode) {
		try {
			QueryBuilder<ProvinceData, Integer> query = dao.queryBuilder();
			Where<ProvinceData, Integer> where = query.where();
			where.eq("districtCode", districtCode);
			List<ProvinceData> results = query.query();
			if (results != null && !results.isEmpty()) {
				// Only the first match is returned; null means no match or a failed query.
				return results.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据名字查询省份
	 */
	public ProvinceData queryProvinceByName(String districtName) {
		try {
			QueryBuilder<ProvinceData, Integer> query = dao.queryBuilder();
			Where<ProvinceData, Integer> where = query.where();
			where.eq("districtName", districtName);
			List<ProvinceData> results = query.query();
			if (results != null && !results.isEmpty()) {
				// Names are matched exactly, and the first row wins when several share a name.
				return results.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}
