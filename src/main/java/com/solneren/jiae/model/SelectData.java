/*
 * Two catalog lists, one for products and one for services, both as RecommendListData entries.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class SelectData implements Serializable {

	private static final long serialVersionUID = -3209892232848666895L;

	public List<RecommendListData> productCatalogList;
	public List<RecommendListData> serviceCatalogList;
}
