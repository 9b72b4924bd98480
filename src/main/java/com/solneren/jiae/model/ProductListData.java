/*
 * Wraps a product list of MainInfoListData, the card type shared with home and brand data.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class ProductListData implements Serializable {

    private static final long serialVersionUID = 7271564547754406132L;
    public List<MainInfoListData> productList;

}
