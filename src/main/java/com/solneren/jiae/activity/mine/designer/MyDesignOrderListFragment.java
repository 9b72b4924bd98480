/*
 * Shows one order status's design-service orders in a paged list and offers cancel and ship
 * operations on an order. newInstance stores the status under "type", onCreate reads it back, and
 * onViewCreated installs a ServiceOrderAdapter that holds this fragment, then starts the first
 * refresh. onRefresh asks getOrderList for page 1 and onLoadMore for pageIndex + 1, both with
 * orderType 1022 and 20 orders per page. A successful order operation, or bus event 114, refreshes
 * the list.
 */
package com.solneren.jiae.activity.mine.designer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ServiceOrderAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

/** 我的设计订单列表 */
public class MyDesignOrderListFragment extends BaseListFragment {
    /** 订单适配器 */
    private ServiceOrderAdapter orderAdapter;
    /** 订单状态 */
    private int orderStatus;

    /**
     * The status travels in the fragment arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static MyDesignOrderListFragment newInstance(final int type) {
        MyDesignOrderListFragment fragment = new MyDesignOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, which runs before super.onDestroy.
        EventBus.getDefault().register(this);
        Bundle arg = getArguments();
        // With no arguments or no "type" key, orderStatus keeps the int default of 0.
        if(null != arg) {
            if(arg.containsKey("type")) {
                orderStatus = arg.getInt("type");
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 列表项的点击 */
    @Override
    public final void onListItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
    }

    /** 取消订单 */
    public final void cancelOrder(final OrderListData orderData) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderData.orderId);
        // Cancel and ship share the operateOrder endpoint and differ only in the operation letter,
        // C here and S in sendOrder; both results arrive as URL_OPERATE_ORDER.
        params.put("operation", "C");
        sendPost("operateOrder", params, BaseRespData.class, URL_OPERATE_ORDER);
    }

    /** 发货 */
    public final void sendOrder(final OrderListData orderData) {
        // An order that is not sendable only shows a tip and sends no request.
        if(orderData.sendable) {
            RequestParams params = new RequestParams();
            params.put("orderId", orderData.orderId);
            params.put("operation", "S");
            sendPost("operateOrder", params, BaseRespData.class, URL_OPERATE_ORDER);
        } else {
            // A Toast built with new needs setView before show, or show throws; the tip layout is
            // inflated with no parent.
            Toast toast =new Toast(context);
            toast.setView(getActivity().getLayoutInflater().inflate(R.layout.view_tips2, null));
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    @Override
    protected final void onSuccess(final int requestCode, final BaseRespData data) {
        super.onSuccess(requestCode, data);
        switch (requestCode) {
            case URL_LIST_DATA_REFRESH:
            case URL_LIST_DATA_MORE:
                // Refresh and load-more results both go through addAll here.
                List<OrderListData> orderList = JSON.parseArray(
                        JSON.parseObject(data.data).getString("orderList"), OrderListData.class);
                orderAdapter.addAll(orderList);
                // Load-more is switched by RequestParamsUtils.isNotEmpty on the parsed list, so it
                // is rechecked on every page.
                getRefreshView().setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(orderList));
                break;
            case URL_OPERATE_ORDER:
                showToast("操作成功");
                // After cancel or ship succeeds, the list reloads so that the order's changed
                // status shows.
                startRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        // With the divider drawable removed, the height leaves a blank gap of 10 density-scaled
        // units between orders.
        getListView().setDividerHeight((int)AppUtils.scaleByDensity(10));
        orderAdapter = new ServiceOrderAdapter(context, this);
        setListAdapter(orderAdapter);
        showLoading();
        startRefresh();
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", orderStatus);
        params.put("orderType", 1022);
        // pageNo goes as the string "1" here and as an int in onLoadMore; RequestParams sends both
        // as text.
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("getOrderList", params, BaseRespData.class, URL_LIST_DATA_REFRESH);
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("orderStatus", orderStatus);
        params.put("orderType", 1022);
        // The page after pageIndex is requested: for example, a pageIndex of 1 asks for page 2.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("getOrderList", params, BaseRespData.class, URL_LIST_DATA_MORE);
    }

    public void onEventMainThread(final EventMessage event) {
        if (event.getCode() == 114) {
            startRefresh();
        }
    }

    /** 订单操作 */
    private static final int URL_OPERATE_ORDER = 100;
    /** 列表数据，刷新的回调 */
    private static final int URL_LIST_DATA_REFRESH = 200;
    /** 列表数据，加载的回调 */
    private static final int URL_LIST_DATA_MORE = 300;

}
