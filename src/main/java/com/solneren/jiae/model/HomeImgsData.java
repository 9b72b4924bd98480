/*
 * One image of a list card, with two separate boolean flags for its added state.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class HomeImgsData implements Serializable {

	private static final long serialVersionUID = -4549297788647184187L;

	public String imageUrl;
	public boolean addedToWishList;
	public boolean isAdded;
}
