/*
 * Opens a target for a tapped home focus image based on its imageType. "HPH" opens
 * OriginalityWebActivity with targetUrl as content and isUrl set to true. "HPR" opens
 * DesignDetailsActivity with targetUrl passed as productId. Any other type, including null, does
 * nothing, since TextUtils.equals accepts null.
 */
package com.solneren.jiae.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityWebActivity;
import com.solneren.jiae.model.HomeFocusImgsData;

final class FocusClickListener implements View.OnClickListener {
    final HomeFocusAdapter adapter;
    final HomeFocusImgsData item;

    FocusClickListener(HomeFocusAdapter homeFocusAdapter, HomeFocusImgsData data) {
        adapter = homeFocusAdapter;
        item = data;
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.equals("HPH", item.imageType)) {
            adapter.context.startActivity((new Intent(adapter.context, OriginalityWebActivity.class)).putExtra("content", item.targetUrl).putExtra("isUrl", true));
        } else if (TextUtils.equals("HPR", item.imageType)) {
            adapter.context.startActivity((new Intent(adapter.context, DesignDetailsActivity.class)).putExtra("productId", item.targetUrl));
        }
    }
}
