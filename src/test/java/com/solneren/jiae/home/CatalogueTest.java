/*
 * Checks the discover tab, the design-service list, the product catalogue and the product detail
 * screen against the test server. Most steps start an activity, wait for its asynchronous load,
 * then assert on views, on server hit counters or on the server's stores. Some tests break the
 * network on purpose, either through the API base system property or by swapping one server
 * endpoint. Each such change sits inside try/finally, so other tests keep the normal server.
 * Helpers at the bottom count data rows without headers and footers, open a detail screen only
 * once its product and share data have both arrived, press buy past a half-second click guard and
 * check which activity was started next.
 */
package com.solneren.jiae.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.BrandActivity;
import com.solneren.jiae.activity.home.originality.EvaluationListActivity;
import com.solneren.jiae.activity.home.originality.HisBrandActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityFragment;
import com.solneren.jiae.activity.home.originality.OriginalityListActivity;
import com.solneren.jiae.activity.home.originality.OriginalityWebActivity;
import com.solneren.jiae.activity.home.originality.ShoppingCartListActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.select.SelectListActivity;
import com.solneren.jiae.fragment.SelectFragment;
import com.solneren.jiae.model.CommentInfo;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Map;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.ApiServer;
import standin.Carts;

/** Issue 5: the discover tab, service lists, the product catalogue, product details and sharing. */
public class CatalogueTest extends AppTestCase {

    /**
     * System property the app reads its API base address from. Tests point it elsewhere to make
     * requests fail, then restore the saved value.
     */
    private static final String API = "jiae.server.api.example:8080";

    @Test
    public void discoverListsCataloguesRetriesAfterAFailureAndOpensLists() {
        // the server cannot be reached at first
        String address = System.getProperty(API);
        MainActivity main = null;
        try {
            // Nothing listens on port 1 of the loopback address, so the discover tab's first load
            // fails and the empty view appears.
            System.setProperty(API, "http://127.0.0.1:1");
            main = start(MainActivity.class);
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
            View empty = main.findViewById(android.R.id.empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty(API, address);
        }
        // a tap on the empty view loads again
        main.findViewById(android.R.id.empty).performClick();
        LinearLayout rows = main.findViewById(R.id.lyCommodity);
        waitFor(() -> rows.getChildCount() == 3);
        // Row 2 is the third catalogue, 文具; clicking it further down must open the catalogue with
        // pager item 2 selected.
        assertEquals("文具", text(rows.getChildAt(2), R.id.tvSelTitle));
        GridView grid = main.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // pull down asks again
        SelectFragment select = (SelectFragment) main.getSupportFragmentManager().findFragmentByTag("select");
        int asked = server.hits("/CMS/test/product/getFoundInfo");
        select.onRefresh();
        waitFor(() -> server.hits("/CMS/test/product/getFoundInfo") == asked + 1);

        rows.getChildAt(2).performClick();
        OriginalityListActivity catalogue = follow(main, OriginalityListActivity.class);
        ViewPager pager = catalogue.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getCurrentItem());

        // The grid's first cell is built through its adapter and clicked. This starts
        // SelectListActivity from the main activity with that catalogue's title.
        grid.getAdapter().getView(0, null, grid).performClick();
        SelectListActivity services = follow(main, SelectListActivity.class);
        assertEquals("平面设计", text(services, R.id.toolbar_title));
    }

    @Test
    public void serviceListPagesFiltersTogglesColumnsAndOpensAService() {
        // The hit count is taken before the screen starts, so the waits below count only this
        // screen's requests: page 1, then page 2.
        int asked = server.hits("/CMS/test/services/serviceList");
        SelectListActivity list = start(SelectListActivity.class, new Intent(app, SelectListActivity.class)
                .putExtra("catalogId", "SC000001").putExtra("title", "平面设计"));
        // The rows live inside the pull-to-refresh wrapper, so the inner ListView comes from
        // getRefreshableView.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refreshView)).getRefreshableView();
        ListView drawer = list.findViewById(R.id.drawer_list);
        waitFor(() -> count(rows) == 2 && drawer.getAdapter().getCount() == 2);
        assertEquals("品牌标志设计", item(rows, 0).productName);
        // both rows fit, so the end is reached at once: page 2 is asked for, is empty, and paging stops
        waitFor(() -> server.hits("/CMS/test/services/serviceList") == asked + 2);
        // settle(300) leaves time for any further page request to appear. A count still at asked +
        // 2 shows that paging stopped after the empty page.
        settle(300);
        assertEquals(asked + 2, server.hits("/CMS/test/services/serviceList"));
        assertEquals(2, count(rows));

        // the drawer's sub-catalogues: picking one reloads page 1 of it
        View entry = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("海报设计", text(entry, R.id.txt_catalog_name));
        // Position 1 picks the second sub-catalogue, 海报设计. Its reload replaces the rows with its
        // single product, id 202.
        drawer.performItemClick(entry, 1, 1);
        waitFor(() -> count(rows) == 1 && "202".equals(item(rows, 0).productId));

        // two columns and back keep the rows
        list.onMenuItemClick(new RoboMenuItem(R.id.action_select_list));
        View two = rows.getAdapter().getView(0, null, rows);
        assertEquals("活动海报设计", text(two, R.id.tvSelectProductName));
        list.onMenuItemClick(new RoboMenuItem(R.id.action_select_list));
        assertEquals(1, count(rows));

        // Row 0 is now product 202, and next() checks that DesignDetailsActivity was started with
        // that id.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("202", next(list, DesignDetailsActivity.class).getStringExtra("productId"));
    }

