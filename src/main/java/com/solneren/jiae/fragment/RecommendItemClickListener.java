/*
 * Click listener for a recommend entry that routes by catalog type: "S" opens the select list for
 * that catalog with its name as the title, "P" opens the originality list at item 0, and any other
 * type does nothing.
 */
package com.solneren.jiae.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solneren.jiae.activity.home.originality.OriginalityListActivity;
import com.solneren.jiae.activity.select.SelectListActivity;
import com.solneren.jiae.model.RecommendListData;

final class RecommendItemClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final RecommendListData recommendItem;

    RecommendItemClickListener(HomeFragment homeFragment, RecommendListData recommendItem) {
        super();
        this.homeFragment = homeFragment;
        this.recommendItem = recommendItem;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.equals treats a null catalogType as unequal to both codes, so a null type
        // falls through both branches instead of throwing.
        if (TextUtils.equals("S", recommendItem.catalogType)) {
            homeFragment.startActivity(new Intent(homeFragment.context, SelectListActivity.class).putExtra("title", recommendItem.catalogName).putExtra("catalogId", recommendItem.catalogId));
        }
        else if (TextUtils.equals("P", recommendItem.catalogType)) {
            homeFragment.startActivity(new Intent(homeFragment.context, OriginalityListActivity.class).putExtra("currentitem", 0));
        }
    }
}
