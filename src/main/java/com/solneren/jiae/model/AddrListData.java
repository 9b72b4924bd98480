package com.solneren.jiae.model;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID. Added fields stay compatible, but a renamed field
 * loses its stored value.
 */
public class AddrListData implements Serializable {

    private static final long serialVersionUID = -1404165899797091702L;

    public String districtCode;//String(16)地址编码
    public String street;//String(255)详细地址
    public String consignee;//String(30)	 收货人
    public String mobilePhone;//String(12)	 电话号码
    public String defaultAddress;//String(1) 0=不是，1=是
    public String zipCode;// String(6)	 邮政编码
    public String address;// String(255)	地址
    public String addressId;// String(16)	 收货地址编码
    public String districtFullName;// 完整地址
}
