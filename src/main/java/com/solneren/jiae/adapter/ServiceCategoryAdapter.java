/*
 * Shows a fixed set of twelve design-service categories, each with a title and an icon drawable.
 * The constructor adds them to the base adapter's items, and bindView casts each item back to
 * CategoryItem.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;

public class ServiceCategoryAdapter extends AppBaseAdapter<Object> {
	/**
	 * An inner, non-static class, so each entry holds a reference to its adapter; the private
	 * constructor is still reachable from the enclosing adapter.
	 */
	public final class CategoryItem {
		public int iconRes;
		public String title;
		public int type = 0;

		private CategoryItem(String title, int iconRes) {
			this.title = title;
			this.iconRes = iconRes;
		}
	}

	public ServiceCategoryAdapter(Context context) {
		super(context, R.layout.listitem_mine_designer_servicecategory);
		// The order of these calls is the order in which the categories are listed.
		items.add(new CategoryItem("品牌设计", R.drawable.branddesign));
		items.add(new CategoryItem("平面设计", R.drawable.graphicdesign));
		items.add(new CategoryItem("插画", R.drawable.inset));
		items.add(new CategoryItem("网页设计", R.drawable.webpagedesign));
		items.add(new CategoryItem("UI/UX", R.drawable.userinterface));
		items.add(new CategoryItem("摄影", R.drawable.shoot));
		items.add(new CategoryItem("空间/建筑", R.drawable.spaceshoot));
		items.add(new CategoryItem("LOGO设计", R.drawable.logodesign));
		items.add(new CategoryItem("家装设计", R.drawable.decorationdesign));
		items.add(new CategoryItem("工业设计", R.drawable.industrydesign));
		items.add(new CategoryItem("服装设计", R.drawable.costumedesign));
		items.add(new CategoryItem("动漫", R.drawable.comic));
	}

	@Override
	protected void bindView(ViewHolder holder, Object item) {
		ImageView img = (ImageView) holder.findViewById(R.id.img_servicecategory_icon);
		TextView name = (TextView) holder.findViewById(R.id.txt_servicecategory_name);
		CategoryItem categoryItem=(CategoryItem) item;
		name.setText(categoryItem.title);
		img.setImageResource(categoryItem.iconRes);
	}

}
