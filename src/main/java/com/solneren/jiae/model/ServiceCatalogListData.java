/*
 * One service catalog entry with an image URL and a title.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class ServiceCatalogListData implements Serializable {

	private static final long serialVersionUID = -3526159339763236211L;
	public String imageUrl;
	public String title;//总标题,不需要截取
}
