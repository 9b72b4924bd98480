/*
 * One cart line: a product item, its chosen spec values and its price. In the samples the sku
 * joins productId, propertyValue1 and propertyValue2 with hyphens, as in
 * engagementRings-start-end, and values 3 and 4 may be null. OrderConfirmData reuses this type for
 * its product list.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class CartProData implements Serializable {

    private static final long serialVersionUID = 6479324973116751349L;
    public String cartItemId;// "BitxL0QU",
    public int quantity;// 1,
    public String propertyValue4;// null,
    public String propertyValue3;// null,
    public String propertyValue2;// "end",
    public String propertyValue1;// "start",
    public String sku;// "engagementRings-start-end",
    public String updatedOn;
    public String skuName;//规格名称
    public double price;// 500,
    public String cartId;// "GEnQEDmB",
    public String imageUrl;
    public String productId;// "engagementRings",
    public String productItemId;// "5f6xPAjz",
    public String productName;// "DESIGNER 3D",
    public String storeId;// "storeId",
    public String createdOn;
}
