/*
 * Designer identity and site shown on an order inside ProductOrderInfo; both ids are strings
 * holding long numeric values.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class DesignerInfo implements Serializable {

	private static final long serialVersionUID = -168036248193253443L;
	public String designerId;// "1413443675563642774",
	public String designerUserId;// "1413443675563642816",
	public String avatarUrl;
	public String nickname;
	public String siteName;
	public String description;// 服务描述
};
