/*
 * Drives the buyer's service-order screens against the test server and checks each screen against
 * the server's Orders store. The first test creates two orders through the inherited helpers and
 * opens ServiceOrderActivity from the mine tab. It then works each row button, the detail screen,
 * cancel and receipt, and finally the completed tab. The second test submits OrderComplainActivity
 * once per field rule. The screens load and redraw asynchronously, so each assertion on a row
 * waits until the server state and the redrawn view agree.
 */
package com.solneren.jiae.design;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.DesignOrderConfirmActivity;
import com.solneren.jiae.activity.home.message.MessageActivity;
import com.solneren.jiae.activity.mine.designorder.*;
import com.solneren.jiae.activity.mine.originalityorder.CommentActivity;
import com.solneren.jiae.model.OrderListData;

import org.junit.Test;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

import standin.Orders;

/** Issue 7 job 5: the buyer's service orders, their detail and complaints. */
public class ServiceOrdersTest extends DesignTestCase {

    @Test
    public void buyerListsTabsAndRowActions() throws Exception {
        String phone = buyer();
        String unpaid = order(phone, "201", "20100");
        String delivered = order(phone, "202", "20200", "20201");
        Orders orders = server.store(Orders.class);
        // The status is written straight into the server's store before the app loads anything, so
        // the list shows this order at 108 from its first load; its row then reads 已发货.
        orders.byId(delivered).status = "108";

        Activity main = mineTab(phone);
        click(main, R.id.txt_mine_serviceorder);
        ServiceOrderActivity list = follow(main, ServiceOrderActivity.class);
        // The tab_order view keeps its tab views inside its first child, so the count and titles
        // are read from that inner group. Index 3 is the fourth of the five tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tab_order)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        assertEquals("待交付", ((TextView) tabs.getChildAt(3)).getText().toString());

        ListView all = page(list, 1000);
        // Both rows must exist before either is used: the list fills in asynchronously, and row()
        // answers null for an order that is not shown yet.
        waitFor(() -> row(all, unpaid) != null && row(all, delivered) != null);
        View first = row(all, unpaid);
        // texts() joins the site name and the price with a bar, so one comparison covers both
        // fields.
        assertEquals("林设计工作室|¥1200.00", texts(first, R.id.txt_order_sitename, R.id.txt_order_price));
        // an unpaid order offers pay and cancel, not receipt or evaluation
        assertEquals(View.GONE, first.findViewById(R.id.btn_order_service_confirm).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btn_order_service_evaluation).getVisibility());
        first.findViewById(R.id.btn_order_service_pay).performClick();
        // The pay button starts DesignOrderConfirmActivity and hands over the order id as its
        // orderId extra.
        assertEquals(unpaid, follow(list, DesignOrderConfirmActivity.class).getIntent().getStringExtra("orderId"));
        row(all, unpaid).findViewById(R.id.btn_order_service_detail).performClick();
        // the detail (as the buyer, role 1) lists the services; its message menu opens the chat with the designer
        ServiceOrderDetailActivity detail = follow(list, ServiceOrderDetailActivity.class);
        // Joining the orderId extra with the type extra checks both at once. A missing type would
        // default to 0, so the string would end in 0 instead of 1.
        assertEquals(unpaid + 1, detail.getIntent().getStringExtra("orderId") + detail.getIntent().getIntExtra("type", 0));
        // The detail list holds two entries, and the price is read from the second one, child 1.
        waitFor(() -> ((ListView) detail.findViewById(android.R.id.list)).getAdapter().getCount() == 2);
        assertEquals("订单详情|¥1200.00", text(detail, R.id.toolbar_title) + "|"
                + text(((ListView) detail.findViewById(android.R.id.list)).getChildAt(1), R.id.txt_order_price));
        // A RoboMenuItem with the message action id is passed straight to onMenuItemClick, without
        // a real toolbar tap. The chat screen must receive designer user 1002.
        detail.onMenuItemClick(new RoboMenuItem(R.id.action_mine_message));
        assertEquals("1002", follow(detail, MessageActivity.class).getIntent().getStringExtra("designerUserId"));
        View second = row(all, delivered);
        assertEquals("已发货", text(second, R.id.txt_order_status));
        // The order held at 108 offers a complain button, which opens OrderComplainActivity for
        // that order id.
        second.findViewById(R.id.btn_order_service_complain).performClick();
        assertEquals(delivered, follow(list, OrderComplainActivity.class).getIntent().getStringExtra("orderId"));

