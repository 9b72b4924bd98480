/*
 * Home screen payload: top images, hot-item cards, an ad string and catalog entries, each list
 * using its own model type.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {

    private static final long serialVersionUID = 8334514000909379063L;
    // 首页大图
    public List<HomeFocusImgsData> focusImages;
    // 热门模块中的图片
    public List<MainInfoListData> mainInfoList;
    public String focusAD;
    //内容简介三个子类
    public List<RecommendListData> recommendList;

}
