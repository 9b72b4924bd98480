/*
 * Everything an order confirmation needs: cart lines, payment choices, a cost summary and the
 * shipping address, each as its own model.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmData implements Serializable {

	private static final long serialVersionUID = -5150569654321264227L;
	public List<CartProData> productList;// 产品列表
	public List<PayTypeData> paymentTypeList;// 支付方式列表
	public AmountData amountInfo;// 费用信息
	public ShopAddrData shippingAddressInfo;// 地址信息
}
