/*
 * Shows one order's details and opens a chat with the other party. start() packs the order id and
 * the role into the intent. onCreate reads them back and requests "orderDetail" under tag 100. The
 * reply is parsed into ProductOrderInfo and handed to the adapter. The message menu item reads
 * orderInfo, so it works only after that reply.
 */
package com.solneren.jiae.activity.mine.designorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.message.MessageActivity;
import com.solneren.jiae.adapter.DesignOrderServiceAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.ProductOrderInfo;
import com.loopj.android.http.RequestParams;

public class ServiceOrderDetailActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    private int role;
    private ListView detailList;
    private ProductOrderInfo orderInfo;
    private DesignOrderServiceAdapter detailAdapter;

    /**
     * The role is stored under the "type" key, which onCreate reads back.
     */
    public static void start(Context context, String orderId, int role) {
        Intent intent = new Intent(context, ServiceOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", role);
        context.startActivity(intent);
    }

    @Override
    protected final void onSuccess(int type, BaseRespData respData) {
        super.onSuccess(type, respData);
        if (type == 100) {
            orderInfo = JSON.parseObject(respData.data, ProductOrderInfo.class);
            // Clears the rows before setOrder, so a repeat reply replaces them instead of adding
            // to them.
            detailAdapter.clear();
            detailAdapter.setOrder(orderInfo);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_mine_message) {
            // orderInfo is null until the detail reply arrives, so a tap before then does nothing.
            if (orderInfo != null && orderInfo.designerInfo != null) {
                Intent intent = new Intent(context, MessageActivity.class);
                // role 1 talks to the designer, otherwise to the buyer
                if (role == 1) {
                    intent.putExtra("designerUserId", orderInfo.designerInfo.designerUserId);
                    intent.putExtra("avatar", orderInfo.designerInfo.avatarUrl);
                    intent.putExtra("nickname", orderInfo.designerInfo.nickname);
                } else {
                    // The buyer's id also goes under "designerUserId", so MessageActivity reads
                    // one key for either party.
                    intent.putExtra("designerUserId", orderInfo.buyerInfo.userId);
                    intent.putExtra("avatar", orderInfo.buyerInfo.avatar);
                    intent.putExtra("nickname", orderInfo.buyerInfo.nickname);
                }
                startActivity(intent);
            }
        }
        // Returns true for every item, so each click counts as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_serviceorderdetail);
        toolbarTitle.setText("订单详情");

        detailList = findViewById(android.R.id.list);
        detailAdapter = new DesignOrderServiceAdapter(context);
        detailList.setAdapter(detailAdapter);

        toolbar.setOnMenuItemClickListener(this);

        // Defaults to role 1, the designer side, when no "type" extra was given.
        role = getIntent().getIntExtra("type", 1);

        RequestParams params = new RequestParams();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        sendGet("orderDetail", params, BaseRespData.class, 100, true, "正在获取订单详情");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_message supplies the action_mine_message item that onMenuItemClick handles.
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }
}
