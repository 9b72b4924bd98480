/*
 * Spec data for a product: the selectable property groups plus one ProductItemData item.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class ProductSkuData implements Serializable {

    private static final long serialVersionUID = 2102386348537246264L;
    public List<PropertyListData> propertyList;
    public ProductItemData item;
}
