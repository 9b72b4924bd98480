/*
 * Plain cost summary for an order confirmation; quantity is a count, money values are doubles.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class AmountData implements Serializable {

	private static final long serialVersionUID = -5494521171842752075L;
	public int quantity;// 1,
	public double discountAmount;// 0,
	public double shippingCost;// 25,
	public double paymentAmount;// 2775.00,
	public double totalAmount;// 2750
}
