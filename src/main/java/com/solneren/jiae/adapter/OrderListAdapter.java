package com.solneren.jiae.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designorder.OrderConfirmActivity;
import com.solneren.jiae.activity.mine.originalityorder.CommentActivity;
import com.solneren.jiae.model.OrderItemData;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.order.OrderStatus;
import com.solneren.jiae.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 原创商品订单列表: number, date, status, amount and the first item of each order, with a pay
 * button for unpaid orders and an evaluate button for orders that can be commented.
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
		} else {
			pay.setVisibility(View.GONE);
		}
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
	}
}
