/*
 * Pages through one status tab's service orders (orderType 1021) and runs actions on their rows.
 * The status comes from the "type" argument set by newInstance. onRefresh asks for page 1 (tag
 * 200) and onLoadMore for the next page (tag 300). Both add the parsed orderList to the adapter.
 * OrderServiceAdapter holds this fragment and calls its row actions. A successful delete or
 * confirm, a complaint returning RESULT_OK, and event 114 each call startRefresh.
 */
package com.solneren.jiae.activity.mine.designorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.activity.mine.originalityorder.CommentActivity;
import com.solneren.jiae.adapter.OrderServiceAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ServiceListFragment extends BaseListFragment {

    private int orderStatus;
    private OrderServiceAdapter orderAdapter;

    /**
     * Passes the status through the arguments Bundle, which the fragment reads back in onCreate.
     */
    public static ServiceListFragment newInstance(int type) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final void onSuccess(int type, BaseRespData respData) {
        super.onSuccess(type, respData);
        // 200: refresh, 300: next page
        if (type == 200 || type == 300) {
            // Parses data.orderList into OrderListData rows. Load-more stays on only when
            // RequestParamsUtils.isNotEmpty accepts the page. For example, an empty third page
            // stops further onLoadMore calls.
            List<OrderListData> datas = JSON.parseArray(JSON.parseObject(respData.data).getString("orderList"), OrderListData.class);
            orderAdapter.addAll(datas);
            getRefreshView().setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(datas));
        } else if (type == 1000) {
            startRefresh();
        } else if (type == 1001) {
            startRefresh();
        }
    }

    @Override
    public final void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
    }

    public final void openComment(OrderListData data) {
        startActivity(new Intent(activity, CommentActivity.class).putExtra("data", data));
    }

    /**
     * Operation "D" on "operateOrder". The tag 1000 reply triggers a refresh.
     */
    public final void deleteOrder(OrderListData data) {
        RequestParams params = new RequestParams();
        params.put("orderId", data.orderId);
        params.put("operation", "D");
        sendPost("operateOrder", params, BaseRespData.class, 1000);
    }

    /**
     * Operation "A" on the same endpoint. The tag 1001 reply also triggers a refresh.
     */
    public final void confirmOrder(OrderListData data) {
        RequestParams params = new RequestParams();
        params.put("orderId", data.orderId);
        params.put("operation", "A");
        sendPost("operateOrder", params, BaseRespData.class, 1001);
    }

    public final void openComplain(OrderListData data) {
        Intent intent = new Intent(activity, OrderComplainActivity.class);
        intent.putExtra("orderId", data.orderId);
        // Request code 2000 is the one onActivityResult matches to refresh after a complaint.
        startActivityForResult(intent, 2000);
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", orderStatus);
        params.put("orderType", 1021);
        // Asks for the page after pageIndex. With pageIndex at 2, for example, it requests page 3.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("getOrderList", params, BaseRespData.class, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCade, Intent data) {
        super.onActivityResult(requestCode, resultCade, data);
        if (resultCade == Activity.RESULT_OK && requestCode == 2000) {
            startRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, for event 114.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                // orderStatus stays 0 when the argument is missing.
                orderStatus = bundle.getInt("type");
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getCode() == 114) {
            // OrderConfirmActivity posts 114 after an existing order's checkout, so the list is
            // reloaded after payment.
            startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", orderStatus);
        params.put("orderType", 1021);
        // The first page is sent as the string "1". onLoadMore sends an int. Both go out as request
        // parameters.
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("getOrderList", params, BaseRespData.class, 200);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        getListView().setDividerHeight((int) AppUtils.scaleByDensity(10F));
        orderAdapter = new OrderServiceAdapter(context, this);
        setListAdapter(orderAdapter);

        showLoading();
        // The first load starts as soon as the list view and adapter exist.
        startRefresh();
    }
}
