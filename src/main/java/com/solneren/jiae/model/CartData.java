/*
 * Shopping cart with its line items as CartProData; the quantity and amount totals are stored
 * fields, not summed from the list here.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class CartData implements Serializable {

	private static final long serialVersionUID = -5233210571268042471L;
	public String cartId;
	public String userId;
	public int quantity;// 2,
	public double amount;// 5,678.00
	public boolean isEmpty;// false,
	public List<CartProData> productList;
}
