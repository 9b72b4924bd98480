/*
 * Full view of a service order, grouping the buyer, designer, order header, costs and service
 * lines into one object.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class ProductOrderInfo implements Serializable {

	private static final long serialVersionUID = -1940409621480831730L;
	public BuyerInfo buyerInfo;
	public DesignerInfo designerInfo;
	public OrderInfo orderInfo;
	public ProductAmountInfo amountInfo;
	public List<DesignServiceItem> serviceList;
}
