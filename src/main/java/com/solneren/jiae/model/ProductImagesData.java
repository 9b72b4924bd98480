/*
 * One product image; imageId, sortOrder and productId are ints, even though the sample imageId is
 * a quoted string.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class ProductImagesData implements Serializable {

	private static final long serialVersionUID = -4392696149126287102L;
	public int imageId;// "45",
	public String imageUrl;
	public int sortOrder;// 1,
	public int productId;// 1,
	public String description;// "v",
	public boolean isAdded;
}
