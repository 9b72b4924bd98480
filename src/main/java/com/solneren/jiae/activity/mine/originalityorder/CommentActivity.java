/*
 * Lists reviews for the first product of an order passed in as the "data" extra. onRefresh and
 * onLoadMore request brand/commentsList pages of 20 for that product's id. onSuccess adds each
 * parsed page of CommentInfo to the adapter, along with the total count. The activity stays
 * registered on EventBus from onCreate to onDestroy, so a message with code 116 reloads the first
 * page.
 */
package com.solneren.jiae.activity.mine.originalityorder;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseListActivity;
import com.solneren.jiae.adapter.CommentAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.CommentInfo;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 评论列表
 */
public class CommentActivity extends BaseListActivity {

    CommentAdapter commentAdapter;
    /**
     * orderItems must hold at least one item, since every request reads
     * orderItems.get(0).productId.
     */
    OrderListData order;

    @Override
    protected final void onSuccess(int what, BaseRespData data) {
        super.onSuccess(what, data);
        // 200 is the first page from onRefresh and 300 a further page from onLoadMore. Both append
        // to the adapter.
        if (what == 200 || what == 300) {
            JSONObject jsonObject = JSON.parseObject(data.data);
            String reviewString = jsonObject.getString("commentsList");
            int sum = jsonObject.getIntValue("countRecord");
            // countRecord is passed to the adapter through setCommentCount.
            commentAdapter.setCommentCount(sum);
            commentAdapter.addAll(JSON.parseArray(reviewString, CommentInfo.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        toolbarTitle.setText("商品评价");
        /**
         * 接收订单数据
         */
        this.order = (OrderListData) getIntent().getSerializableExtra("data");
        // The adapter is built with the order as well as the context, so order must be read from
        // the intent first.
        commentAdapter = new CommentAdapter(context, order);
        setListAdapter(commentAdapter);
        showListLoading();
        startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage event) {
        if (event.getCode() == 116) {
            // Calls onRefresh directly, without startRefresh, so it only reissues the page-1
            // request.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("productId", order.orderItems.get(0).productId);
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("brand/commentsList", params, BaseRespData.class, 200, false);
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("productId", order.orderItems.get(0).productId);
        // pageNo is one past the base class's pageIndex: for example, pageIndex 1 asks for page 2.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("brand/commentsList", params, BaseRespData.class, 300, false);
    }
}
