package com.solneren.jiae.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityFragment;
import com.solneren.jiae.activity.home.originality.OriginalityListActivity;
import com.solneren.jiae.activity.home.originality.ShoppingCartListActivity;
import com.solneren.jiae.activity.select.SelectListActivity;
import com.solneren.jiae.adapter.SelectListTwoAdapter;
import com.solneren.jiae.fragment.SelectFragment;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.Carts;

/** Issue 5, jobs 1-3: the discover tab, a service list and the product catalogue. */
public class DiscoverTest extends AppTestCase {

    private static final String API = "jiae.server.api.example:8080";

    private MainActivity discover() {
        MainActivity main = start(MainActivity.class);
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void discoverListsCataloguesRetriesAfterAFailureAndOpensLists() {
        String address = System.getProperty(API);
        System.setProperty(API, "http://127.0.0.1:1");
        MainActivity main;
        try {
            main = discover();
            settle(300);
            View empty = main.findViewById(android.R.id.empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty(API, address);
        }
        // a tap on the empty view loads again
        main.findViewById(android.R.id.empty).performClick();
        LinearLayout rows = main.findViewById(R.id.lyCommodity);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_swipe_ly).getVisibility());
        assertEquals("文具", ((TextView) rows.getChildAt(2).findViewById(R.id.tvSelTitle)).getText().toString());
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

        grid.getAdapter().getView(0, null, grid).performClick();
        SelectListActivity services = follow(main, SelectListActivity.class);
        assertEquals("平面设计", ((TextView) services.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void serviceListPagesFiltersTogglesColumnsAndOpensAService() {
        int asked = server.hits("/CMS/test/services/serviceList");
        SelectListActivity list = start(SelectListActivity.class, new android.content.Intent(app, SelectListActivity.class)
                .putExtra("catalogId", "SC000001").putExtra("title", "平面设计"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refreshView)).getRefreshableView();
        ListView drawer = list.findViewById(R.id.drawer_list);
        waitFor(() -> count(rows) == 2 && drawer.getAdapter().getCount() == 2);
        assertEquals("品牌标志设计", item(rows, 0).productName);
        // both rows fit, so the end is reached at once: page 2 is asked for, is empty, and paging stops
        waitFor(() -> server.hits("/CMS/test/services/serviceList") == asked + 2);
        settle(300);
        assertEquals(asked + 2, server.hits("/CMS/test/services/serviceList"));
        assertEquals(2, count(rows));

        // the drawer's sub-catalogues: picking one reloads page 1 of it
        View entry = drawer.getAdapter().getView(1, null, drawer);
        assertEquals("海报设计", ((TextView) entry.findViewById(R.id.txt_catalog_name)).getText().toString());
        assertEquals("(1)", ((TextView) entry.findViewById(R.id.txt_catalog_number)).getText().toString());
        drawer.performItemClick(entry, 1, 1);
        waitFor(() -> count(rows) == 1 && "202".equals(item(rows, 0).productId));

        // two columns and back keep the rows
        list.onMenuItemClick(new RoboMenuItem(R.id.action_select_list));
        assertTrue(adapter(rows) instanceof SelectListTwoAdapter);
        assertEquals("活动海报设计", item(rows, 0).productName);
        list.onMenuItemClick(new RoboMenuItem(R.id.action_select_list));
        assertEquals(1, count(rows));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("202", follow(list, DesignDetailsActivity.class).getIntent().getStringExtra("productId"));
    }

    @Test
    public void catalogueShowsTabsProductsAndTheCartBadge() {
        Accounts.User user = server.accounts.add("136" + (System.nanoTime() % 100000000L), "123456", "买家", "M");
        Carts carts = server.store(Carts.class);
        carts.add(user.userId, carts.productItem("10101"), 3);
        login(user.mobilePhone);
        OriginalityListActivity catalogue = start(OriginalityListActivity.class,
                new android.content.Intent(app, OriginalityListActivity.class).putExtra(OriginalityListActivity.EXTRA_INITIAL_POSITION, 1));
        ViewPager pager = catalogue.findViewById(R.id.viewpager);
        TextView badge = catalogue.findViewById(R.id.tvCartNum);
        waitFor(() -> pager.getAdapter() != null && badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("饰品", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(1, pager.getCurrentItem());

        OriginalityFragment tab = null;
        for (Fragment fragment : catalogue.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OriginalityFragment && fragment.getUserVisibleHint()) {
                tab = (OriginalityFragment) fragment;
            }
        }
        ListView products = tab.getListView();
        waitFor(() -> count(products) == 2);
        assertEquals("黄铜月亮项链", item(products, 0).productName);
        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        assertEquals("105", follow(catalogue, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));

        // the cart changed elsewhere: event 112 reloads the badge
        carts.add(user.userId, carts.productItem("10501"), 2);
        EventBus.getDefault().post(new EventMessage(112, null));
        waitFor(() -> "5".equals(badge.getText().toString()));
        settle(550);
        catalogue.findViewById(R.id.rlCartList).performClick();
        follow(catalogue, ShoppingCartListActivity.class);
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    private static android.widget.ListAdapter adapter(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static MainInfoListData item(ListView list, int position) {
        return (MainInfoListData) adapter(list).getItem(position);
    }
}
