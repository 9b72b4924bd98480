/*
 * Shipping address as shown at order confirmation; a shorter view than AddrListData, with
 * fullAddress in place of separate parts.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class ShopAddrData implements Serializable {

	private static final long serialVersionUID = 7991809694696973290L;

	public String addressId;// 地址ID
	public String districtFullName;// 完整地址
	public String consignee;// 收货人
	public String mobilePhone;// 手机
	public String fullAddress;// 全部地址
}
