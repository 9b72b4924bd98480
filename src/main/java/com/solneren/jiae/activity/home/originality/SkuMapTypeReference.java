/*
 * Captures the generic type Map<String, ProductSkuData> for fastjson parsing and keeps the
 * OriginalityDetailsActivity passed to its constructor.
 */
package com.solneren.jiae.activity.home.originality;

import com.alibaba.fastjson.TypeReference;
import com.solneren.jiae.model.ProductSkuData;

import java.util.Map;

final class SkuMapTypeReference extends TypeReference<Map<String, ProductSkuData>> {
    final OriginalityDetailsActivity activity;

    SkuMapTypeReference(OriginalityDetailsActivity activity){
        this.activity = activity;
    }
}
