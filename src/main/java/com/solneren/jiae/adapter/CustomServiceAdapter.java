/*
 * Lists selectable design services with checkboxes and prices. Checked rows are tracked by list
 * position, and one shared quantity applies to every row. getTotalPrice multiplies each selected
 * price by that quantity. Each check change redraws the list and, when the context is a
 * DesignDetailsActivity, asks it to refresh its total.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.model.DesignServiceItem;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.TagUtils;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

public class CustomServiceAdapter extends AppBaseAdapter implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds list positions, not service ids, so a stored selection only matches while the item
	 * list keeps its order.
	 */
	private Set<Integer> selectedIds = new HashSet<Integer>();
	private int quantity = 1;

	public CustomServiceAdapter(Context context) {
		super(context, R.layout.listitem_service_custom);
	}

	private boolean isSelected(int position) {
		return selectedIds.contains(position);
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
		notifyDataSetChanged();
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		DesignServiceItem serviceItem = (DesignServiceItem) item;
		TextView title = (TextView) holder.findViewById(R.id.txt_service_title);
		TextView price = (TextView) holder.findViewById(R.id.txt_service_price);
		TextView count = (TextView) holder.findViewById(R.id.txt_service_count);

		String tag = TAG;
		String message = "商品数量：" + serviceItem.quantity;
		TagUtils.showLoading();

		price.setText(AppUtils.formatPrice(serviceItem.price));
		title.setText(serviceItem.title);
		// Shows the adapter-wide quantity rather than the item's own; quantity 2 reads "x2份".
		count.setText(String.format("x%d份", quantity));
	}

	public final Set<Integer> getSelectedIds() {
		// Returns a copy, so callers cannot change the selection through it.
		return new HashSet<Integer>(selectedIds);
	}

	public final float getTotalPrice() {
		BigDecimal amount = new BigDecimal("0");
		for (int index : selectedIds) {
			DesignServiceItem item = (DesignServiceItem) getItem(index);
			// Example: selected prices 10 and 5 with quantity 2 give 20 + 10 = 30. An empty
			// selection gives 0.
			amount = amount.add(new BigDecimal(item.price * quantity));
		}
		return amount.floatValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CheckBox checkbox = (CheckBox) view
				.findViewById(R.id.cbx_service_selected);
		boolean checked = isSelected(position);
		// The tag is set before setChecked because a recycled box still has this listener
		// attached, and setChecked may fire it; the listener must then read the new position.
		checkbox.setTag(position);
		checkbox.setChecked(checked);
		checkbox.setOnCheckedChangeListener(this);
		TextView count = (TextView) view.findViewById(R.id.txt_service_count);

		if (checked) {
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer) buttonView.getTag();
		if (isChecked) {
			// When getView flips a recycled box to match its new row, the listener fires with a
			// state the set already holds, so these guards skip the add or remove and the redraw.
			if (!isSelected(position)) {
				selectedIds.add(position);
				notifyDataSetChanged();
			}
		} else {
			if (isSelected(position)) {
				selectedIds.remove(position);
				notifyDataSetChanged();
			}
		}

		if (context instanceof DesignDetailsActivity) {
			((DesignDetailsActivity) context).updateTotalPrice();
		}
	}
}
