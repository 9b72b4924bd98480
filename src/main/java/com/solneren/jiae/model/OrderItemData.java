/*
 * One line of an order. Both listPrice and price are strings, so any arithmetic on them needs
 * parsing first; only quantity is an int.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class OrderItemData implements Serializable {

	private static final long serialVersionUID = 1597142220453386967L;

	public String orderItemId;// 订单ID
	public String productId;// 产品ID
	public String productItemId;// 产品规格ID
	public String productItemName;
	public int quantity;// 数量
	public String status;// 状态
	public String imageUrl;// 图片
	public String listPrice;// 价格
	public String orderId;// 订单id
	public String price;// 价格
}
