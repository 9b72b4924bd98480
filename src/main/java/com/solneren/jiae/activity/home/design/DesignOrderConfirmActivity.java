/*
 * Shows an order named by the "orderId" extra and runs its payment. onCreate registers with
 * EventBus and, when the id is not empty, requests orderDetail with code 100. That reply fills the
 * service list, the delivery-days line and the designer block, and wires the submit button to
 * OrderPayClickListener. An EventMessage with code 9001 carries a result string, which is posted
 * to checkout with code 104. A successful checkout posts EventMessage 114 and opens
 * PaySuccessDialog with three listeners built from this activity.
 */
package com.solneren.jiae.activity.home.design;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.DesignOrderServiceAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.ProductOrderInfo;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.PaySuccessDialog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class DesignOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

	private ImageView designerAvatarView;
	private TextView designerSiteDescView;
	private TextView designerSiteNameView;
	private ListView serviceListView;
	private Button submitButton;
	private TextView baseServiceDateView;

	private DesignOrderServiceAdapter serviceAdapter;
	String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with unregister in onDestroy; without it the bus would keep
		// delivering events to a destroyed activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_home_designorder);
		setTitle("确认订单");

		designerAvatarView = (ImageView) findViewById(R.id.img_designer_avatar);
		designerSiteDescView = (TextView) findViewById(R.id.txt_designer_sitedesc);
		designerSiteNameView = (TextView) findViewById(R.id.txt_designer_sitename);
		submitButton = (Button) findViewById(R.id.btn_order_submit);
		serviceListView = (ListView) findViewById(android.R.id.list);
		baseServiceDateView = (TextView) findViewById(R.id.txt_order_baseservice_date);

		orderId = getIntent().getStringExtra("orderId");

		serviceAdapter = new DesignOrderServiceAdapter(context);
		serviceListView.setAdapter(serviceAdapter);

		// With an empty or absent id nothing is requested, and the submit button never gets its
		// listener.
		if (!TextUtils.isEmpty(orderId)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("orderId", orderId);
			sendGet("orderDetail", requestParams, BaseRespData.class, 100, true, "正在获取订单详情");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted EventMessage; only code 9001 is
	 * handled.
	 */
	public void onEventMainThread(EventMessage event) {
		if (event.getCode() == 9001) {
			TagUtils.hideLoading();
			String result = event.getData().toString();

			RequestParams requestParams = new RequestParams();
			requestParams.put("result", result);
			requestParams.put("paymentTypeId", "101");
			sendPost("checkout", requestParams, BaseRespData.class, 104, true);
		}
	}

	@Override
	protected final void onSuccess(int what, BaseRespData rspData) {
		super.onSuccess(what, rspData);
		if (what == 100) {
			ProductOrderInfo info = JSON.parseObject(rspData.data, ProductOrderInfo.class);
			serviceAdapter.clear();
			serviceAdapter.setOrder(info);
			// Delivery days come from the first service entry, so a value of 3 shows as 3 working
			// days.
			if (info.serviceList != null && !info.serviceList.isEmpty()) {
				baseServiceDateView.setText(String.format("基础交付时间为%s个工作日", info.serviceList.get(0).days));
			}
			// Payment can begin only after the order details have arrived, since the button gets
			// its listener here.
			submitButton.setOnClickListener(new OrderPayClickListener(this, info));
			if (info.designerInfo != null) {
				ImageLoader.getInstance().displayImage(info.designerInfo.avatarUrl, designerAvatarView);
				designerSiteNameView.setText(info.designerInfo.siteName);
				designerSiteDescView.setText(info.designerInfo.description);
			}
		} else if (what == 104) {
			EventBus.getDefault().post(new EventMessage(114, null));
			String message = getResources().getString(R.string.service_pay_success_dialog_txt);
			ConfirmDialogFinishListener confirmListener = new ConfirmDialogFinishListener(this);
			ErrorDialogFinishListener errorListener = new ErrorDialogFinishListener(this);
			ExitDialogFinishListener exitListener = new ExitDialogFinishListener(this);
			PaySuccessDialog dialog = new PaySuccessDialog(context);
			dialog.show();
			dialog.setMessage(message);
			dialog.setPhoneClickListener(confirmListener);
			dialog.setMessageClickListener(errorListener);
			dialog.setCancelClickListener(exitListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every view id reaches default and returns, so clicks routed here have no effect.
		default:
			return;
		}
	}
}
