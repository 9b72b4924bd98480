/*
 * Shows the shopping cart and lets the user go on to order confirmation. onCreate registers on the
 * event bus and fetches the cart detail, and onSuccess replaces the adapter's rows with the
 * product list and fills in the item count and total price. The next button opens
 * OrderConfirmActivity unless the cart quantity is zero. Bus events reload the list (code 112),
 * close the screen (117 or 8000) or send a clear-cart request (118). The registration made in
 * onCreate is undone in onDestroy.
 */
package com.solneren.jiae.activity.home.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designorder.OrderConfirmActivity;
import com.solneren.jiae.adapter.CartAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.CartData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

/** 购物车列表 */
public class ShoppingCartListActivity extends BaseActivity implements View.OnClickListener {
    /** 页面部件 */
    private ListView listView;
    private TextView cartPriceView;
    private TextView cartSizeView;
    private Button nextButton;
    /** 适配器 */
    CartAdapter cartAdapter;
    /** 购物车数据 */
    CartData cartData;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);
        // Registration must come before any event can reach onEventMainThread; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        toolbarTitle.setText("购物车");
        listView = (ListView) findViewById(R.id.listview);
        cartPriceView = (TextView) findViewById(R.id.tvCartPrice);
        cartSizeView = (TextView) findViewById(R.id.tvCartSize);
        nextButton = (Button) findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(this);
        cartAdapter = new CartAdapter(context, false);
        // An empty CartData gives onClick an object to read if the next button is tapped before
        // the first response arrives.
        cartData = new CartData();
        listView.setAdapter(cartAdapter);
        loadCartList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus keeps a reference to the destroyed activity and keeps delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    private void loadCartList() {
        // The response comes back through onSuccess with requestCode URL_CART_LIST; the same call
        // runs again on event 112.
        sendGet("ShoppingCart/cartDetail", null, BaseRespData.class, URL_CART_LIST,
                true, "正在获取购物车列表");
    }

    @Override
    protected final void onSuccess(final int requestCode, final BaseRespData data) {
        super.onSuccess(requestCode, data);
        switch (requestCode) {
            case URL_CART_LIST:
                // The response's data is parsed twice: first as a JSON object whose cartInfo field
                // is read as a string, then that string is parsed into CartData.
                cartData = JSON.parseObject(
                        JSON.parseObject(data.data).getString("cartInfo").toString(), CartData.class);
                // Clearing first makes a reload replace the rows instead of appending a second
                // copy of the cart.
                if (cartAdapter.getCount() != 0) {
                    cartAdapter.clear();
                }
                cartAdapter.addAll(cartData.productList);
                cartSizeView.setText(String.format("共%s件商品", cartData.quantity));
                cartPriceView.setText(AppUtils.formatPrice(cartData.amount));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        // Repeated taps in quick succession are dropped so that the order screen is not opened
        // twice.
        if (JApplication.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.nextBtn:
                // An empty cart only shows a toast and never leaves this screen.
                if (cartData.quantity == 0) {
                    showToast("购物车中什么都没有");
                    return;
                }
                startActivity(new Intent(context, OrderConfirmActivity.class)
                        .putExtra("isOrder", false));
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(final EventMessage eventMessage) {
        if (eventMessage.getCode() == 112) {
            loadCartList();
        } else if (eventMessage.getCode() == 117
                || eventMessage.getCode() == 8000) {
            finish();
        } else if (eventMessage.getCode() == 118) {
            // The clear result reaches onSuccess with URL_CART_CLEAR, which falls to the default
            // branch there.
            sendGet("ShoppingCart/clear", null, BaseRespData.class, URL_CART_CLEAR,
                    false, "正在清空购物车");
        }
    }

    /** 购物车列表 */
    private static final int URL_CART_LIST = 100;

    /** 购物车清空 */
    private static final int URL_CART_CLEAR = 101;

}
