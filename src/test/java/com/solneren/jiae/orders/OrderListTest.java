/*
 * Drives the product order list screen end to end against the test server: orders are written
 * straight into the server's store, the screen is opened, and the tests check rows, buttons and
 * the status each tap leaves on the server. The helpers at the top select a tab by clicking its
 * strip child, find that tab's list fragment by its "type" argument, count adapter items without
 * header or footer rows, and report a button's visibility; row and the order helpers come from
 * OrdersTestCase. Tabs 0 to 3 are matched to types 1000, 1010, 1020 and 1090, and a tab's fragment
 * must exist before fragment can find it, which is why the lists of tabs 1 to 3 are reached
 * through tab.
 */
package com.solneren.jiae.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designorder.OrderConfirmActivity;
import com.solneren.jiae.activity.mine.originalityorder.CommentActivity;
import com.solneren.jiae.activity.mine.originalityorder.OriginalityListFragment;
import com.solneren.jiae.activity.mine.originalityorder.OriginalityOrderActivity;
import com.solneren.jiae.model.OrderListData;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ApiServer;
import standin.Orders;

public class OrderListTest extends OrdersTestCase {

    /** The list of tab i, after the user taps the tab. */
    private static ListView tab(OriginalityOrderActivity orders, int i) {
        // The tab strip is the first child of the tab_order view, and its i-th child is the i-th
        // tab; clicking it selects the tab as a user's tap does.
        ViewGroup strip = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_order)).getChildAt(0);
        strip.getChildAt(i).performClick();
        waitFor(() -> true);
        return fragment(orders, i).getListView();
    }

    private static OriginalityListFragment fragment(OriginalityOrderActivity orders, int i) {
        // Matching on the "type" argument keeps the lookup independent of the order the fragment
        // manager holds fragments in; get() throws NoSuchElementException when that tab's fragment
        // has not been created yet, e.g. tab 3 before it was ever selected.
        return (OriginalityListFragment) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OriginalityListFragment && ((OriginalityListFragment) f).getArguments().getInt("type")
                        == new int[]{1000, 1010, 1020, 1090}[i]).findFirst().get();
    }

    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header and footer rows wrap the real adapter; unwrapping counts only the orders, so a
        // list of 4 orders gives 4 whatever rows are added around it.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // -1 while no adapter is set, so a wait for a count such as 0 cannot pass before the list
        // has loaded.
        return adapter == null ? -1 : adapter.getCount();
    }

    private static boolean shown(View row, int id) {
        // Looks the view up inside the row itself; a row layout without that id makes findViewById
        // return null and this line throw.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ordersByTabArePaidCancelledAndConfirmed() throws Exception {
        // Four orders with statuses "108", "109", "101" and "101"; the list is expected newest
        // first, so rows 0 to 3 are toPay, toCancel, the "109" order and delivered.
        Accounts.User user = newBuyer();
        Orders.Order delivered = productOrder(user, "108", 1);
        productOrder(user, "109", 1);
        Orders.Order toCancel = productOrder(user, "101", 1);
        // Quantity 2 makes this order 2 × 88.0 = 176.0, which the row shows as ¥176.00.
        Orders.Order toPay = productOrder(user, "101", 2);
        MainActivity main = start(MainActivity.class);
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The entry to the order screen lives in tab 3 of the main screen, and its view is only
        // found once that tab's content is shown, hence the wait.
        waitFor(() -> main.findViewById(R.id.txt_mine_orginalityorder) != null);
        click(main, R.id.txt_mine_orginalityorder);
        OriginalityOrderActivity orders = follow(main, OriginalityOrderActivity.class);
        assertEquals("订单管理", text(orders, R.id.toolbar_title));
        ListView all = fragment(orders, 0).getListView();
        // Tab 0 lists every order of the buyer, all four.
        waitFor(() -> count(all) == 4);
        View first = row(all, 0);
        assertEquals("订单号:" + toPay.orderId, text(first, R.id.txt_order_number));
        assertEquals("待付款", text(first, R.id.txt_order_status));
        assertEquals("¥176.00", text(first, R.id.txt_order_price));
        assertEquals("牛皮笔记本 标准", text(first, R.id.txt_order_name));
        // An unpaid order offers pay and cancel but not confirm.
        assertTrue(shown(first, R.id.btn_order_pay) && shown(first, R.id.btn_order_cancel) && !shown(first, R.id.btn_order_confirm));
        assertEquals("已完成", text(row(all, 2), R.id.txt_order_status));
        // The "109" order offers evaluation and no pay.
        assertTrue(shown(row(all, 2), R.id.btn_order_evaluation) && !shown(row(all, 2), R.id.btn_order_pay));
        // The "108" order offers confirm and no cancel.
        assertTrue(shown(row(all, 3), R.id.btn_order_confirm) && !shown(row(all, 3), R.id.btn_order_cancel));
        // Tab 1 holds the two "101" orders; later steps watch its count fall as orders leave that
        // status.
        ListView unpaid = tab(orders, 1);
        waitFor(() -> count(unpaid) == 2);

        // cancel, after the confirm dialog
        row(all, 1).findViewById(R.id.btn_order_cancel).performClick();
        // The cancel button only opens a dialog; the order is cancelled by the dialog's confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        // The server marks the order "105", and tab 1 refreshes from 2 rows to 1 without being
        // selected again.
        waitFor(() -> "105".equals(toCancel.status) && count(unpaid) == 1);
        // The row in tab 0 is updated in place with the new status.
        assertEquals("已取消", text(row(all, 1), R.id.txt_order_status));

        // confirm receipt
        row(all, 3).findViewById(R.id.btn_order_confirm).performClick();
        // Confirming receipt moves the "108" order to "109".
        waitFor(() -> "109".equals(delivered.status));
        ListView done = tab(orders, 3);
        // Tab 3 now lists both "109" orders.
        waitFor(() -> count(done) == 2);

        // pay again: order mode of the confirm screen, unpaid then paid
        row(all, 0).findViewById(R.id.btn_order_pay).performClick();
        // Paying from the list reuses the confirm screen in order mode, given isOrder true and the
        // order's id instead of cart contents.
        OrderConfirmActivity confirm = follow(orders, OrderConfirmActivity.class);
        assertTrue(confirm.getIntent().getBooleanExtra("isOrder", false));
        assertEquals(toPay.orderId, confirm.getIntent().getStringExtra("orderId"));
        // In order mode the screen loads the order, labels its button "去支付" and takes its totals
        // from the order: 2 items, ¥176.00.
        waitFor(() -> text(confirm, R.id.nextBtn).equals("去支付"));
        assertEquals("共2件商品", text(confirm, R.id.tvCartSize));
        assertEquals("¥176.00", text(confirm, R.id.tvPaymentAmount));
        click(confirm, R.id.nextBtn);
        // PayTask answers unpaid here, as OrdersTestCase leaves it after every test, so the first
        // attempt fails with a toast and the status stays "101".
        waitFor(() -> "支付失败".equals(latestToast()));
        assertEquals("101", toPay.status);
        PayTask.answerPaidForTest(true);
        click(confirm, R.id.nextBtn);
        // A paid answer finishes the confirm screen, and the order, now "104", leaves tab 1, whose
        // count falls to 0.
        waitFor(() -> confirm.isFinishing() && count(unpaid) == 0);
        assertEquals("104", toPay.status);
        assertEquals("待交付", text(row(all, 0), R.id.txt_order_status));
        // Tab 2 lists the one "104" order.
        ListView going = tab(orders, 2);
        waitFor(() -> count(going) == 1);
    }

    @Test
    public void completedOrderIsCommented() throws Exception {
        Accounts.User user = newBuyer();
        // A single "109" order, shown in tab 3 with its evaluation button.
        Orders.Order order = productOrder(user, "109", 1);
        OriginalityOrderActivity orders = start(OriginalityOrderActivity.class);
        ListView done = tab(orders, 3);
        waitFor(() -> count(done) == 1);
        row(done, 0).findViewById(R.id.btn_order_evaluation).performClick();
        CommentActivity comment = follow(orders, CommentActivity.class);
        // The comment screen receives the whole order row as the "data" extra.
        assertEquals(order.orderId, ((OrderListData) comment.getIntent().getSerializableExtra("data")).orderId);
        // Comments are kept per product, and productOrder always uses product 106.
        int before = server.catalog.comments("106").size();
        // The comment form is row 0 of the pull-to-refresh list, ahead of the comments, and shows
        // the current comment count.
        ListView list = ((PullToRefreshListView) comment.findViewById(R.id.refreshView)).getRefreshableView();
        waitFor(() -> text(row(list, 0), R.id.tvCommentSize).equals("商品评价(" + before + ")条"));

        View header = row(list, 0);
        header.findViewById(R.id.nextBtn).performClick();
        // Empty content is refused on the client with a toast before any request.
        assertEquals("请输入评论内容", latestToast());
        ((TextView) header.findViewById(R.id.edContent)).setText("封面手感很好");
        ((RatingBar) header.findViewById(R.id.ratingBar)).setRating(4);
        // a redraw of the list keeps the typed text and the stars
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // The redraw rebuilds the rows, so the form row must be fetched again before it is read.
        header = row(list, 0);
        assertEquals("封面手感很好", text(header, R.id.edContent));
        assertEquals(4, ((RatingBar) header.findViewById(R.id.ratingBar)).getRating(), 0);
        header.findViewById(R.id.nextBtn).performClick();
        // The adapter counts the form row too, so one new comment gives before + 2 items; e.g. 3
        // earlier comments give 5.
        waitFor(() -> "评论成功".equals(latestToast()) && count(list) == before + 2);
        assertEquals("商品评价(" + (before + 1) + ")条", text(row(list, 0), R.id.tvCommentSize));
        // The new comment is drawn first, right under the form, and is the first entry the server
        // holds for product 106.
        assertEquals("封面手感很好", text(row(list, 1), R.id.txt_comment_content));
        JSONObject posted = server.catalog.comments("106").getJSONObject(0);
        assertEquals(4, posted.getIntValue("rating"));
        assertEquals(user.nickname, posted.getString("nickname"));
        // The server also flags the order itself as commented.
        assertTrue(order.extra.getBooleanValue("commented"));

        // a second comment on the same order is refused with the server's message
        View again = row(list, 0);
        ((TextView) again.findViewById(R.id.edContent)).setText("再评一次");
        again.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> "该订单已评价".equals(latestToast()));
        // The refused comment is not stored: the count stays at before + 1.
        assertEquals(before + 1, server.catalog.comments("106").size());
    }

    /** Paging of the list, the pay screen of a paid order and an operation the order's state refuses. */
    @Test
    public void pagingAndRefusedOrderOperations() throws Exception {
        Accounts.User user = newBuyer();
        // 21 "109" orders plus a "104" and a "108" one make 23; the waits below expect pages of 20
        // rows.
        for (int i = 0; i < 21; i++) {
            productOrder(user, "109", 1);
        }
        Orders.Order paid = productOrder(user, "104", 1);
        Orders.Order delivered = productOrder(user, "108", 1);
        OriginalityOrderActivity orders = start(OriginalityOrderActivity.class);
        ListView done = tab(orders, 3);
        waitFor(() -> count(done) == 20);
        // Asks tab 3's fragment for the next page directly, as a scroll to the end would, and the
        // 21st order arrives.
        fragment(orders, 3).onLoadMore();
        waitFor(() -> count(done) == 21);
        assertTrue(shown(row(done, 0), R.id.btn_order_evaluation));

        // Opens the confirm screen in order mode on an order already paid ("104"); the server
        // refuses payment and the screen shows its message.
        start(OrderConfirmActivity.class, new Intent(app, OrderConfirmActivity.class)
                .putExtra("isOrder", true).putExtra("orderId", paid.orderId));
        waitFor(() -> "订单状态不可支付".equals(latestToast()));

        // a stale row: the delivered order was confirmed meanwhile, so "confirm" is refused
        ListView all = tab(orders, 0);
        // Row 0 of tab 0 is the newest order, delivered, still "108", so it offers confirm.
        waitFor(() -> count(all) == 20);
        // the server cannot be reached: the failure is told
        String api = System.getProperty("jiae.server.api.example:8080");
        try {
            // Requests go to port 1 on the loopback address, where the confirm request cannot
            // connect and the client shows its own failure toast.
            System.setProperty("jiae.server.api.example:8080", "http://127.0.0.1:1");
            row(all, 0).findViewById(R.id.btn_order_confirm).performClick();
            waitFor(() -> "提交失败".equals(latestToast()));
        } finally {
            System.setProperty("jiae.server.api.example:8080", api);
        }
        // Changes the status on the server only; the row was drawn while "108", so its confirm
        // button is still there and the server now refuses it.
        delivered.status = "109";
        row(all, 0).findViewById(R.id.btn_order_confirm).performClick();
        waitFor(() -> "订单状态不允许该操作".equals(latestToast()));
        // The refusal leaves the status as it was.
        assertEquals("109", delivered.status);
    }

    /** Issue 39: a page that the server refuses is asked for once per scroll to the end. */
    @Test
    public void aRefusedPageIsAskedForOncePerScroll() throws Exception {
        // 23 orders: a first page of 20 and a second of 3.
        Accounts.User user = newBuyer();
        for (int i = 0; i < 23; i++) {
            productOrder(user, "109", 1);
        }
        OriginalityOrderActivity orders = start(OriginalityOrderActivity.class);
        ListView all = fragment(orders, 0).getListView();
        waitFor(() -> count(all) == 20);
        // Lets outstanding list requests finish, so the hit count below moves only for the page
        // request that the scroll causes.
        settleRequests();
        // Every getOrderList call now fails with a server error; the earlier handler is kept so
        // finally can restore a working list.
        ApiServer.Endpoint real = server.on("getOrderList", call -> {
            throw new ApiServer.ApiError("服务器繁忙");
        });
        try {
            int asked = server.hits("/CMS/test/getOrderList");
            // Selecting row 19, the last one loaded, scrolls to the end of the list, which asks
            // for page 2.
            all.setSelection(19);
            // runFor reports whether the main looper went idle within 1500 ms; a list that kept
            // asking again for the refused page would keep it busy.
            assertTrue("the looper never went idle", runFor(1500));
            // Exactly one request for the refused page, and the 20 loaded rows stay.
            assertEquals(asked + 1, server.hits("/CMS/test/getOrderList"));
            assertEquals(20, count(all));
        } finally {
            server.on("getOrderList", real);
        }
    }
}
