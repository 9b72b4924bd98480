/*
 * Signed-in user profile, held in private fields behind getters and setters rather than the public
 * fields most models here use. It mixes account data, such as userId and the uToken auth token,
 * with designer data that applies when isDesigner is Y. Setters store values as given, with no
 * checks, so null or empty strings pass straight through.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class UserData implements Serializable {

    private static final long serialVersionUID = -2550845737631511402L;

    /**
     * Every field is a string except certified, including userId and districtCode, so ids are
     * compared as text.
     */
    private String gender;// 性别
    private String userId;// "userId": 用户id
    private String nickname;
    private String mobilePhone;// "mobilePhone": "手机号",
    private String introduction;
    private String userType;// "CLIENT",
    /**
     * Auth token; its accessors are getuToken and setuToken, so bean-style tools name the property
     * uToken.
     */
    private String uToken;// "uToken": "认证token",
    private String avatarUrl;// 头像url，可能为空
    private String backgroundUrl;// 个人背景url，可能为空
    /**
     * Boolean, so its getter is isCertified rather than getCertified.
     */
    private boolean certified;// 是否认证
    private String districtCode;//地址编码
    private String districtFullName;//详细地址
    /**
     * A string flag, not a boolean; the sample value Y means designer, so compare it as text.
     */
    private String isDesigner;//是否是设计师 Y是
    private String siteName;//设计师商店名称
    private String designerId;//设计师id List中用designerId不为0
    private String wishListId;

    /**
     * Static accessor for the serialization id; changing that constant stops older serialized
     * UserData from being read back.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getDesignerId() {
        return designerId;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictFullName() {
        return districtFullName;
    }

    public String getGender() {
        return gender;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsDesigner() {
        return isDesigner;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getWishListId() {
        return wishListId;
    }

    public String getuToken() {
        return uToken;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictFullName(String districtFullName) {
        this.districtFullName = districtFullName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsDesigner(String isDesigner) {
        this.isDesigner = isDesigner;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWishListId(String wishListId) {
        this.wishListId = wishListId;
    }

    /**
     * Replaces only the stored token; no other field of this object changes with it.
     */
    public void setuToken(String uToken) {
        this.uToken = uToken;
    }
}
