/*
 * Base class of the order and cart tests: it writes into the test server's stores the data a test
 * starts from and reads back what the app changed. newBuyer registers and logs in a buyer whose
 * phone number differs from every earlier one in the run, addAddress and productOrder write
 * straight into the address and order stores, ordersOf filters the order store by buyer, and row
 * forces a list's layout so a row's views can be read. PayTask's paid answer is reset after every
 * test.
 */
package com.solneren.jiae.orders;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solneren.jiae.AppTestCase;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.Addresses;
import standin.Carts;
import standin.Orders;

/** Helpers of the cart and product order tests: a new buyer of their own, orders, rows, clicks. */
abstract class OrdersTestCase extends AppTestCase {
    /**
     * Counts buyers made in this JVM; being static it keeps growing across tests, so each test
     * gets a new phone number.
     */
    private static int buyers;

    @After
    public void answerUnpaid() {
        // Puts PayTask back to answering unpaid, so a test that switched it to paid does not
        // affect the next one.
        PayTask.answerPaidForTest(false);
    }

    Carts carts() {
        return server.store(Carts.class);
    }

    /** A newly registered buyer, logged in as LoginActivity saves the user. */
    Accounts.User newBuyer() {
        // E.g. the first buyer gets 19906000001 and the nickname 买家0001, from the digits at index
        // 7 on.
        String phone = String.format("199060%05d", ++buyers);
        server.accounts.add(phone, "123456", "买家" + phone.substring(7), "M");
        return login(phone);
    }

    void addAddress(Accounts.User user) {
        // true gives a JSON object that keeps its keys in insertion order.
        JSONObject address = new JSONObject(true);
        // nanoTime keeps the ids apart when a test adds several addresses.
        address.put("addressId", "a" + System.nanoTime());
        address.put("consignee", "王五");
        address.put("mobilePhone", "13900000009");
        address.put("districtCode", "330106");
        address.put("districtFullName", "浙江省 杭州市 西湖区");
        address.put("address", "文三路1号");
        // The address is marked as the default.
        address.put("defaultAddress", "1");
        server.store(Addresses.class).of(user.userId).add(address);
    }

    /** A product order of one item of product 106 (¥88.00 each), in the given OrderStatus. */
    Orders.Order productOrder(Accounts.User user, String status, int quantity) {
        // The amount is the unit price times the quantity: 2 gives 176.0.
        Orders.Order order = server.store(Orders.class).create("PRODUCT", user.userId, "2001", 88.0 * quantity);
        // The status is set on the store's object directly, with no request, so a test can start
        // from any status.
        order.status = status;
        JSONObject item = new JSONObject(true);
        item.put("orderItemId", order.orderId + "-1");
        item.put("orderId", order.orderId);
        item.put("productId", "106");
        item.put("productItemId", "10601");
        item.put("productName", "牛皮笔记本");
        item.put("productItemName", "牛皮笔记本 标准");
        item.put("quantity", quantity);
        // The per-unit price string stays "88.00" whatever the quantity.
        item.put("price", "88.00");
        item.put("imageUrl", server.address() + "/img/p106a.jpg");
        order.items.add(item);
        return order;
    }

    List<Orders.Order> ordersOf(Accounts.User user) {
        List<Orders.Order> mine = new ArrayList<>();
        for (Orders.Order order : server.store(Orders.class).all()) {
            // Calling equals on the user's id makes an order without a buyerId simply not match.
            if (user.userId.equals(order.buyerId)) {
                mine.add(order);
            }
        }
        return mine;
    }

    /** The row view of the list's i-th item, laid out as on screen. */
    static View row(ListView list, int i) {
        // A fixed 480 × 4000 px frame lays the rows out without a window, so they exist as
        // children with their real visibility.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible item, so i is shifted by it; an item outside
        // the laid-out range gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }
}
