package com.solneren.jiae.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.design.DesignStationActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityListActivity;
import com.solneren.jiae.activity.home.originality.OriginalityWebActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.fragment.HomeFragment;
import com.solneren.jiae.model.MainInfoListData;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import standin.Accounts;
import standin.WishLists;

/** Issue 4: the home feed, search and collecting feed images. */
public class HomeFeedTest extends AppTestCase {

    private HomeFragment home(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.getListView().getAdapter() != null && home.getListView().getAdapter().getCount() > 2);
        return home;
    }

    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void feedShowsHeaderAndRowsPagesAndOpensScreens() {
        MainActivity main = start(MainActivity.class);
        ListView list = home(main).getListView();
        LinearLayout tiles = main.findViewById(R.id.lyHomeType);
        assertEquals(3, tiles.getChildCount());
        assertEquals("饰品", ((TextView) tiles.getChildAt(1).findViewById(R.id.tvHomeTab)).getText().toString());
        // the first row: product 101 by designer 周设计
        View first = row(list, 1);
        assertEquals("胡桃木托盘", ((TextView) first.findViewById(R.id.tvProdoctName)).getText().toString());
        assertEquals("周设计", ((TextView) first.findViewById(R.id.tvDesignerNickName)).getText().toString());
        assertEquals("家居", ((TextView) first.findViewById(R.id.tvCatelogName)).getText().toString());
        assertEquals("¥128.00", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(2, ((ViewPager) first.findViewById(R.id.pager)).getAdapter().getCount());
        int rows = list.getAdapter().getCount();
        assertEquals(server.catalog.items().size() + 1, rows);

        // the focus pager moves on every 5 s and wraps
        ViewPager focus = main.findViewById(R.id.focusViewPager);
        assertEquals(0, focus.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, focus.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, focus.getCurrentItem());

        // reaching the end asks for page 2, which is empty: no more pages are asked for
        int asked = server.hits("/CMS/test/getHomeInfo");
        row(list, list.getCount() - 1);
        waitFor(() -> server.hits("/CMS/test/getHomeInfo") == asked + 1);
        settle(200);
        row(list, 1);
        row(list, list.getCount() - 1);
        settle(200);
        assertEquals(asked + 1, server.hits("/CMS/test/getHomeInfo"));
        assertEquals(rows, list.getAdapter().getCount());

        // a row opens its detail screen by type, its avatar the designer's station
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("101", follow(main, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));
        int service = 1 + server.catalog.products().size();
        list.performItemClick(row(list, service), service, service);
        assertEquals("201", shadowOf(main).getNextStartedActivity().getStringExtra("productId"));
        row(list, 1).findViewById(R.id.tvAvatarUrl).performClick();
        Intent station = shadowOf(main).getNextStartedActivity();
        assertEquals(DesignStationActivity.class.getName(), station.getComponent().getClassName());

        // a tile opens the product catalogue at its tab
        row(list, 0);
        tiles.getChildAt(1).performClick();
        OriginalityListActivity catalogue = follow(main, OriginalityListActivity.class);
        ViewPager tabs = catalogue.findViewById(R.id.viewpager);
        waitFor(() -> tabs.getAdapter() != null);
        assertEquals(1, tabs.getCurrentItem());

        // the focus images: a web page (HPH) and a design service (HPR)
        focus.getChildAt(0).performClick();
        OriginalityWebActivity web = follow(main, OriginalityWebActivity.class);
        assertEquals(server.address() + "/CMS/static/zhuanti/new/new.html",
                shadowOf((WebView) web.findViewById(R.id.wv_show)).getLastLoadedUrl());
        assertEquals("加意新品", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        focus.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        focus.getChildAt(1).performClick();
        assertEquals("201", follow(main, DesignDetailsActivity.class).getIntent().getStringExtra("productId"));
    }

    @Test
    public void tileWithoutCatalogueIdOnlyToasts() {
        List<Object> catalogues = server.catalog.root.getJSONArray("productCatalogs");
        JSONObject blank = new JSONObject();
        blank.put("catalogId", "");
        blank.put("catalogName", "空");
        catalogues.add(blank);
        try {
            MainActivity main = start(MainActivity.class);
            home(main);
            LinearLayout tiles = main.findViewById(R.id.lyHomeType);
            tiles.getChildAt(tiles.getChildCount() - 1).performClick();
            assertEquals("ID NULL", latestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            catalogues.remove(blank);
        }
    }

    @Test
    public void searchChecksTheKeywordListsMatchesAndCloses() {
        MainActivity main = start(MainActivity.class);
        home(main);
        click(main, R.id.lySearch);
        DialogFragment search = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        View view = search.getView();
        EditText keyWord = view.findViewById(R.id.edKeyWord);
        keyWord.requestFocus();
        keyWord.setText("  ");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", latestToast());

        keyWord.setText("木");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((com.solneren.jiae.view.refresh.PullToRefreshListView) view.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        assertEquals("胡桃木托盘", ((MainInfoListData) list.getAdapter().getItem(0)).productName);
        assertEquals("樱桃木砧板", ((MainInfoListData) list.getAdapter().getItem(1)).productName);
        assertEquals(View.GONE, view.findViewById(android.R.id.empty).getVisibility());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("102", follow(main, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));

        keyWord.setText("没有这种东西");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == list.getFooterViewsCount());
        assertEquals(View.VISIBLE, view.findViewById(android.R.id.empty).getVisibility());

        settle(550);
        view.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void collectingNeedsLoginThenFollowsTheUsersWishList() {
        MainActivity main = start(MainActivity.class);
        row(home(main).getListView(), 1).findViewById(R.id.collect).performClick();
        assertEquals("请您先登录", latestToast());
        follow(main, LoginActivity.class);

        // a new user whose wish list already holds the first image of product 101
        Accounts.User user = server.accounts.add("137" + (System.nanoTime() % 100000000L), "123456", "收藏者", "F");
        WishLists wishes = server.store(WishLists.class);
        String image = server.catalog.item("101").getJSONArray("images").getJSONObject(0).getString("imageUrl");
        JSONObject entry = new JSONObject();
        entry.put("imageUrl", image);
        entry.put("productId", "101");
        wishes.add(user.wishListId, entry);
        login(user.mobilePhone);
        MainActivity again = start(MainActivity.class);
        ListView feed = home(again).getListView();
        waitFor(() -> app.hasHistory(image) && icon(feed) == R.drawable.is_collection);

        row(feed, 1).findViewById(R.id.collect).performClick();
        waitFor(() -> !app.hasHistory(image));
        assertNull(wishes.find(user.wishListId, image));
        assertEquals(R.drawable.collection, icon(feed));

        row(feed, 1).findViewById(R.id.collect).performClick();
        waitFor(() -> app.hasHistory(image));
        assertEquals("101", wishes.find(user.wishListId, image).getString("productId"));
        assertEquals(R.drawable.is_collection, icon(feed));
    }

    private static int icon(ListView feed) {
        ImageButton collect = row(feed, 1).findViewById(R.id.collect);
        return shadowOf(collect.getDrawable()).getCreatedFromResId();
    }
}
