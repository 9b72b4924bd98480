/*
 * Shows each product attribute as one line of name and value; for example, name Color and value
 * Red reads "Color: Red".
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.model.AttributesData;

public class AttributeAdapter extends AppBaseAdapter {

	public AttributeAdapter(Context context) {
		super(context, R.layout.listitem_originality_attributes);
	}

	@Override
	protected final void bindView(ViewHolder holder, Object item) {
		AttributesData data = (AttributesData) item;
		TextView tvAttributeName = (TextView) holder
				.findViewById(R.id.tvAttributeName);

		tvAttributeName.setText(data.propertyName + ": " + data.propertyValue);
	}
}
