/*
 * One brand's details and its product list, reusing the MainInfoListData type also used by
 * HomeData, ProductListData and the designer lists.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class BrandDetailData implements Serializable {

    private static final long serialVersionUID = -468315379212848489L;

    public String updatedOn;
    public String createdOn;
    public String brandArea;
    public String brandUrl;
    public String brandStory;
    public String description;
    public String imageUrl;
    // 图片列表的JSON字符串
    public String imageJson;
    public String backgroundUrl;
    public String brandName;
    public int brandId;// 2,
    public List<MainInfoListData> productList;
}
