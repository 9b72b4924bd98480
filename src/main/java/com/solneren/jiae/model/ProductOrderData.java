/*
 * An order id with its order date as a long timestamp.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class ProductOrderData implements Serializable {

	private static final long serialVersionUID = 2040104100236317894L;
	public long orderDate;// 订单日期
	public String orderId;// 订单号
}
