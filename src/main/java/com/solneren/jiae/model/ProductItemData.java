package com.solneren.jiae.model;

import java.io.Serializable;

/**
 * sku	 50,
 * effective-date	date	 可用日期
 * propertyValue1	String		S	属性值，定制模式 1为尺码	S码
 * propertyValue2	String		S	属性值 　定制模式 2为颜色	黄色
 * price	Double	  356.38	 价格
 * quantity	Integer		  可用数量
 * propertyValue4	String		  属性值	可选
 * itemId	String		  规格ID
 * propertyValue3	String			可选
 * imageUrl	String			未定
 * status	String	NORMAL	COMMENT	状态
 * productId	String			产品ID
 */

public class ProductItemData implements Serializable {

    private static final long serialVersionUID = 7833494122315445629L;
    public String productId;// "VALVE45",
    public String effectiveDate;
    /**
     * propertyValue1 to 4 line up with the cart's property fields by position. Values 3 and 4 are
     * optional.
     */
    public String propertyValue4;// "0.9英寸(23.0毫米)",
    public String propertyValue3;// "表耳",
    public String sku;// "50",
    public String propertyValue2;// "18",
    public String propertyValue1;// "18k白金",
    public String itemId;// "jjt02",
    public String imageUrl;
    /**
     * quantity is the available count as an int, while price stays text.
     */
    public int quantity;
    public String status;
    public String price;// 1000
}
