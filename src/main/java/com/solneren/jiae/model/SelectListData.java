/*
 * Catalog entries under screeningList, paired with service cards as MainInfoListData.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class SelectListData implements Serializable {

    private static final long serialVersionUID = 8614493811889399470L;
    public List<RecommendListData> screeningList;
    public List<MainInfoListData> serviceList;
}
