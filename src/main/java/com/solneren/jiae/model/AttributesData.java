/*
 * One name and value attribute of a product, with every field a string, including the creation and
 * update times.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class AttributesData implements Serializable {

	private static final long serialVersionUID = 6712544718649943467L;
	public String attributeId;// 属性ID
	public String productId;// 产品ID
	public String propertyName;// 属性名称
	public String propertyValue;// 属性值
	public String createdOn;// 创建时间
	public String updatedOn;// 更新时间
}
