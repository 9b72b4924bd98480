/*
 * Binds service order rows: date, amount, order number, the first item's image and a status label.
 * It then chooses which of the detail, confirm and cancel buttons are visible from the status
 * code, mapped through OrderStatus.fromCode. UNPAID and CONFIRMED get fixed labels and two buttons
 * each, while every other status shows its description and no buttons. Button taps go to listeners
 * that capture the row's order: details opens the detail screen, cancel goes to the fragment, and
 * confirm goes to OrderSendListener.
 */
package com.solneren.jiae.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designer.MyDesignOrderListFragment;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.order.OrderStatus;
import com.solneren.jiae.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ServiceOrderAdapter extends AppBaseAdapter {
    /**
     * One formatter is shared by all rows; it prints dates as year/month/day hour:minute in the
     * device's default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Receives cancel requests from OrderCancelListener.
     */
    MyDesignOrderListFragment fragment;

    public ServiceOrderAdapter(Context context, MyDesignOrderListFragment fragment) {
        super(context, R.layout.listitem_mydesignorder);
        this.fragment = fragment;
    }

    @Override
    protected final void bindView(ViewHolder holder, Object item) {
        final OrderListData data = (OrderListData) item;
        ImageView image = (ImageView)holder.findViewById(R.id.img_order_service_image);
        TextView date = (TextView)holder.findViewById(R.id.txt_order_service_time);
        TextView status = (TextView)holder.findViewById(R.id.txt_order_service_status);
        TextView price = (TextView)holder.findViewById(R.id.txt_order_price);
        TextView orderNumber = (TextView)holder.findViewById(R.id.txt_order_number);
        Button sure = (Button)holder.findViewById(R.id.btn_order_service_sure);
        Button detail = (Button)holder.findViewById(R.id.btn_order_service_detail);
        Button cancel = (Button)holder.findViewById(R.id.btn_order_service_accept);

        // orderDate must be a decimal string of milliseconds since the epoch; a non-numeric value
        // makes parseLong throw NumberFormatException.
        date.setText(DATE_FORMAT.format(new Date(Long.parseLong(data.orderDate))));
        price.setText(AppUtils.formatPrice(data.orderAmount));
        // Each branch of the switch below overwrites this raw code.
        status.setText(data.orderStatus);
        // orderItems must hold at least one entry; only the first item's image is shown.
        ImageLoader.getInstance().displayImage(data.orderItems.get(0).imageUrl, image);
        orderNumber.setText("订单号:" + data.orderId);

        OrderStatus orderStatus = OrderStatus.fromCode(data.orderStatus);
        // Every branch sets all three buttons, so a recycled row never keeps the previous order's
        // button visibility.
        switch(orderStatus) {
            case UNPAID:
                status.setText("待确认");
                detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                sure.setVisibility(View.GONE);
                break;
            case CONFIRMED:
                status.setText("待发货");
                detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                sure.setVisibility(View.VISIBLE);
                break;
            default:
                status.setText(orderStatus.getDescription());
                detail.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                sure.setVisibility(View.GONE);
                break;
        }

        // 查看
        detail.setOnClickListener(new MyDesignOrderDetailClickListener(this,data));
        // 确认
        sure.setOnClickListener(new OrderSendListener(this,data));
        // 取消
        cancel.setOnClickListener(new OrderCancelListener(this,data));
    }
}
