/*
 * Profile data from a third-party login, kept in private fields behind plain getters and setters,
 * unlike the public-field models in this package.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class ThreeloginData implements Serializable {

    private static final long serialVersionUID = -1119533002600291792L;

    private String gender;
    private String openid;
    private String screen_name;
    private String loginType;
    private String logo;

    public String getGender() {
        return gender;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLogo() {
        return logo;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Named with the underscore so the bean property stays screen_name, matching the field.
     */
    public String getScreen_name() {
        return screen_name;
    }

    /**
     * Every setter stores whatever string is passed, including null, with no checks.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
