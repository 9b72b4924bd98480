/*
 * Wish images grouped under one long timestamp; not Serializable.
 */
package com.solneren.jiae.model;

import java.util.List;

public class WishGroupInfo {

	public List<WishImageInfo> list;
	public long createOn;// 时间 1443006456000
}