        // cancel asks first; confirming receipt completes the order, which can then be evaluated
        row(all, unpaid).findViewById(R.id.btn_order_service_cancel).performClick();
        // The cancel prompt is the most recent dialog. Its sure button sends the cancellation,
        // after which the store must hold 105 and the redrawn row must read 已取消.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认取消订单？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor(() -> "105".equals(orders.byId(unpaid).status) && row(all, unpaid) != null
                && text(row(all, unpaid), R.id.txt_order_status).equals("已取消"));
        // a reply that is no JSON fails the receipt: the order stays as it was
        String api = System.getProperty("jiae.server.api.example:8080");
        try {
            System.setProperty("jiae.server.api.example:8080", server.address() + "/CMS/static/proxy");
            row(all, delivered).findViewById(R.id.btn_order_service_confirm).performClick();
            // The request has to finish before the property is restored in finally; otherwise it
            // could run against the restored address.
            settleRequests();
        } finally {
            System.setProperty("jiae.server.api.example:8080", api);
        }
        // The store still holds 108, so the failed reply completed nothing on the server.
        assertEquals("108", orders.byId(delivered).status);
        // This second confirm reaches the real endpoint. The wait needs the store at 109 and the
        // redrawn row showing its evaluation button.
        row(all, delivered).findViewById(R.id.btn_order_service_confirm).performClick();
        waitFor(() -> "109".equals(orders.byId(delivered).status) && row(all, delivered) != null
                && row(all, delivered).findViewById(R.id.btn_order_service_evaluation).getVisibility() == View.VISIBLE);
        row(all, delivered).findViewById(R.id.btn_order_service_evaluation).performClick();
        CommentActivity comment = follow(list, CommentActivity.class);
        // The evaluation screen receives the whole row as a serializable OrderListData under data,
        // not just an id.
        assertEquals(delivered, ((OrderListData) comment.getIntent().getSerializableExtra("data")).orderId);

        // the 已完成 tab lists only the completed order
        ((ViewPager) list.findViewById(R.id.pager_order)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> row(page(list, 1090), delivered) != null);
        // The cancelled order, now at 105, must not appear on this tab.
        assertNull(row(page(list, 1090), unpaid));
    }

    @Test
    public void complaintChecksItsFieldsThenFilesIt() throws Exception {
        String phone = buyer();
        String orderId = order(phone, "202", "20200");
        login(phone);
        server.store(Orders.class).byId(orderId).status = "108";
        // The hit count taken before the screen opens lets the later equality show that none of
        // the three rejected submits reached the server.
        int hits = server.hits("/CMS/test/order/complain");
        // The screen is started directly with an orderId extra, without going through the list.
        OrderComplainActivity complain = start(OrderComplainActivity.class,
                new Intent(app, OrderComplainActivity.class).putExtra("orderId", orderId));
        assertEquals("投诉反馈", text(complain, R.id.toolbar_title));
        // Content made only of spaces counts as empty, so the first rule fires on it.
        type(complain, R.id.edContent, "  ");
        click(complain, R.id.nextBtn);
        assertEquals("请输入反馈内容", latestToast());
        type(complain, R.id.edContent, "交付太慢");
        click(complain, R.id.nextBtn);
        assertEquals("请输入联系方式", latestToast());
        // 12ab fails the contact format check; later, 13912345678 passes it and the complaint is
        // sent.
        type(complain, R.id.edContact, "12ab");
        click(complain, R.id.nextBtn);
        assertEquals("请输入正确的联系方式", latestToast());
        assertEquals(hits, server.hits("/CMS/test/order/complain"));
        type(complain, R.id.edContact, "13912345678");
        click(complain, R.id.nextBtn);
        // Waiting on isFinishing waits for the server's reply. On success the screen toasts, sets
        // RESULT_OK and closes itself.
        waitFor(complain::isFinishing);
        assertEquals("反馈成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(complain).getResultCode());
        Orders.Order order = server.store(Orders.class).byId(orderId);
        // Filing moves the order to 119 and stores the complaint's content under extra.complaint.
        assertEquals("119", order.status);
        assertEquals("交付太慢", order.extra.getJSONObject("complaint").getString("content"));
    }
}
