/*
 * Confirms a purchase and starts an Alipay payment, in one of two modes set by the "isOrder"
 * extra. In cart mode it loads settlement info (tag 100), and the user picks an address. The pay
 * button then posts "order/pay" (tag 101), whose reply supplies the order id handed to Alipay. In
 * order mode it loads an existing order through "order/secondPay" (tag 103), and the button pays
 * that order directly. Both modes keep the reply in orderConfirm and render it through
 * updateViews. The payment result arrives as EventBus code 9000 and is posted to "checkout" (tag
 * 104).
 */
package com.solneren.jiae.activity.mine.designorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.originalityorder.OriginalityOrderActivity;
import com.solneren.jiae.activity.mine.personal.AddrListActivity;
import com.solneren.jiae.adapter.CartAdapter;
import com.solneren.jiae.adapter.PayTypeAdapter;
import com.solneren.jiae.model.AddrListData;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.OrderConfirmData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.alipay.Alipay;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.ScrolListView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    String orderId;
    /**
     * Fixed in onCreate. It chooses the first request, the button label, whether the address can
     * be changed, and the flag passed to CartAdapter.
     */
    private boolean isOrder;
    /**
     * Filled from the settlement's shipping address or from event 113. In cart mode, paying is
     * refused while it is null.
     */
    private String addressId;
    private TextView addressText;
    private ScrolListView productListView;
    private ScrolListView payTypeListView;
    private Button payButton;
    private CartAdapter productAdapter;
    private PayTypeAdapter payTypeAdapter;

    private TextView totalAmountText;
    private TextView discountText;
    private TextView shippingCostText;
    private TextView paymentAmountText;
    private TextView cartSizeText;

    /**
     * The last parsed settlement or order reply. It stays null until the 100 or 103 reply arrives,
     * and the click and event handlers below read it without checking.
     */
    OrderConfirmData orderConfirm;

    private void requestSettlementInfo() {
        sendGet("productSettlementInfo", null, BaseRespData.class, 100, true, "正在获取商品结算信息");
    }

    /**
     * Needs orderConfirm and its amountInfo to be non-null. The adapters are cleared before they
     * are refilled, so a repeat call, such as after event 112, replaces the rows instead of adding
     * to them.
     */
    private void updateViews() {
        if (orderConfirm.shippingAddressInfo == null) {
            addressText.setText("请填写收货人信息");
        } else {
            // addressId changes only when the reply carries an address. A reply without one keeps
            // any address chosen earlier.
            addressId = orderConfirm.shippingAddressInfo.addressId;
            addressText.setText(orderConfirm.shippingAddressInfo.consignee + " " + orderConfirm.shippingAddressInfo.mobilePhone + "\n" + orderConfirm.shippingAddressInfo.fullAddress);
        }

        totalAmountText.setText(AppUtils.formatPrice(orderConfirm.amountInfo.totalAmount));
        shippingCostText.setText(AppUtils.formatPrice(orderConfirm.amountInfo.shippingCost));
        discountText.setText(AppUtils.formatPrice(orderConfirm.amountInfo.discountAmount));
        paymentAmountText.setText(AppUtils.formatPrice(orderConfirm.amountInfo.paymentAmount));
        // A quantity of 3, for example, gives "共3件商品".
        cartSizeText.setText(String.format("共%s件商品", orderConfirm.amountInfo.quantity));

        if (isOrder)
            payButton.setText("去支付");
        else
            payButton.setText("提交订单");

        if (productAdapter.getCount() != 0)
            productAdapter.clear();
        if (payTypeAdapter.getCount() != 0)
            payTypeAdapter.clear();

        productAdapter.addAll(orderConfirm.productList);
        payTypeAdapter.addAll(orderConfirm.paymentTypeList);
    }

    @Override
    protected final void onSuccess(int type, BaseRespData respData) {
        super.onSuccess(type, respData);
        if (type == 100) {
            // Replies 100 and 103 parse into the same OrderConfirmData and render the same way;
            // only the request that produced them differs.
            orderConfirm = JSON.parseObject(respData.data, OrderConfirmData.class);
            updateViews();
        } else if (type == 101) {
            // Takes "orderId" from the reply's data object. It becomes the trade id passed to
            // Alipay.
            orderId = JSON.parseObject(respData.data).get("orderId").toString();
            // Codes 118 and 112 are posted only in cart mode. This activity handles 112 itself and
            // reloads the settlement info.
            if (!isOrder) {
                EventBus.getDefault().post(new EventMessage(118, null));
                EventBus.getDefault().post(new EventMessage(112, null));
            }
            Alipay alipay = new Alipay(this);
            alipay.pay(true, orderId, "创意商品购买", "创意商品", String.valueOf(orderConfirm.amountInfo.paymentAmount));
        } else if (type == 103) {
            orderConfirm = JSON.parseObject(respData.data, OrderConfirmData.class);
            updateViews();
        } else if (type == 104) {
            // 104 is the checkout reply. In order mode it posts 114, which ServiceListFragment
            // handles by refreshing, and closes. In cart mode it posts 117, opens
            // OriginalityOrderActivity and closes.
            if (isOrder) {
                EventBus.getDefault().post(new EventMessage(114, null));
                finish();
            } else {
                EventBus.getDefault().post(new EventMessage(117, null));
                startActivity(new Intent(context, OriginalityOrderActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that JApplication.isFastClick flags, so a quick double tap does not send two
        // order requests.
        if (JApplication.isFastClick())
            return;

        switch (v.getId()) {

            case R.id.tvConfirmAddr:
                // The address can only be changed in cart mode. The choice made in
                // AddrListActivity comes back here as event 113.
                if (!isOrder)
                    startActivity(new Intent(context, AddrListActivity.class).putExtra("isupdateAddr", true));
                break;

            case R.id.nextBtn:
                if (!isOrder) {
                    if (addressId == null) {
                        showToast("请选择收货地址");
                        break;
                    }

                    RequestParams params = new RequestParams();
                    params.put("shippingAddressId", addressId);
                    // Sends only the first product's cartId and the first payment type's id, so
                    // both lists must be non-empty.
                    params.put("cartId", orderConfirm.productList.get(0).cartId);
                    params.put("paymentTypeId", orderConfirm.paymentTypeList.get(0).paymentId);
                    sendPost("order/pay", params, BaseRespData.class, 101, true, "正在生成商品订单");
                } else {
                    Alipay alipay = new Alipay(this);
                    // Order mode pays the order id from the intent and uses the first product's
                    // name as both subject and body.
                    alipay.pay(true, getIntent().getStringExtra("orderId"), orderConfirm.productList.get(0).productName, orderConfirm.productList.get(0).productName, String.valueOf(orderConfirm.amountInfo.paymentAmount));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_confirm);
        // Registered here and unregistered in onDestroy, so events are handled only while the
        // activity exists.
        EventBus.getDefault().register(this);

        setTitle("订单确认");

        isOrder = getIntent().getBooleanExtra("isOrder", false);
        cartSizeText = findViewById(R.id.tvCartSize);
        addressText = findViewById(R.id.tvConfirmAddr);
        productListView = findViewById(R.id.productList);
        payTypeListView = findViewById(R.id.payTypeList);
        payButton = findViewById(R.id.nextBtn);

        totalAmountText = findViewById(R.id.tvTotalAmount);
        discountText = findViewById(R.id.tvDiscountAmount);
        shippingCostText = findViewById(R.id.tvShippingCost);
        paymentAmountText = findViewById(R.id.tvPaymentAmount);

        payButton.setOnClickListener(this);
        addressText.setOnClickListener(this);

        productAdapter = new CartAdapter(context, isOrder);
        productListView.setAdapter(productAdapter);
        payTypeAdapter = new PayTypeAdapter(context);
        payTypeListView.setAdapter(payTypeAdapter);

        // The mode decides which first request fills orderConfirm: tag 100 or tag 103.
        if (!isOrder) {
            requestSettlementInfo();
        } else {
            RequestParams params = new RequestParams();
            params.put("orderId", getIntent().getStringExtra("orderId"));
            sendPost("order/secondPay", params, BaseRespData.class, 103, true, "正在获取订单详情");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each EventMessage posted while the
     * activity is registered.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getCode() == 112) {
            requestSettlementInfo();
        } else if (eventMessage.getCode() == 113) {
            // 113 carries the chosen shipping address
            AddrListData addrListData = (AddrListData) eventMessage.getData();
            addressId = addrListData.addressId;
            addressText.setText(addrListData.consignee + " " + addrListData.mobilePhone + "\n" + addrListData.districtFullName + " " + addrListData.address);
        } else if (eventMessage.getCode() == 9000) {
            // 9000 carries the payment result, which is checked out on the server
            String result = eventMessage.getData().toString();
            RequestParams params = new RequestParams();
            params.put("result", result);
            // orderConfirm must already be loaded when a payment result arrives, because the first
            // payment type id is read from it.
            params.put("paymentTypeId", orderConfirm.paymentTypeList.get(0).paymentId);
            sendPost("checkout", params, BaseRespData.class, 104, true);
        } else if (eventMessage.getCode() == 8000) {
            // Code 8000 opens the order list and closes without calling checkout.
            startActivity(new Intent(context, OriginalityOrderActivity.class));
            finish();
        }
    }
}
