package com.solneren.jiae.model;

import java.io.Serializable;

public class WishImageInfo implements Serializable {

    private static final long serialVersionUID = 3651258582397336118L;

    public String productId;// 产品ID standardNoTag
    /**
     * itemId and productItemId are separate fields. price is text and createdOn is a long.
     */
    public String itemId;// productItemId": "7EVYZzad",
    public String productItemId;// 产品内位置ID
    public String price;// "price": 100
    public String imageUrl;// 图片链接
    /**
     * wishlistId is spelled differently from wishListId in UserData.
     */
    public String wishlistId;// 愿望清单ID
    public String customTag;// 定制的标签
    public String designerNickname;// 设计师的名字
    public String avatarUrl;// 设计师的头像
    public String designerId;// 设计师的ID
    public long createdOn;
}
