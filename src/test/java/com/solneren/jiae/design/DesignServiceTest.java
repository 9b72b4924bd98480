/*
 * Tests the design-service screens against the test API server held in server: product details
 * with collecting, pricing and buying, the designer's station, the evaluations list, and paying an
 * order on the confirm screen. Screens are opened with start, driven by clicks and window touches,
 * and waited on with waitFor until server replies land. Results are checked both on screen and in
 * the server's stores such as Orders and WishLists. In the payment test the test object subscribes
 * to EventBus and records the posted codes in events, and the @After hook puts PayTask back to
 * answering unpaid.
 */
package com.solneren.jiae.design;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.*;
import com.solneren.jiae.activity.home.message.MessageActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.ApiServer;
import standin.Orders;
import standin.WishLists;

/** Issue 7 jobs 1-4: design details and buying, the designer station, evaluations, paying a service order. */
public class DesignServiceTest extends DesignTestCase {
    /**
     * Event codes in arrival order, filled by onEventMainThread once the payment test registers
     * this object on EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * The method name follows greenrobot EventBus's convention for main-thread delivery, so while
     * this object is registered, posted EventMessages arrive here on the main thread.
     */
    public void onEventMainThread(EventMessage event) {
        events.add(event.getCode());
    }

    @After
    public void unpaid() {
        // Runs after every test, so a test that switched PayTask to paid leaves no effect on the
        // next one.
        PayTask.answerPaidForTest(false);
    }

    /**
     * Returns only once the product name text is filled, that is, once the detail reply has been
     * shown on screen.
     */
    private DesignDetailsActivity details(String productId) {
        DesignDetailsActivity details = start(DesignDetailsActivity.class,
                new Intent(app, DesignDetailsActivity.class).putExtra("productId", productId));
        waitFor(() -> text(details, R.id.txt_detail_productname).length() > 0);
        return details;
    }

