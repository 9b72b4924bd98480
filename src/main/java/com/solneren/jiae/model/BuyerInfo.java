/*
 * Buyer identity for an order, carried inside ProductOrderInfo; userId is a string despite the
 * numeric sample.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class BuyerInfo implements Serializable {

	private static final long serialVersionUID = 5191388624011294685L;
	public String userId;// 620,
	public String nickname;
	public String mobilePhone;
	public String avatar;
};
