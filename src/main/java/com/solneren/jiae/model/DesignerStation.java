/*
 * Data for a designer page: profile fields plus a serviceList of MainInfoListData cards. Unlike
 * most models here, it is not Serializable.
 */
package com.solneren.jiae.model;

import java.util.List;

/**
 * 设计师tab页的数据
 */
public class DesignerStation {
    public String description;//设计宗旨,
    public String designerId;// "9",
    public String aboutDesignerUrl;
    public String nickname;
    public String siteName;
    public String siteFace;// "1",
    public List<MainInfoListData> serviceList;
    public String avatarUrl;
    public String designerUserId;// "1416298150645368832",
    public String designerArea;// "MO",
}
