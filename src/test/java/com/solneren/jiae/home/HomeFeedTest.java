/*
 * Exercises the home feed fragment in MainActivity, its search dialog and the collect buttons on
 * feed images against the test server. Tests change the server's catalogue data before starting a
 * screen and undo the change in finally. They swap the API base property to force failed or
 * non-JSON replies, and compare hit counts on getHomeInfo and search/query to show which requests
 * the screen made. The row helper scrolls a position into view and idles the main looper before
 * reading its child, because a ListView only has child views for visible positions.
 */
package com.solneren.jiae.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.alibaba.fastjson.JSONArray;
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
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.WishLists;

/** Issue 4: the home feed, search and collecting feed images. */
public class HomeFeedTest extends AppTestCase {

    /** Opens search from the home feed's search bar; answers the search dialog's view. */
    private View search(MainActivity main) {
        home(main);
        click(main, R.id.lySearch);
        // The search dialog fragment is registered under the empty tag, so it is looked up with
        // "".
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("")).getView();
    }

    private HomeFragment home(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // Waits until the adapter holds more than two entries, so callers only look at rows once
        // the feed has loaded.
        waitFor(() -> home.getListView().getAdapter() != null && home.getListView().getAdapter().getCount() > 2);
        return home;
    }

    /**
     * setSelection scrolls the position into view. After idling, the child index is the position
     * minus the first visible position, e.g. position 7 with 5 first visible is child 2.
     */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void feedShowsHeaderAndRowsPagesAndOpensScreens() {
        // a catalogue without id joins the seed for this test: its tile only toasts
        List<Object> catalogues = server.catalog.root.getJSONArray("productCatalogs");
        JSONObject blank = new JSONObject();
        blank.put("catalogId", "");
        blank.put("catalogName", "空");
        catalogues.add(blank);
        MainActivity main;
        try {
            main = start(MainActivity.class);
        } finally {
            catalogues.remove(blank);
        }
        HomeFragment home = home(main);
        ListView list = home.getListView();
        LinearLayout tiles = main.findViewById(R.id.lyHomeType);
        assertEquals(4, tiles.getChildCount());
        assertEquals("饰品", text(tiles.getChildAt(1), R.id.tvHomeTab));
        tiles.getChildAt(3).performClick();
        assertEquals("ID NULL", latestToast());
        // The blank tile starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        View first = row(list, 1);
        assertEquals("胡桃木托盘", text(first, R.id.tvProdoctName));
        assertEquals("周设计", text(first, R.id.tvDesignerNickName));
        assertEquals("¥128.00", text(first, R.id.tvPrice));
        assertEquals(2, ((ViewPager) first.findViewById(R.id.pager)).getAdapter().getCount());
        int rows = list.getAdapter().getCount();
        // The feed has one more entry than the catalogue has items.
        assertEquals(server.catalog.items().size() + 1, rows);

        // the focus pager moves on every 5 s and wraps
        ViewPager focus = main.findViewById(R.id.focusViewPager);
        // Each 5-second idle advances the focus pager: with two images it moves to 1, then wraps
        // to 0.
        for (int expected : new int[]{1, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(expected, focus.getCurrentItem());
        }

        // reaching the end asks for page 2, which is empty: no more pages are asked for
        int asked = server.hits("/CMS/test/getHomeInfo");
        // Scrolling to the last entry asks for page 2. Scrolling up and back down afterwards must
        // not ask again, and page 2, being empty, leaves the count unchanged.
        row(list, list.getCount() - 1);
        waitFor(() -> server.hits("/CMS/test/getHomeInfo") == asked + 1);
        settle(200);
        row(list, 1);
        row(list, list.getCount() - 1);
        settle(200);
        assertEquals(asked + 1, server.hits("/CMS/test/getHomeInfo"));
        assertEquals(rows, list.getAdapter().getCount());
        // pull down loads page 1 again in place of the rows
        home.getRefreshView().setRefreshing(true);
        home.onRefresh();
        waitFor(() -> server.hits("/CMS/test/getHomeInfo") == asked + 2 && !home.getRefreshView().isRefreshing());
        // Page 1 replaces the rows instead of appending to them, so the count stays the same.
        assertEquals(rows, list.getAdapter().getCount());

        // a row opens its detail screen by type, its avatar the designer's station
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("101", follow(main, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));
        // Products come before services in the feed, so the first service sits at one plus the
        // number of products; clicking it opens DesignDetailsActivity for 201.
        int service = 1 + server.catalog.products().size();
        list.performItemClick(row(list, service), service, service);
        assertEquals("201", next(main, DesignDetailsActivity.class).getStringExtra("productId"));
        row(list, 1).findViewById(R.id.tvAvatarUrl).performClick();
        assertEquals("2002", next(main, DesignStationActivity.class).getStringExtra("designerId"));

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
        assertEquals("加意新品", text(web.getWindow().getDecorView(), R.id.toolbar_title));
        // a download the page starts, over https too, opens outside the app
        shadowOf((WebView) web.findViewById(R.id.wv_show)).getDownloadListener()
                .onDownloadStart("https://files.example/a.pdf", "", "", "application/pdf", 1);
        assertEquals("https://files.example/a.pdf", shadowOf(web).getNextStartedActivity().getDataString());
        // After moving to page 1 and idling, that page's child is the design service image, which
        // opens 201.
        focus.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        focus.getChildAt(1).performClick();
        assertEquals("201", next(main, DesignDetailsActivity.class).getStringExtra("productId"));
    }

    @Test
    public void repliesThatAreNoJsonEndAsErrors() {
        // a logged-in start asks for the feed (fragment) and the wish list (screen, with its dialog)
        login("13800000001");
        String api = System.getProperty("jiae.server.api.example:8080");
        MainActivity main;
        try {
            // With the API base pointed at the static proxy path, every reply at start is not
            // JSON. settleRequests lets them all finish before the property is restored.
            System.setProperty("jiae.server.api.example:8080", server.address() + "/CMS/static/proxy");
            main = start(MainActivity.class);
            settleRequests();
        } finally {
            System.setProperty("jiae.server.api.example:8080", api);
        }
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // After the failed replies no spinner is running, no dialog is showing, and the feed holds
        // only its single first entry.
        assertFalse(home.getRefreshView().isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, home.getListView().getCount());
    }

    @Test
    public void searchChecksTheKeywordListsMatchesAndCloses() {
        MainActivity main = start(MainActivity.class);
        View view = search(main);
        EditText keyWord = view.findViewById(R.id.edKeyWord);
        // A keyword of only spaces counts as none, so the screen only toasts and sends no search.
        keyWord.setText("  ");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", latestToast());

        keyWord.setText("木");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) view.findViewById(R.id.listview)).getRefreshableView();
        // Subtracting the footer makes the wait match the two 木 products exactly.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        assertEquals("胡桃木托盘", ((MainInfoListData) list.getAdapter().getItem(0)).productName);
        assertEquals("樱桃木砧板", ((MainInfoListData) list.getAdapter().getItem(1)).productName);
        // Child 1 is the second match, product 102, and it opens its details screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("102", follow(main, OriginalityDetailsActivity.class).getIntent().getStringExtra("productId"));

        // a new keyword starts again from page 1
        keyWord.setText("没有这种东西");
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An adapter holding only its footer means no matches, and the empty view is shown.
        waitFor(() -> list.getAdapter().getCount() == list.getFooterViewsCount());
        assertEquals(View.VISIBLE, view.findViewById(android.R.id.empty).getVisibility());

        // a search the server cannot be reached for stops the spinner and says so
        PullToRefreshListView pull = view.findViewById(R.id.listview);
        String address = System.getProperty("jiae.server.api.example:8080");
        // Earlier searches must finish before the address changes, or they would go to the
        // unreachable one.
        settleRequests();
        try {
            System.setProperty("jiae.server.api.example:8080", "http://127.0.0.1:1");
            // The spinner is turned on by hand so the wait can see the failed search stop it.
            pull.setRefreshing(true);
            keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> !pull.isRefreshing());
        } finally {
            System.setProperty("jiae.server.api.example:8080", address);
        }
        assertEquals("搜索失败", latestToast());

        // The wait clears the click guard before Cancel closes the dialog, and idling commits the
        // fragment's removal.
        settle(550);
        view.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(""));
    }

    /** Issue 39: ending a load at the end of the results does not start the next one by itself. */
    @Test
    public void aClearedKeywordAtTheEndOfTheResultsIsToldOnce() {
        JSONArray products = server.catalog.root.getJSONArray("products");
        List<JSONObject> stools = new ArrayList<>();
        // Twenty-two matching products are added with ids 90 to 921, so the first page holds 20 of
        // them and two remain for a next page.
        for (int i = 0; i < 22; i++) {
            JSONObject stool = new JSONObject();
            stool.put("productType", "P");
            stool.put("productId", "9" + i);
            stool.put("productName", "竹凳" + i);
            stools.add(stool);
        }
        products.addAll(stools);
        try {
            MainActivity main = start(MainActivity.class);
            View view = search(main);
            EditText keyWord = view.findViewById(R.id.edKeyWord);
            keyWord.setText("竹凳");
            keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView list = ((PullToRefreshListView) view.findViewById(R.id.listview)).getRefreshableView();
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
            settleRequests();
            int searches = server.hits("/CMS/test/search/query");
            int toasts = ShadowToast.shownToastCount();

            // Clearing the keyword and then scrolling to the last row would ask for the next page
            // with a blank keyword. runFor(1000) answers whether the main looper went idle within
            // that time.
            keyWord.setText("");
            list.setSelection(19);
            boolean idle = runFor(1000);
            int told = ShadowToast.shownToastCount() - toasts;
            // a typed word ends what a blank one would repeat, so that the screen settles after a failure
            keyWord.setText("竹凳");
            assertTrue("the looper never went idle", idle);
            // Exactly one keyword toast and no new search request show that the blank keyword
            // ended paging after telling the user once.
            assertEquals(1, told);
            assertEquals("请输入关键字", latestToast());
            assertEquals(searches, server.hits("/CMS/test/search/query"));
        } finally {
            // The added products are removed so that other tests see the usual catalogue.
            products.removeAll(stools);
        }
    }

    @Test
    public void collectingNeedsLoginThenFollowsTheUsersWishList() {
        MainActivity main = start(MainActivity.class);
        ListView feed = home(main).getListView();
        // A guest's collect tap toasts and starts LoginActivity, and no wish list changes.
        row(feed, 1).findViewById(R.id.collect).performClick();
        assertEquals("请您先登录", latestToast());
        next(main, LoginActivity.class);

        // a new user whose wish list already holds the first image of product 101 logs in
        // (LoginActivity posts 103): the set is loaded and event 200 redraws the feed
        Accounts.User user = server.accounts.add("137" + (System.nanoTime() % 100000000L), "123456", "收藏者", "F");
        WishLists wishes = server.store(WishLists.class);
        // The image URL is the key shared by the server's wish list entry and app.isInWishList.
        String image = server.catalog.item("101").getJSONArray("images").getJSONObject(0).getString("imageUrl");
        JSONObject entry = new JSONObject();
        entry.put("imageUrl", image);
        entry.put("productId", "101");
        wishes.add(user.wishListId, entry);
        login(user.mobilePhone);
        EventBus.getDefault().post(new EventMessage(103, null));
        // The wait covers both the app's loaded wish-list set and the redrawn icon on entry 1.
        waitFor(() -> app.isInWishList(image) && icon(feed) == R.drawable.is_collection);

        // A tap on a collected image removes it on the server and in the app, and the icon returns
        // to the uncollected drawable. The next tap adds it back with product id 101.
        row(feed, 1).findViewById(R.id.collect).performClick();
        waitFor(() -> !app.isInWishList(image));
        assertNull(wishes.find(user.wishListId, image));
        assertEquals(R.drawable.collection, icon(feed));

        row(feed, 1).findViewById(R.id.collect).performClick();
        waitFor(() -> app.isInWishList(image));
        assertEquals("101", wishes.find(user.wishListId, image).getString("productId"));
        assertEquals(R.drawable.is_collection, icon(feed));
    }

    /**
     * Answers the drawable resource the collect button's current image was created from, on feed
     * entry 1, so the tests can tell collected from uncollected.
     */
    private static int icon(ListView feed) {
        ImageButton collect = row(feed, 1).findViewById(R.id.collect);
        return shadowOf(collect.getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails unless the next started activity targets the expected class. The shadow removes the
     * intent it returns, so each started activity is checked only once.
     */
    private static android.content.Intent next(android.app.Activity from, Class<?> expected) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
