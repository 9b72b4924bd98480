package com.solneren.jiae.design;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.model.OrderListData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The design tests' helpers. */
abstract class DesignTestCase extends AppTestCase {

    /** The texts of the views, joined with "|". */
    static String texts(Object screen, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
            joined.append(joined.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        return joined.toString();
    }

    /** A newly registered buyer's phone. */
    String buyer() {
        String phone = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        server.accounts.add(phone, "123456", "买家" + phone.substring(7), "M");
        return phone;
    }

    /** Logs in, starts the app's main screen and, once its requests are answered, opens the mine tab. */
    MainActivity mineTab(String phone) {
        login(phone);
        MainActivity main = start(MainActivity.class);
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The order-list page (a tab of the screen) for the order status. */
    static ListView page(FragmentActivity screen, int status) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == status) {
                return ((BaseListFragment) fragment).getListView();
            }
        }
        return null;
    }

    /** The row of the order in an order list, scrolled into view, or null when the list does not hold it (the footer of a next page's loading is no row). */
    static View row(ListView list, String orderId) {
        for (int i = 0; list != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (orderId.equals(((OrderListData) list.getAdapter().getItem(i)).orderId)) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (text(list.getChildAt(c), R.id.txt_order_number).equals("订单号:" + orderId)) {
                        return list.getChildAt(c);
                    }
                }
            }
        }
        return null;
    }

    /** Posts createServiceOrder as the buyer with the given phone (quantity 1) and answers the new orderId. */
    String order(String phone, String productId, String... productItemIds) throws Exception {
        StringBuilder form = new StringBuilder("quantity=1&paymentTypeId=101&productId=" + productId + "&uToken="
                + server.accounts.tokenFor(server.accounts.byPhone(phone)));
        for (String itemId : productItemIds) {
            form.append("&productItemIdList=").append(itemId);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.address() + "/CMS/test/createServiceOrder").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(reply);
        }
        return JSON.parseObject(reply.toString("UTF-8")).getJSONObject("data").getString("orderId");
    }
}
