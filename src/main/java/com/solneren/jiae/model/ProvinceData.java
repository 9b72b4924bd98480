/*
 * Region entry stored in the ORMLite table province and linked to its parent region by parentCode.
 */
package com.solneren.jiae.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "province")
public class ProvinceData implements Serializable {

	private static final long serialVersionUID = -7876405614337257836L;

	/**
	 * Assigned by the database on insert, so leave it unset for new rows.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String districtCode;// "330103"
	@DatabaseField
	public String districtName;// 省名"浙江省"
	@DatabaseField
	public String parentCode;// 父类code
	@DatabaseField
	public String pinyin;// 拼音
	/**
	 * Not annotated, so the nested child regions are not stored in the table.
	 */
	public List<ProvinceData> children;
}
