/*
 * Shows one order list, filtered by the status passed to newInstance, with refresh and paging.
 * newInstance stores the status in the arguments, onCreate copies it into orderStatus, and
 * onViewCreated builds the adapter with it, registers for EventBus and starts the first load.
 * onRefresh (what 200) and onLoadMore (what 300) both fetch getOrderList pages of 20 with
 * orderType 1010, and onSuccess appends the parsed OrderListData list. An EventBus message with
 * code 114 starts a new refresh.
 */
package com.solneren.jiae.activity.mine.originalityorder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.adapter.OrderListAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单列表
 *
 */
public class OriginalityListFragment extends BaseListFragment {


    /**
     * Stays 0 when the fragment has no arguments or no "type" key.
     */
    private int orderStatus;

    /**
     * 订单列表适配器
     */
    private OrderListAdapter orderAdapter;


    public static OriginalityListFragment newInstance(int type) {
        OriginalityListFragment fragment = new OriginalityListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void onSuccess(int what, BaseRespData data) {
        super.onSuccess(what, data);
        if (what == 200 || what == 300) {
            JSONObject jsonObject = JSON.parseObject(data.data);
            String orderList = jsonObject.getString("orderList").toString();
            List<OrderListData> orders = JSON.parseArray(orderList, OrderListData.class);
            orderAdapter.addAll(orders);
            // Load-more stays enabled only when RequestParamsUtils.isNotEmpty accepts the page
            // just received; otherwise it is turned off after that page.
            this.getRefreshView().setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(orders));
        }
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", orderStatus);
        // orderType 1010 is fixed here and in onRefresh, so both requests ask for the same order
        // type.
        params.put("orderType", 1010);
        // For example, pageIndex 2 requests page 3.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("getOrderList", params, BaseRespData.class, 300);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 读取订单状态
         */
        Bundle args = getArguments();
        if (null != args && args.containsKey("type")) {
            orderStatus = args.getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage event) {
        if (event.getCode() == 114) {
            startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", orderStatus);
        params.put("orderType", 1010);
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("getOrderList", params, BaseRespData.class, 200);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check keeps the same subscriber from being registered twice when the view is created
        // again while the fragment lives on; the only unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // onCreate has already read orderStatus by this point, and the adapter receives that
        // status.
        orderAdapter = new OrderListAdapter(context, orderStatus);
        setListAdapter(orderAdapter);
        showLoading();
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        startRefresh();
    }
}
