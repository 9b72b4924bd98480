package com.solneren.jiae.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designorder.OrderConfirmActivity;
import com.solneren.jiae.activity.mine.originalityorder.CommentActivity;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.http.ResultCallback;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.OrderItemData;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.order.OrderStatus;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.DialogUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 原创商品订单列表: number, date, status, amount and the first item of each order, with pay and
 * cancel buttons for unpaid orders, a confirm button for delivered ones and an evaluate button for
 * orders that can be commented. Cancel and confirm go through operateOrder ("D" / "A", as the
 * service order list does), and event 114 then reloads the lists.
 */
public final class OrderListAdapter extends AppBaseAdapter<OrderListData> {
	/**
	 * One formatter is shared by all rows, as in OrderServiceAdapter.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/**
	 * orderStatus is the tab's filter; the server already sends only orders of that status, so
	 * rows are chosen by each order's own status.
	 */
	public OrderListAdapter(Context context, int orderStatus) {
		super(context, R.layout.listitem_order_list);
	}

	@Override
	protected final void bindView(ViewHolder holder, final OrderListData data) {
		TextView number = (TextView) holder.findViewById(R.id.txt_order_number);
		TextView date = (TextView) holder.findViewById(R.id.txt_order_date);
		TextView status = (TextView) holder.findViewById(R.id.txt_order_status);
		TextView price = (TextView) holder.findViewById(R.id.txt_order_price);
		ImageView image = (ImageView) holder.findViewById(R.id.img_order_image);
		TextView name = (TextView) holder.findViewById(R.id.txt_order_name);
		Button pay = (Button) holder.findViewById(R.id.btn_order_pay);
		Button evaluation = (Button) holder.findViewById(R.id.btn_order_evaluation);
		Button cancel = (Button) holder.findViewById(R.id.btn_order_cancel);
		Button confirm = (Button) holder.findViewById(R.id.btn_order_confirm);

		number.setText("订单号:" + data.orderId);
		// orderDate is epoch milliseconds in decimal text.
		date.setText(DATE_FORMAT.format(new Date(Long.parseLong(data.orderDate))));
		price.setText(AppUtils.formatPrice(data.orderAmount));
		OrderStatus orderStatus = OrderStatus.fromCode(data.orderStatus);
		status.setText(orderStatus == null ? data.orderStatus : orderStatus.getDescription());

		// The row shows the first order item.
		if (data.orderItems != null && !data.orderItems.isEmpty()) {
			OrderItemData item = data.orderItems.get(0);
			ImageLoader.getInstance().displayImage(item.imageUrl, image);
			name.setText(item.productItemName);
		} else {
			ImageLoader.getInstance().displayImage(data.orderImageUrl, image);
			name.setText("");
		}

		// 待付款 orders can be paid again through the order confirm screen.
		if (orderStatus == OrderStatus.PAYMENT || orderStatus == OrderStatus.UNPAID) {
			pay.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
		} else {
			pay.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		}
		confirm.setVisibility(orderStatus == OrderStatus.DELIVERED ? View.VISIBLE : View.GONE);
		if (data.ordercommented) {
			evaluation.setVisibility(View.VISIBLE);
		} else {
			evaluation.setVisibility(View.GONE);
		}

		// 付款
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, OrderConfirmActivity.class)
						.putExtra("isOrder", true).putExtra("orderId", data.orderId));
			}
		});
		// 评价
		evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, CommentActivity.class).putExtra("data", data));
			}
		});
		// 取消订单，先确认
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showConfirmDialog(context, "确认取消订单？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						operateOrder(data, "D");
					}
				});
			}
		});
		// 确认收货
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operateOrder(data, "A");
			}
		});
	}

	private void operateOrder(OrderListData data, String operation) {
		RequestParams params = new RequestParams();
		params.put("orderId", data.orderId);
		params.put("operation", operation);
		HttpHelper.post(context, "operateOrder", params, new ResultCallback() {
			@Override
			public void onStart() {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showProgress("正在提交");
				}
			}

			@Override
			public void onSuccess(BaseRespData result) {
				EventBus.getDefault().post(new EventMessage(114, null));
			}

			@Override
			public void onFinish() {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).hideProgress();
				}
			}

			@Override
			public void onFailure(BaseRespData result) {
				Toast.makeText(context, result != null && !TextUtils.isEmpty(result.msg) ? result.msg : "提交失败", Toast.LENGTH_LONG).show();
			}
		});
	}
}
