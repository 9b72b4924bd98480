/*
 * One design-service line, used both for order service lines and for product service options;
 * price is a float, while days and workday stay strings.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class DesignServiceItem implements Serializable {

	private static final long serialVersionUID = -1280344843425190576L;
	public String orderItemId;// "1036",
	public String productItemId;// "850df20cc933",
	public String productItemName;// "standardService",
	public float price;// 2425,
	public int quantity;// 1
	public String days;// 定制服务时的设计天数
	public String title;
	public String workday;
}
