/*
 * Lists user comments for the product named by the "productId" extra, 20 per page, from
 * brand/commentsList. A refresh asks for page 1 with code 200 and load-more asks for pageIndex + 1
 * with code 300. Both replies append the parsed "commentsList" array to the adapter, and load-more
 * stays on only while a reply holds comments.
 */
package com.solneren.jiae.activity.home.design;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListActivity;
import com.solneren.jiae.adapter.CommListAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.CommentInfo;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class DesignEvaluationActivity extends BaseListActivity{
    private CommListAdapter commentAdapter;
    private String productId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText("用户评价");
        if (getIntent().hasExtra("productId")) {
            productId = getIntent().getStringExtra("productId");
        } else {
            finish();
            // Returning here keeps the adapter and the first refresh from being set up on a
            // closing screen.
            return;
        }
        commentAdapter = new CommListAdapter(context);
        setListAdapter(commentAdapter);
        startRefresh();
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        sendGet("brand/commentsList", params, BaseRespData.class, 200);
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        // pageIndex comes from BaseListActivity; when it is 1, this asks for page 2.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("brand/commentsList", params, BaseRespData.class, 300);
    }

    @Override
    protected final void onSuccess(int what, BaseRespData rspData) {
        super.onSuccess(what, rspData);
        if (what == 200 || what == 300) {
            try {
                List<CommentInfo> info = JSON.parseArray(JSON.parseObject(rspData.data).getString("commentsList"), CommentInfo.class);
                commentAdapter.addAll(info);
                // An empty or missing page turns load-more off, so scrolling stops asking for
                // more.
                pullToRefreshView.setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
