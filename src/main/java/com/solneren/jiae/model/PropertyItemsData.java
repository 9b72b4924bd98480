/*
 * One selectable value inside a property group, with a status string.
 */
package com.solneren.jiae.model;

import java.io.Serializable;

public class PropertyItemsData implements Serializable {

	private static final long serialVersionUID = 6486142360577218838L;
	public String title;
	public String status;
}
