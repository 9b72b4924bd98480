/*
 * One payment option; paymentId is a code such as the sample ALIPAY_SDK_PAY, while paymentName and
 * hint are display text.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

/**
 * "paymentName": "支付宝",
 * "hint": "使用支付宝SDK支付，推荐您在使用支付宝客户端的用户选用",
 * "paymentId": "ALIPAY_SDK_PAY"
 */

public class PayTypeData implements Serializable {

	private static final long serialVersionUID = 3902699598509136688L;
	public String paymentName;
	public String hint;
	public String paymentId;
	public String desc;// 闪电支付专属的描述
}