    /**
     * Counts data rows only: the list's adapter is a HeaderViewListAdapter, and its wrapped
     * adapter leaves out header and footer views such as the paging footer.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void detailsShowTheServiceAndBuyingCreatesTheOrder() {
        Accounts.User user = login("13800000001");
        DesignDetailsActivity details = details("201");
        // Product 201 shows its base plan at 1200.00 before any custom service is ticked.
        assertEquals("平面设计|林设计|林设计工作室\t上海 黄浦|1/1|基础方案|立即购买 ¥1200.00", texts(details, R.id.txt_detail_catalogname,
                R.id.txt_detail_nickname, R.id.txt_detail_sitename, R.id.txt_indicator, R.id.txt_service_base, R.id.txt_detail_price));
        // a finger's tap at the image's collect toggle reaches it (nothing lies over it) and collects, a second removes
        List<JSONObject> wishes = server.store(WishLists.class).of(user.wishListId);
        // Wish count before the taps, so the checks hold whatever the store already held for this
        // user.
        int collected = wishes.size();
        touchCollect(details);
        // The first tap must both add one wish on the server and switch the icon to is_collection;
        // the second returns the count to its start and restores the plain icon.
        waitFor(() -> wishes.size() == collected + 1 && collectIcon(details) == R.drawable.is_collection);
        touchCollect(details);
        waitFor(() -> wishes.size() == collected && collectIcon(details) == R.drawable.collection);
        // iv_close toggles the description: the first click hides it and the second shows it
        // again.
        click(details, R.id.iv_close);
        assertEquals(View.GONE, details.findViewById(R.id.txt_detail_desc).getVisibility());
        click(details, R.id.iv_close);
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_detail_desc).getVisibility());

        // tick the second custom service (名片设计 ¥200), then two of everything
        ListView custom = details.findViewById(R.id.list_service_custom);
        // Two custom services are offered; ticking the second raises the price from 1200.00 to
        // 1400.00, and one plus click doubles that to 2800.00 for a quantity of 2.
        assertEquals(2, custom.getAdapter().getCount());
        ((CheckBox) custom.getChildAt(1).findViewById(R.id.cbx_service_selected)).setChecked(true);
        assertEquals("立即购买 ¥1400.00", text(details, R.id.txt_detail_price));
        click(details, R.id.img_count_plus);
        assertEquals("立即购买 ¥2800.00", text(details, R.id.txt_detail_price));

        // The price text is the buy button; the confirm screen it starts carries the new orderId,
        // which is looked up in the server's Orders store.
        click(details, R.id.txt_detail_price);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Orders.Order order = server.store(Orders.class).byId(
                follow(details, DesignOrderConfirmActivity.class).getIntent().getStringExtra("orderId"));
        // Type, buyer 1001, designer 2001, status 103 and amount 2800.0 are compared as one
        // string, so one mismatch shows all five values.
        assertEquals("DESIGN_SERVICE 1001 2001 103 2800.0", order.type + " " + order.buyerId + " " + order.designerId
                + " " + order.status + " " + order.amount);
        // The order items are the base item 20100 and the ticked custom item 20102, the latter
        // with quantity 2.
        assertEquals("20100", order.items.get(0).getString("productItemId"));
        assertEquals("20102", order.items.get(1).getString("productItemId"));
        assertEquals(2, order.items.get(1).getIntValue("quantity"));
    }

    private static ImageView collect(DesignDetailsActivity details) {
        // The collect toggle sits in the first page of the image pager.
        return ((ViewGroup) details.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.collect);
    }

    private static int collectIcon(DesignDetailsActivity details) {
        return shadowOf(collect(details).getDrawable()).getCreatedFromResId();
    }

    /** Down and up at the toggle's centre, sent to the window as a finger's tap. */
    private static void touchCollect(DesignDetailsActivity details) {
        ImageView collect = collect(details);
        int[] at = new int[2];
        collect.getLocationInWindow(at);
        // Centre in window coordinates: the view's window offset plus half its size, so a 48 px
        // toggle at x 300 is hit at x 324.
        float x = at[0] + collect.getWidth() / 2f, y = at[1] + collect.getHeight() / 2f;
        View window = details.getWindow().getDecorView();
        // Sent to the decor view rather than clicked, so the window's own hit-testing picks
        // whatever view lies at the point; the up follows the down 10 ms later at the same place,
        // and the looper is then idled so posted work runs.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void designerBlockCommentsChatShareAndRefusedOrders() {
        // Product 202 belongs to designer 2001, whose user id is 1002; the station and evaluation
        // rows open their screens with the designer and product ids.
        DesignDetailsActivity details = details("202");
        click(details, R.id.lyDesignStion);
        assertEquals("2001", follow(details, DesignStationActivity.class).getIntent().getStringExtra("designerId"));
        click(details, R.id.tvComment);
        assertEquals("202", follow(details, DesignEvaluationActivity.class).getIntent().getStringExtra("productId"));
        // logged out, chatting and buying ask for a login
        click(details, R.id.tvChat);
        follow(details, LoginActivity.class);
        click(details, R.id.txt_detail_price);
        follow(details, LoginActivity.class);
        login("13800000001");
        click(details, R.id.tvChat);
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("designerUserId"));
        assertEquals("林设计", chat.getStringExtra("nickname"));

