package com.solneren.jiae.model;

import java.io.Serializable;

/**
 * 首页下方分类，
 */

public class RecommendListData implements Serializable {

	private static final long serialVersionUID = 1450252722530999181L;

	/**
	 * catalogId is text like TC000001 here, but an int in MainInfoListData.
	 */
	public String catalogId;// "catalogId": "TC000001",
	public String rootId;// rootId 根类级别 0	0
	public String updatedOn;
	public String imageUrl;// imageUrl 图片储存url	未定
	public String childrenCount;// childrenCount	 0	0
	public String createdOn;
	public String children;// children 子目录	无	childrenItem 子目录的名字，为空时标示没有子目录 xxxxx
	public String description;// description 目录描述	无	子目录的描述
	/**
	 * numProduct is the only numeric field, and counts like childrenCount stay text.
	 */
	public int numProduct;// numProduct 目录产生的数量	0	100
	public String catalogName;// catalogName 目录名字		手工定制
	public String parentId;// parentId 父目录ID	0	ptc0001
	public String catalogType;// catalogType 目录类型	1	1目录 2产品
}
