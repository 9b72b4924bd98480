package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

/**
 * Product detail payload. brandId and siteId are ints, while productId and designerId are strings.
 */
public class ProductDetailsData implements Serializable {

    private static final long serialVersionUID = -2464048990221244494L;
    public List<ProductImagesData> images;
    public String productId;// 产品ID
    public String brandName;// 品牌名字
    public String defaultSkuItem;// 默认规格ID
    public int viewTimes;
    /**
     * price is a float but shippingCost is an int, so convert before adding them.
     */
    public float price;// 销售价格,
    public String productName;// 产品名字
    /**
     * items is a single string, separate from the images list.
     */
    public String items;// 产品的图片列表
    public String description;// 产品描述
    public int brandId;// 品牌ID
    public String brandArea;
    public String detailInfo;// 产品详细描述
    public int numOfReviews;// 产品评论人数
    public String placeOrigin;// 产品原产地
    public String model;
    public int shippingCost;// 运费
    public String categoryName;// 款式
    public String designerId;// 设计师ID
    public String designerUserId;// 设计师userid
    public String nickname;
    public String brandLogo;// 品牌LOGO
    public String avatarUrl;// 头像URL
    public int siteId;
    public String siteName;// 设计站点
    public String siteDistrict;// 站点位置
    /**
     * customServiceInfo below is a list and baseServiceInfo a single item. A null productItemId
     * there marks an unpaid service.
     */
    public String siteDesc;// 站点简介
    /**
     *定制服务
     * {
     * "productItemId": "0IEtr11Z",已支付的支付单号，未支付的请求productItemId为null
     * "quantity": 3,//数量
     * "title": "基础服务",
     * "price": 900,
     * "days": "13",
     * "workday": ...
     * }
     */
    public List<DesignServiceItem> customServiceInfo;

    /*基础服务
    {
    "productItemId": null,
    "quantity": 0,
    "price": 9999,
    "title": "智能服务"
    },
    {
    "productItemId": "pY7uyjU9",
    "quantity": 1,
    "price": 7000,
    "title": "交互服务"
    }*/
    public DesignServiceItem baseServiceInfo;

    /**
     * "attributes": [{
     * "propertyName": "fabric",
     * "productId": "IMOKz14C",
     * "propertyValue": "丝",
     * "attributeId": "pYJenZcL"
     * }, {
     * "propertyName": "ornament",
     * "productId": "IMOKz14C",
     * "propertyValue": "钻",
     * "attributeId": "pYGpD4iA"
     * }]
     */
    public List<AttributesData> attributes;

}
