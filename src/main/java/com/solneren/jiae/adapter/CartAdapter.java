/*
 * Binds each cart row's image, name, price and quantity, and turns taps on the row's minus, plus
 * and delete controls into a server update. Each bind attaches new listeners that capture the
 * row's CartProData. A tap calls updateQuantity with code 1, 2 or 3, which posts to
 * ShoppingCart/update with a CartUpdateCallback that shows progress and reports the result.
 * updateQuantity leaves data.quantity untouched, so the shown count stays as it is until the rows
 * are bound again.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.model.CartProData;
import com.solneren.jiae.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * List adapter for cart rows. The readOnly flag only controls whether the quantity and delete
 * controls are shown.
 */
public final class CartAdapter extends AppBaseAdapter {

    /**
     * Set once in the constructor; bindView reads it on every bind to show or hide the row
     * controls.
     */
    boolean readOnly;

    public CartAdapter(Context context, boolean readOnly) {
        super(context, R.layout.listitem_cart_list);
        this.readOnly = readOnly;
    }

    @Override
    protected final void bindView(ViewHolder holder, Object item) {
        // Recycled views keep their old listeners, so each bind replaces all three with ones that
        // capture this row's data.
        final CartProData data = (CartProData) item;
        ImageView img = (ImageView) holder.findViewById(R.id.ivCartImg);
        TextView title = (TextView) holder.findViewById(R.id.tvCartTitle);
        TextView price = (TextView) holder.findViewById(R.id.tvCartPrice);
        TextView num = (TextView) holder.findViewById(R.id.tvCartNum);
        ImageView reduction = (ImageView) holder.findViewById(R.id.ivCartReduction);
        ImageView add = (ImageView) holder.findViewById(R.id.ivCartAdd);
        ImageView del = (ImageView) holder.findViewById(R.id.ivCartDel);

        app.imageLoader.displayImage(data.imageUrl,img);
        title.setText(data.productName);
        price.setText(AppUtils.formatPrice(data.price));
        // Adding an empty string turns the int into text, because TextView.setText(int) would
        // treat the number as a string resource id.
        num.setText(data.quantity + "");

        // When readOnly is true the minus, plus, delete and count views are hidden; when false
        // they are shown.
        if (readOnly) {
            reduction.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
        } else {
            reduction.setVisibility(View.VISIBLE);
            add.setVisibility(View.VISIBLE);
            del.setVisibility(View.VISIBLE);
            num.setVisibility(View.VISIBLE);
        }

        // 减
        reduction.setOnClickListener(new CartReduceListener(this,data));
        // 加
        add.setOnClickListener(new CartAddListener(this,data));
        // 删除
        del.setOnClickListener(new CartDeleteListener(this,data));
    }

    /**
     * Sends the target quantity, not a change. Type 1 sends quantity minus one, 2 sends plus one,
     * and 3 sends the string "0". For quantity 3, a minus tap sends 2 and a plus tap sends 4. Any
     * other type adds no quantity but still posts both ids.
     */
    public final void updateQuantity(CartProData data, int type) {
        RequestParams params = new RequestParams();
        params.put("productItemId",data.productItemId);
        params.put("cartItemId",data.cartItemId);
        switch (type) {
            case 1:
                params.put("quantity",data.quantity - 1);
                break;
            case 2:
                params.put("quantity",data.quantity + 1);
                break;
            case 3:
                params.put("quantity","0");
                break;
        }

        // The request runs asynchronously; CartUpdateCallback handles progress on the adapter's
        // context and posts an event on success.
        HttpHelper.post(context,"ShoppingCart/update", params, new CartUpdateCallback(this));
    }

}
