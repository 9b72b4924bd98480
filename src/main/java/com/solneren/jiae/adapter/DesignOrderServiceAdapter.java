/*
 * Lists the services of one order with name and price, then adds a final row showing the order's
 * total amount and working days. setOrder stores the order and appends its service list. The extra
 * row has its own layout and view type.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.DesignServiceItem;
import com.solneren.jiae.model.ProductOrderInfo;
import com.solneren.jiae.utils.AppUtils;

public class DesignOrderServiceAdapter extends AppBaseAdapter {
	private ProductOrderInfo order;

	public DesignOrderServiceAdapter(Context context) {
		super(context, R.layout.listitem_serviceorder_item);
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		DesignServiceItem serviceItem = (DesignServiceItem) item;
		TextView nameView = (TextView) holder
				.findViewById(R.id.txt_serviceorder_name);
		TextView priceView = (TextView) holder
				.findViewById(R.id.txt_serviceorder_price);
		nameView.setText(serviceItem.productItemName);

		// A quantity of 2 reads "X2  " followed by the formatted price; zero or less shows only
		// the price.
		if (serviceItem.quantity > 0) {
			priceView.setText(new StringBuilder().append("X")
					.append(serviceItem.quantity).append("  ")
					.append(AppUtils.formatPrice(serviceItem.price)));
		} else {
			priceView.setText(AppUtils.formatPrice(serviceItem.price));
		}
	}

	public final void setOrder(ProductOrderInfo order) {
		this.order = order;
		// order must be non-null here. Until it is set, the total row shows its layout's default
		// text.
		addAll(this.order.serviceList);
	}

	// One extra row at the end shows the order total
	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With three services the count is 4, and position 3 is the total row with type 1.
		return (position == getCount() - 1) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == getCount() - 1) {
			// This view is inflated fresh each time and convertView is ignored, so the total row
			// never reuses a service row's view.
			View totalView = LayoutInflater.from(context).inflate(
					R.layout.listitem_serviceorder_total, parent, false);

			TextView priceView = (TextView) totalView
					.findViewById(R.id.txt_order_price);
			TextView daysView = (TextView) totalView
					.findViewById(R.id.txt_order_days);

			if (order != null) {
				priceView.setText(AppUtils.formatPrice(order.amountInfo.totalAmount));
				daysView.setText(String.format("共%s个工作日", order.amountInfo.days));
			}

			return totalView;
		} else {
			return super.getView(position, convertView, parent);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
