package com.solneren.jiae.model;

import java.io.Serializable;

public class ShareData implements Serializable {

    /**
     * {
     * "description": "描述",
     * "title": "标题",
     * "imgUrl": "图片地址",
     * "link": "连接地址",
     * }
     */
    private static final long serialVersionUID = -4590891703897143014L;

    public String description;
    public String title;
    /**
     * Sharing text, image and link. The image field is imgUrl, not imageUrl as elsewhere.
     */
    public String imgUrl;
    public String link;
}
