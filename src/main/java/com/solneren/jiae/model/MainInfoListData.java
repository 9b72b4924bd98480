package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reused by HomeData, BrandDetailData, DesignerStation and other lists. catalogId is an int here.
 */
public class MainInfoListData implements Serializable {

	private static final long serialVersionUID = -3621996920624940562L;

	public List<HomeImgsData> images;
	public int catalogId;
	public String designerId;
	public String catalogName;// 产品catalog
	public String description;// description 有设计服务目录的名字
	public String productName;// 产品名字
	public String productType;// 该产品或净产品
	public String productId;// 产品ID
	public double price; // 价格
	public int viewTimes;
	public String avatarUrl;//designerUrl of the product and service
	public String nickname;
}
