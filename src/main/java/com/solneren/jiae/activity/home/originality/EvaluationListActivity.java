/*
 * Shows a paged list of comments for the product id given in the intent, built on
 * BaseListActivity. Refresh asks for page 1 (request 200), and load-more asks for the page after
 * pageIndex (request 300). Both replies are parsed from "commentsList" and appended to the
 * adapter. Load-more is then turned on or off according to the page just received.
 */
package com.solneren.jiae.activity.home.originality;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseListActivity;
import com.solneren.jiae.adapter.CommListAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.CommentInfo;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class EvaluationListActivity extends BaseListActivity {
    CommListAdapter commentAdapter;
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle.setText("商品评价");
        productId = getIntent().getStringExtra("productId");
        commentAdapter = new CommListAdapter(context);
        setListAdapter(commentAdapter);
        showListLoading();
        startRefresh();
    }

    @Override
    protected final void onSuccess(int requestId, BaseRespData data) {
        super.onSuccess(requestId, data);
        switch (requestId) {
        case 200:
        case 300:
            JSONObject object = JSON.parseObject(data.data);
            JSONArray array = object.getJSONArray("commentsList");
            List<CommentInfo> models = JSON.parseArray(array.toString(), CommentInfo.class);
            // Refresh and load-more replies take the same path, so a refresh also appends here.
            commentAdapter.addAll(models);
            // Load-more stays on only while RequestParamsUtils.isNotEmpty accepts the page just
            // parsed.
            pullToRefreshView.setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(models));
            break;
        }
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        // pageIndex belongs to the base class and is read here, not changed. For example,
        // pageIndex 1 requests page 2.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("brand/commentsList", params, BaseRespData.class, 300, false);
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        // Refresh always starts again from the first page, with 20 comments per page.
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("brand/commentsList", params, BaseRespData.class, 200, false);
    }
}