    @Test
    public void catalogueShowsTabsProductsAndTheCartBadge() {
        // The phone number is built from System.nanoTime so each run registers a new account. The
        // remainder keeps up to eight digits, e.g. ...456789012 % 100000000 = 56789012, giving
        // 13656789012.
        Accounts.User user = server.accounts.add("136" + (System.nanoTime() % 100000000L), "123456", "买家", "M");
        Carts carts = server.store(Carts.class);
        // Three of one item are put in the user's server-side cart before the screen opens, so the
        // loaded badge must read 3.
        carts.add(user.userId, carts.productItem("10101"), 3);
        login(user.mobilePhone);
        OriginalityListActivity catalogue = start(OriginalityListActivity.class,
                new Intent(app, OriginalityListActivity.class).putExtra(OriginalityListActivity.EXTRA_INITIAL_POSITION, 1));
        ViewPager pager = catalogue.findViewById(R.id.viewpager);
        TextView badge = catalogue.findViewById(R.id.tvCartNum);
        waitFor(() -> pager.getAdapter() != null && badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertEquals("饰品", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(1, pager.getCurrentItem());

        // More than one OriginalityFragment may be attached, so the visible one is picked by its
        // user-visible hint; the loop keeps the last match.
        OriginalityFragment tab = null;
        for (Fragment fragment : catalogue.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OriginalityFragment && fragment.getUserVisibleHint()) {
                tab = (OriginalityFragment) fragment;
            }
        }
        ListView products = tab.getListView();
        waitFor(() -> count(products) == 2);
        assertEquals("黄铜月亮项链", item(products, 0).productName);
        // Position 1 is the second product, id 105, which opens OriginalityDetailsActivity.
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        assertEquals("105", follow(catalogue, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));

        // the cart changed elsewhere: event 112 reloads the badge
        carts.add(user.userId, carts.productItem("10501"), 2);
        EventBus.getDefault().post(new EventMessage(112, null));
        waitFor(() -> "5".equals(badge.getText().toString()));
        // The wait clears the click guard before the cart area is tapped.
        settle(550);
        catalogue.findViewById(R.id.rlCartList).performClick();
        next(catalogue, ShoppingCartListActivity.class);
    }

    /**
     * Counts data rows only: the adapter count minus footers and headers, e.g. 3 entries with one
     * footer give 2. It answers -1 while no adapter is set, so a wait for a count never matches an
     * unbound list.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    /**
     * The position goes to the adapter unchanged, so any header views are counted in it.
     */
    private static MainInfoListData item(ListView list, int position) {
        return (MainInfoListData) list.getAdapter().getItem(position);
    }


    /**
     * Takes the share hit count first, then waits for both a title and a new share request.
     * Callers therefore get a screen whose product data and share data have both arrived, which
     * the share sheet needs.
     */
    private OriginalityDetailsActivity details(String productId) {
        int shares = server.hits("/CMS/test/share");
        OriginalityDetailsActivity details = start(OriginalityDetailsActivity.class,
                new Intent(app, OriginalityDetailsActivity.class).putExtra("productId", productId));
        waitFor(() -> text(details, R.id.tvDetailsTitle).length() > 0 && server.hits("/CMS/test/share") > shares);
        return details;
    }

    /** The buy button, after the fast-click guard's half second. */
    private static void buy(OriginalityDetailsActivity details) {
        settle(550);
        click(details, R.id.nextBtn);
    }

    /**
     * Presses the given button the given number of times with no wait in between, so each press
     * changes the count at once.
     */
    private static void step(OriginalityDetailsActivity details, int button, int times) {
        for (int i = 0; i < times; i++) {
            details.findViewById(button).performClick();
        }
    }

    @Test
    public void detailsShowTheProductAndBuyingChecksLoginStockAndToken() {
        // A guest pressing buy is sent to LoginActivity before anything else is checked.
        OriginalityDetailsActivity guest = details("101");
        buy(guest);
        next(guest, LoginActivity.class);

        Accounts.User user = server.accounts.add("135" + (System.nanoTime() % 100000000L), "123456", "买家", "F");
        login(user.mobilePhone);
        OriginalityDetailsActivity details = details("101");
        assertEquals("胡桃木托盘", text(details, R.id.tvDetailsTitle));
        assertEquals("整木挖制的小托盘", text(details, R.id.tvDetailsDesc));
        assertEquals("¥128.00", text(details, R.id.tvDetailsPrice));
        assertEquals("木言", text(details, R.id.tvDetailsBrandName));
        assertEquals("浙江杭州", text(details, R.id.tvDetailsBrandArea));
        assertEquals("商品评价(共" + server.catalog.comments("101").size() + "条)", text(details, R.id.tvOrginalityEvalution));
        assertEquals("规格:", text(details, R.id.tvSkuName));
        ListView attributes = details.findViewById(R.id.listview);
        assertEquals("材质: 胡桃木", text(attributes.getAdapter().getView(0, null, attributes), R.id.tvAttributeName));
        RadioGroup skus = details.findViewById(R.id.radioGroup);
        assertEquals(2, skus.getChildCount());
        // The test does not rely on the order of the SKU buttons: it finds the index of 小号 by its
        // text and takes 1 minus that index for the other.
        int smallAt = ((RadioButton) skus.getChildAt(0)).getText().toString().equals("小号") ? 0 : 1;
        RadioButton small = (RadioButton) skus.getChildAt(smallAt);
        RadioButton large = (RadioButton) skus.getChildAt(1 - smallAt);
        assertTrue(small.isChecked());

        // 大号 is sold out; 小号 has 10
        large.performClick();
        // Each press goes through buy(), so the half-second guard has passed between presses.
        buy(details);
        assertEquals("已卖完，请更换规格", latestToast());
        small.performClick();
        // Ten presses of plus take the count from 1 to 11, one over the 10 in stock, and the
        // screen rejects that itself.
        step(details, R.id.img_count_plus, 10);
        buy(details);
        assertEquals("库存不够11件", latestToast());
        // Nine presses of minus bring the count back to 2. That request goes to the server, and
        // the badge then reads 2.
        step(details, R.id.img_count_delete, 9);
        buy(details);
        waitFor(() -> "加入购物车成功".equals(latestToast()) && "2".equals(text(details, R.id.tvCartNum)));
        Carts carts = server.store(Carts.class);
        assertEquals(2, carts.quantity(user.userId));

        // 2 in the cart and 9 more pass the screen's check, but not the server's
        step(details, R.id.img_count_plus, 7);
        buy(details);
        waitFor(() -> "库存不够11件".equals(latestToast()));
        assertEquals(2, carts.quantity(user.userId));

        // an expired token: logged out and sent to the login screen
        server.accounts.dropToken(app.getUserInfo().getuToken());
        // Eight presses of minus take the count from 9 back to 1, so the local stock check passes
        // and the request is actually sent.
        step(details, R.id.img_count_delete, 8);
        buy(details);
        waitFor(() -> !app.isLoggedIn());
        next(details, LoginActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProductThatListsNoSkusDropsTheLastOnesAndBuyingSaysSo() throws Exception {
        login(server.accounts.add("135" + (System.nanoTime() % 100000000L), "123456", "买家", "F").mobilePhone);
        OriginalityDetailsActivity details = details("101");
        // The server keeps its endpoints in a private map, so reflection fetches the real
        // product/commodity handler. The replacement calls that handler and strips skuItems from
        // its data, and the finally block puts the real handler back.
        java.lang.reflect.Field field = ApiServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        ApiServer.Endpoint real = ((Map<String, ApiServer.Endpoint>) field.get(server)).get("product/commodity");
        server.on("product/commodity", call -> {
            JSONObject data = (JSONObject) real.handle(call);
            data.getJSONObject("productDetail").remove("skuItems");
            return data;
        });
        try {
            // the screen goes to another product, as TA的商品 sends it
            EventBus.getDefault().post(new EventMessage(111, "102"));
            waitFor(() -> text(details, R.id.tvDetailsTitle).equals("樱桃木砧板"));
            // With skuItems gone, no SKU radio buttons are built, and buy must ask for a SKU
            // instead of adding to the cart.
            assertEquals(0, ((RadioGroup) details.findViewById(R.id.radioGroup)).getChildCount());
            buy(details);
            assertEquals("请选择规格", latestToast());
        } finally {
            server.on("product/commodity", real);
        }
    }

    @Test
    public void brandOwnProductsReviewsAndWebDetail() {
        OriginalityDetailsActivity details = details("101");
        // The brand row opens BrandActivity, which loads the brand's name and story on its own.
        click(details, R.id.lyBrand);
        BrandActivity brand = follow(details, BrandActivity.class);
        waitFor(() -> text(brand, R.id.tvBrandName).equals("木言"));
        assertEquals("用一块木头讲一个故事。", text(brand, R.id.tvBrandStory));

        // Each click after the first on this details screen waits past the half-second guard;
        // without the wait the click would be ignored.
        settle(550);
        click(details, R.id.tvBrandList);
        HisBrandActivity his = follow(details, HisBrandActivity.class);
        ListView products = ((PullToRefreshListView) his.findViewById(R.id.refreshView)).getRefreshableView();
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() >= 4);
        // text() on the list finds the first tvBrandAddr view inside it, which sits in the brand
        // header.
        assertEquals("浙江 杭州", text(products, R.id.tvBrandAddr));
        // a finger's tap on the brand header above the rows opens nothing
        View header = products.getChildAt(0);
        // A real touch, down then up at the header's centre, goes through the list's own hit
        // testing rather than performItemClick. Idling one second lets any delayed click run
        // before the test checks that the screen is still open.
        float x = header.getWidth() / 2f, y = header.getTop() + header.getHeight() / 2f;
        products.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        products.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(his.isFinishing());
        // a product row sends the details screen to that product and closes
        products.performItemClick(products.getAdapter().getView(2, null, products), 2, 2);
        assertTrue(his.isFinishing());
        waitFor(() -> text(details, R.id.tvDetailsTitle).equals("樱桃木砧板"));
        assertEquals(1, ((RadioGroup) details.findViewById(R.id.radioGroup)).getChildCount());

        // reviews of 104, newest first
        OriginalityDetailsActivity necklace = details("104");
        // A comment stamped with the current time is added after the details opened, so it is the
        // newest and must come first in the list.
        server.catalog.comments("104").add(JSONObject.parseObject("{nickname:'新评论',content:'刚收到',rating:4,createOn:" + System.currentTimeMillis() + "}"));
        settle(550);
        click(necklace, R.id.tvOrginalityEvalution);
        EvaluationListActivity reviews = follow(necklace, EvaluationListActivity.class);
        ListView rows = ((PullToRefreshListView) reviews.findViewById(R.id.refreshView)).getRefreshableView();
        // Waiting for at least the store's comment count ensures every comment, including the new
        // one, is in the adapter.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= server.catalog.comments("104").size());
        assertEquals("刚收到", ((CommentInfo) rows.getAdapter().getItem(0)).content);

        settle(550);
        click(necklace, R.id.tvOriginalityWeb);
        OriginalityWebActivity web = follow(necklace, OriginalityWebActivity.class);
        assertEquals("商品详情", text(web, R.id.toolbar_title));
        // The web screen loads the product's detailInfo as HTML data, not from a URL, so the
        // shadow's last loadDataWithBaseURL data must equal it.
        assertEquals(server.catalog.item("104").getString("detailInfo"),
                shadowOf((WebView) web.findViewById(R.id.wv_show)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void shareGoesThroughTheDialogToTheShareServiceAndBack() {
        // Opening the details adds one view, so the look item's action view must show the old
        // count plus one, e.g. 7 becomes "8".
        int views = server.catalog.item("105").getIntValue("viewTimes");
        OriginalityDetailsActivity details = details("105");
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        waitFor(() -> String.valueOf(views + 1).equals(((TextView) toolbar.getMenu().findItem(R.id.action_originality_look).getActionView()).getText().toString()));

        // The WeChat entry only toasts 未安装微信 and closes the sheet, as the null tag lookup
        // confirms. The sheet is then opened again for Weibo, whose share ends in 分享失败.
        sheet(details).findViewById(R.id.tv_share_wx).performClick();
        assertEquals("未安装微信", latestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("share"));
        sheet(details).findViewById(R.id.tv_share_weibo).performClick();
        waitFor(() -> "分享失败".equals(latestToast()));
    }

    /** The share sheet, opened from the menu once the share data has come. */
    private static View sheet(OriginalityDetailsActivity details) {
        MenuItem share = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_originality_share);
        // The menu click is retried inside the wait until the sheet appears. Each try idles the
        // looper so the fragment transaction has committed before the tag lookup.
        waitFor(() -> {
            details.onMenuItemClick(share);
            shadowOf(Looper.getMainLooper()).idle();
            return details.getSupportFragmentManager().findFragmentByTag("share") != null;
        });
        return ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("share")).getView();
    }

    /**
     * Takes the next started intent from the shadow, which removes it from the queue, and fails
     * unless it targets the expected class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
