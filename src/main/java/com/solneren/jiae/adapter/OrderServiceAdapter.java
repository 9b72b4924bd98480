/*
 * Binds service orders into list rows. Each row shows the designer site name, order time, price,
 * the first item's image and the order number, plus a set of action buttons whose visibility
 * follows the order's status, payment flag, comment flag and complaint flag. Every bind attaches
 * new click listeners that carry the row's OrderListData, so each action goes either straight to
 * an Activity or back through the owning ServiceListFragment. Rows are recycled, so any view that
 * a bind leaves untouched keeps the state left by an earlier order.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designorder.ServiceListFragment;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.order.OrderStatus;
import com.solneren.jiae.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class OrderServiceAdapter extends AppBaseAdapter
{
	/**
	 * Shared by every instance; SimpleDateFormat is not thread-safe, so it should only be used
	 * from the thread that binds rows.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Receives the cancel, confirm, complain and comment actions from the row listeners.
	 */
	ServiceListFragment fragment;

	public OrderServiceAdapter(Context context, ServiceListFragment fragment)
	{
		super(context, R.layout.listitem_order_service);
		this.fragment = fragment;
	}

	@Override
	protected final void bindView(ViewHolder viewHolder, Object object)
	{
		// Rows arrive as Object because the adapter extends AppBaseAdapter without a type
		// argument. A non-OrderListData item throws ClassCastException, and a null item (a
		// position past the end) throws NullPointerException at the first field read.
		OrderListData data = (OrderListData) object;

		TextView txt_sitename = (TextView) viewHolder.findViewById(R.id.txt_order_sitename);
		TextView txt_time = (TextView) viewHolder.findViewById(R.id.txt_order_service_date);
		TextView txt_price = (TextView) viewHolder.findViewById(R.id.txt_order_price);
		TextView txt_status = (TextView) viewHolder.findViewById(R.id.txt_order_status);
		TextView txt_number = (TextView) viewHolder.findViewById(R.id.txt_order_number);
		ImageView img_service = (ImageView) viewHolder.findViewById(R.id.img_order_service_image);
		Button btn_detail = (Button) viewHolder.findViewById(R.id.btn_order_service_detail);
		Button btn_pay = (Button) viewHolder.findViewById(R.id.btn_order_service_pay);
		Button btn_cancel = (Button) viewHolder.findViewById(R.id.btn_order_service_cancel);
		Button btn_complain = (Button) viewHolder.findViewById(R.id.btn_order_service_complain);
		Button btn_confirm = (Button) viewHolder.findViewById(R.id.btn_order_service_confirm);
		Button btn_evaluation = (Button) viewHolder.findViewById(R.id.btn_order_service_evaluation);

		txt_sitename.setText(data.designerSiteName);
		// orderDate is parsed as epoch milliseconds in a decimal string, so null or non-numeric
		// text makes Long.parseLong throw NumberFormatException; the time is shown in the device's
		// default time zone.
		txt_time.setText(DATE_FORMAT.format(new Date(Long.parseLong(data.orderDate))));
		txt_price.setText(AppUtils.formatPrice(data.orderAmount));
		// Needs at least one order item, since an empty orderItems list throws
		// IndexOutOfBoundsException; only the first item's image is shown.
		ImageLoader.getInstance().displayImage(data.orderItems.get(0).imageUrl, img_service);
		txt_number.setText("订单号:" + data.orderId);

		// Sets the pay button from paymentStatus first. The CONFIRMED, CANCELLED and
		// delivered-group branches then hide it, so it stays visible only for UNPAID, or for a
		// status matched by no case, when paymentStatus is "1".
		if (TextUtils.equals(data.paymentStatus, "1"))
		{
			btn_pay.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_pay.setVisibility(View.GONE);
		}
		OrderStatus status = OrderStatus.fromCode(data.orderStatus);
		txt_status.setText(status.getDescription());
		switch(status)
		{
			case UNPAID:
				btn_detail.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				// An unpaid row shows the detail and cancel buttons, plus pay when paymentStatus
				// is "1", and hides the status text.
				txt_status.setVisibility(View.GONE);
				btn_confirm.setVisibility(View.GONE);
				btn_evaluation.setVisibility(View.GONE);
				if(TextUtils.equals(data.paymentStatus, "1"))
				{
					btn_pay.setVisibility(View.VISIBLE);
				}
				else
				{
					btn_pay.setVisibility(View.GONE);
				}
				break;
			case CONFIRMED:
				btn_detail.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				txt_status.setVisibility(View.VISIBLE);
				btn_confirm.setVisibility(View.GONE);
				btn_evaluation.setVisibility(View.GONE);
				btn_pay.setVisibility(View.GONE);
				break;
			case CANCELLED:
				btn_detail.setVisibility(View.VISIBLE);
				// A cancelled order keeps only the detail button and the status text.
				btn_cancel.setVisibility(View.GONE);
				txt_status.setVisibility(View.VISIBLE);
				btn_confirm.setVisibility(View.GONE);
				btn_evaluation.setVisibility(View.GONE);
				btn_pay.setVisibility(View.GONE);
				break;
			case DELIVERED:
			case COMPLETED:
			case REFUSED:
			case COMPLAINING:
				// These four states share one layout: no cancel or pay button, the status text
				// shown, and the evaluation button visible only when ordercommented is true.
				btn_cancel.setVisibility(View.GONE);
				txt_status.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.GONE);
				if(!data.ordercommented)
				{
					btn_evaluation.setVisibility(View.GONE);
				}
				else
				{
					btn_evaluation.setVisibility(View.VISIBLE);
				}
				// a delivered order is confirmed instead of showing its details
				if(status == OrderStatus.DELIVERED)
				{
					btn_confirm.setVisibility(View.VISIBLE);
					btn_detail.setVisibility(View.GONE);
				}
				else
				{
					btn_confirm.setVisibility(View.GONE);
					btn_detail.setVisibility(View.VISIBLE);
				}
				break;
			// For any other status, the detail, cancel, confirm and evaluation buttons and the
			// status text keep whatever visibility the recycled row had.
			default:
				break;
		}
		if(data.complaintable) // 是否可以申诉
		{
			// Complaint visibility depends only on complaintable, whatever the status.
			btn_complain.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_complain.setVisibility(View.GONE);
		}
		// New listeners are created on every bind and replace those on the recycled views, so each
		// button acts on the order now shown.
		btn_cancel.setOnClickListener(new CancelOrderClickListener(this, data));
		txt_sitename.setOnClickListener(new DesignerClickListener(this, data));
		btn_detail.setOnClickListener(new OrderDetailClickListener(this, data));
		btn_pay.setOnClickListener(new PayOrderClickListener(this, data));
		btn_evaluation.setOnClickListener(new EvaluateOrderClickListener(this, data));
		btn_confirm.setOnClickListener(new ConfirmOrderClickListener(this, data));
		btn_complain.setOnClickListener(new ComplainOrderClickListener(this, data));
	}
}
