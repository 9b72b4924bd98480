/*
 * Order costs; totalAmount is a float, but discountAmount and shippingCost are strings and may be
 * null.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class ProductAmountInfo implements Serializable {

	private static final long serialVersionUID = 6943481910637229590L;
	public float totalAmount;// 总费用 2800
	public String discountAmount;//折后价 null
	public int days;
	public String shippingCost;// 运费
}