        // sharing as on product details: share {shareType 2}, then the share sheet
        // (the sheet opens once the share reply is in)
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("share") != null
                || details.onMenuItemClick(new RoboMenuItem(R.id.action_design_share)));
        // Sharing to WeChat ends in the not-installed toast here.
        details.shareWeixin();
        assertEquals("未安装微信", latestToast());

        // the designer: no chat with oneself; buying one's own service is refused with the server's message
        login("13800000002");
        click(details, R.id.tvChat);
        assertEquals("不能和自己对话", latestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        // Order count before the refused purchase and the one with a dropped token; the final
        // check shows that neither added an order.
        int orders = server.store(Orders.class).all().size();
        settle(500);
        click(details, R.id.txt_detail_price);
        waitFor(() -> "不能购买自己的服务".equals(latestToast()));
        // After the refusal the price button is clickable again.
        assertTrue(details.findViewById(R.id.txt_detail_price).isClickable());
        // a token the server no longer knows: logged out and sent to login
        settle(500);
        // The token is dropped on the server only while the app still holds it, so the next
        // purchase is answered as an expired login, the app logs out and the login screen opens.
        server.accounts.dropToken(app.getUserInfo().getuToken());
        click(details, R.id.txt_detail_price);
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("登录已失效，请重新登录", latestToast());
        follow(details, LoginActivity.class);
        assertFalse(app.isLoggedIn());
        assertEquals(orders, server.store(Orders.class).all().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailsWithoutDataLeaveTheScreenBlankWhenTheShareReplyComes() throws Exception {
        // Reaches the server's private endpoints map by reflection to keep the real productDetail
        // handler, then registers one answering null; the finally block puts the real handler back
        // so later tests on the same server get normal details.
        java.lang.reflect.Field field = ApiServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        Map<String, ApiServer.Endpoint> endpoints = (Map<String, ApiServer.Endpoint>) field.get(server);
        ApiServer.Endpoint real = endpoints.get("services/productDetail");
        server.on("services/productDetail", call -> null);
        try {
            // The share endpoint's hit count is taken before the screen starts, so a rise in it
            // shows the share request arrived even though the detail request got no data.
            int shares = server.hits("/CMS/test/share");
            DesignDetailsActivity details = start(DesignDetailsActivity.class,
                    new Intent(app, DesignDetailsActivity.class).putExtra("productId", "201"));
            waitFor(() -> server.hits("/CMS/test/share") > shares);
            settleRequests();
            // With no detail data the product name stays empty and the screen stays open.
            assertEquals("", text(details, R.id.txt_detail_productname));
            assertFalse(details.isFinishing());
        } finally {
            server.on("services/productDetail", real);
        }
    }

    @Test
    public void stationShowsTheHeaderAndPagesTheDesignersItems() {
        // Baseline hit count for the station endpoint, so this test's page requests are counted
        // from here.
        int pages = server.hits("/CMS/test/designer/getPersonalSiteInfo");
        DesignStationActivity station = start(DesignStationActivity.class,
                new Intent(app, DesignStationActivity.class).putExtra("designerId", "2001"));
        ListView list = (ListView) ((PullToRefreshListView) station.findViewById(R.id.refreshView)).getRefreshableView();
        waitFor(() -> text(station, R.id.txt_station_name).equals("林设计工作室"));
        assertEquals("林设计\t上海 黄浦|十年平面与品牌设计经验。", texts(station, R.id.txt_designer_nickname, R.id.txt_station_desc));
        assertEquals(5, rows(list));
        // the toolbar darkens as the header scrolls away; at the end the short first page is
        // followed by an empty second one, which ends paging and keeps the rows
        assertEquals(0, ((ColorDrawable) station.findViewById(R.id.toolbar).getBackground()).getAlpha());
        // Selecting row 5 scrolls the header away; 50 ms later the toolbar background's alpha has
        // gone from 0 to fully opaque 255.
        list.setSelection(5);
        settle(50);
        assertEquals(255, ((ColorDrawable) station.findViewById(R.id.toolbar).getBackground()).getAlpha());
        // At least two requests, the first page and the empty second, and no paging footer left;
        // after a further 300 ms the five rows must still be there.
        waitFor(() -> server.hits("/CMS/test/designer/getPersonalSiteInfo") >= pages + 2 && list.getFooterViewsCount() == 0);
        settle(300);
        assertEquals(5, rows(list));

        // a row opens its detail screen by type: products first, then services
        list.performItemClick(null, 1, 0);
        assertEquals("104", follow(station, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));
        list.performItemClick(null, 4, 0);
        assertEquals("201", follow(station, DesignDetailsActivity.class).getIntent().getStringExtra("productId"));
        // The avatar opens the about screen with a url ending in the fixed business-college page.
        station.findViewById(R.id.img_designer_avatar).performClick();
        AboutDesignActivity about = follow(station, AboutDesignActivity.class);
        assertEquals("关于设计师", text(about, R.id.toolbar_title));
        assertTrue(about.getIntent().getStringExtra("url").endsWith("/CMS/static/zhuanti/Business_college/bus.html"));

        login("13800000001");
        // Logged in as a buyer, the station's message menu starts the chat with the designer's
        // user 1002.
        station.onMenuItemClick(new RoboMenuItem(R.id.action_design_station_message));
        Intent chat = shadowOf(station).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("designerUserId"));
    }

    @Test
    public void evaluationsListTheServicesCommentsPageByPage() {
        int pages = server.hits("/CMS/test/brand/commentsList");
        DesignEvaluationActivity comments = start(DesignEvaluationActivity.class,
                new Intent(app, DesignEvaluationActivity.class).putExtra("productId", "201"));
        assertEquals("用户评价", text(comments, R.id.toolbar_title));
        ListView list = (ListView) ((PullToRefreshListView) comments.findViewById(R.id.refreshView)).getRefreshableView();
        // The expected row count is taken from the server catalog's comments for product 201, so
        // the check follows whatever the catalog holds.
        int count = server.catalog.comments("201").size();
        waitFor(() -> list.getAdapter() != null && rows(list) == count);
        View last = list.getChildAt(count - 1);
        assertEquals("小李|沟通顺畅，方案满意", texts(last, R.id.txt_comment_nickname, R.id.txt_comment_content));
        // The last row's rating must be 5 within 0.01.
        assertEquals(5, ((RatingBar) last.findViewById(R.id.txt_comment_score)).getRating(), 0.01);
        // the end of the list asks for page 2, which is empty: the rows stay
        list.setSelection(count - 1);
        waitFor(() -> server.hits("/CMS/test/brand/commentsList") >= pages + 2 && list.getFooterViewsCount() == 0);
        settle(300);
        assertEquals(count, rows(list));
    }

    @Test
    public void payUnpaidThenPaidChecksOutAndReports() throws Exception {
        // A newly registered buyer orders product 201 with the base item 20100 and the extra
        // 20101, so the order starts unpaid at status 103.
        String phone = buyer();
        login(phone);
        String orderId = order(phone, "201", "20100", "20101");
        DesignOrderConfirmActivity confirm = start(DesignOrderConfirmActivity.class,
                new Intent(app, DesignOrderConfirmActivity.class).putExtra("orderId", orderId));
        ListView rows = confirm.findViewById(android.R.id.list);
        // Three rows: row 1 is the extra service at 300.00 and row 2 the total of 1500.00, which
        // is product 201's base 1200.00 plus that 300.00.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertEquals("确认订单|林设计工作室|基础交付时间为7个工作日", texts(confirm, R.id.toolbar_title, R.id.txt_designer_sitename,
                R.id.txt_order_baseservice_date));
        assertEquals("加急交付|X1  ¥300.00", texts(rows.getChildAt(1), R.id.txt_serviceorder_name, R.id.txt_serviceorder_price));
        assertEquals("¥1500.00|共10个工作日", texts(rows.getChildAt(2), R.id.txt_order_price, R.id.txt_order_days));

        // Registered only now, so events holds just what the two payment attempts post.
        EventBus.getDefault().register(this);
        Orders.Order order = server.store(Orders.class).byId(orderId);
        // the Alipay stand-in answers unpaid: nothing is checked out
        click(confirm, R.id.btn_order_submit);
        waitFor(() -> "支付失败".equals(latestToast()));
        settle(100);
        assertEquals("103", order.status);
        assertTrue(events.isEmpty());

        // Answering paid, submitting moves the order to 104; code 9001 must be the first event and
        // 114 must follow, and closing the success dialog finishes the screen.
        PayTask.answerPaidForTest(true);
        click(confirm, R.id.btn_order_submit);
        waitFor(() -> events.contains(114));
        assertEquals(Integer.valueOf(9001), events.get(0));
        assertEquals("104", order.status);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付成功，设计师将尽快为您服务", text(dialog.findViewById(android.R.id.message), android.R.id.message));
        dialog.findViewById(R.id.iv_dialog_cancel).performClick();
        assertTrue(confirm.isFinishing());
    }
}
