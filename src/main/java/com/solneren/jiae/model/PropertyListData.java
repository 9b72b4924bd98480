/*
 * A named property group, such as one spec dimension, holding its selectable values as
 * PropertyItemsData.
 */
package com.solneren.jiae.model;

import java.io.Serializable;
import java.util.List;

public class PropertyListData implements Serializable {

    private static final long serialVersionUID = -7236233798294714940L;
    public List<PropertyItemsData> propertyItems;
    public String propertyName;// 属性名字
}
