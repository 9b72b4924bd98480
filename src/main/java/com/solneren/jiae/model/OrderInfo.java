package com.solneren.jiae.model;

import java.io.Serializable;

/**
 * "paymentTypeName": "支付宝SDK支付",
 * "createDate": 1445677623000,
 * "orderId": "1071",
 * "orderType": "PRODUCT",
 * "status": "NEW"
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 5483093955956614472L;
	public String orderId;// "1036",
	public String paymentTypeName;// "闪电支付",
	/**
	 * orderType is text such as PRODUCT or DESIGN_SERVICE, and createDate is a millisecond
	 * timestamp.
	 */
	public String orderType;// "DESIGN_SERVICE",
	public String status;// "NEW",
	public long createDate;
}
