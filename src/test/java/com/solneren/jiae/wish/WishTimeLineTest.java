/*
 * Tests WishTimeLineFragment, the "wish" tab of MainActivity. It covers grouping images into day
 * rows, tapping into the pager, pages of twenty with load-more, reacting to events 104 and 302,
 * and login handling. userWithImages writes dated images for a fresh user to the test server and
 * logs in. openWishTab finishes pending requests, switches tabs by tag and finds the fragment by
 * the same tag. rows renders each day row into a date:count string for comparison.
 */
package com.solneren.jiae.wish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.wish.WishImagePagerActivity;
import com.solneren.jiae.activity.wish.WishTimeLineFragment;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.event.EventMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.WishLists;

/** The wish tab of the main screen: the user's wish images by day, paged, and its events. */
public class WishTimeLineTest extends AppTestCase {
    /**
     * Shared across tests in the class, and pre-incremented so nicknames start at 1 and stay
     * distinct.
     */
    private static int users;

    /** A new user (so no other test writes to the list) with images on the given days (0 = the newest day, 10:00 minus i minutes). */
    private Accounts.User userWithImages(int... daysBack) {
        Accounts.User user = server.accounts.add("1399" + System.nanoTime() % 10000000, "123456", "心愿" + ++users, "F");
        for (int i = 0; i < daysBack.length; i++) {
            Calendar day = Calendar.getInstance();
            // Base time is 10:00:00 on May 20, 2024 minus daysBack days; Calendar rolls the day
            // field into earlier months if needed.
            day.set(2024, Calendar.MAY, 20 - daysBack[i], 10, 0, 0);
            JSONObject entry = new JSONObject();
            entry.put("productId", "101");
            entry.put("imageUrl", server.address() + "/img/w" + user.userId + "_" + i + ".jpg");
            entry.put("designerId", "2002");
            entry.put("designerNickname", "周设计");
            // Each index is one minute older. For days {0,0,1}: image 0 is 10:00 on May 20, image
            // 1 is 09:59 on May 20 and image 2 is 09:58 on May 19.
            entry.put("createdOn", day.getTimeInMillis() - i * 60000L);
            server.store(WishLists.class).add(user.wishListId, entry);
        }
        login(user.mobilePhone);
        return user;
    }

    private WishTimeLineFragment openWishTab(MainActivity main) {
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("wish");
        settle(50);
        return (WishTimeLineFragment) main.getSupportFragmentManager().findFragmentByTag("wish");
    }

    /** Each row as "date:count" (what the list shows). */
    private static List<String> rows(WishTimeLineFragment fragment) {
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh through the adapter, and its label and inner grid count are
            // read from it.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txt_wish_date)).getText() + ":"
                    + ((GridView) row.findViewById(R.id.grid_wish_images)).getAdapter().getCount());
        }
        return rows;
    }

    @Test
    public void wishTabGroupsImagesByDayAndOpensThePager() {
        // Images 0 and 1 fall on May 20 and image 2 on May 19, which gives the two rows asserted
        // below.
        Accounts.User user = userWithImages(0, 0, 1);
        MainActivity main = start(MainActivity.class);
        // the main screen loads the list's image URLs as its wish list
        waitFor(() -> app.isInWishList(server.address() + "/img/w" + user.userId + "_2.jpg"));
        WishTimeLineFragment fragment = openWishTab(main);
        waitFor(() -> fragment.getListView().getAdapter().getCount() == 2);
        assertEquals(List.of("2024-05-20:2", "2024-05-19:1"), rows(fragment));

        // leaving the tab and coming back rebuilds the fragment's view (no "already registered")
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("home");
        settle(50);
        WishTimeLineFragment again = openWishTab(main);
        waitFor(() -> again.getListView() != null && again.getListView().getAdapter().getCount() == 2);

        View row = again.getListView().getAdapter().getView(0, null, again.getListView());
        GridView grid = (GridView) row.findViewById(R.id.grid_wish_images);
        // Clicks cell 1 of the newest day's grid. The intent carries position 1 and only that
        // day's two images, the second being image _1.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("position", -1));
        List<WishImageInfo> list = (List<WishImageInfo>) next.getSerializableExtra("list");
        assertEquals(2, list.size());
        assertEquals(server.address() + "/img/w" + user.userId + "_1.jpg", list.get(1).imageUrl);
        WishImagePagerActivity pager = follow(main, WishImagePagerActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.toolbar_title)).getText().toString().split("\n")[1]);
    }

    @Test
    public void pagesOfTwentyLoadMoreAndEventsReloadOrEmpty() {
        int[] days = new int[23];
        for (int i = 0; i < days.length; i++) {
            // i/10 puts images 0-9 on day 0, 10-19 on day 1 and 20-22 on day 2. The first page of
            // twenty covers two full days, and load-more brings the third day's 3.
            days[i] = i / 10;
        }
        Accounts.User user = userWithImages(days);
        MainActivity main = start(MainActivity.class);
        WishTimeLineFragment fragment = openWishTab(main);
        waitFor(() -> fragment.getListView().getAdapter().getCount() == 2);
        assertEquals(List.of("2024-05-20:10", "2024-05-19:10"), rows(fragment));

        fragment.onLoadMore();
        waitFor(() -> fragment.getListView().getAdapter().getCount() == 3);
        assertEquals("2024-05-18:3", rows(fragment).get(2));

        EventBus.getDefault().post(new EventMessage(104, null));
        // Event 104 empties the list at once, with no request waited for.
        assertEquals(0, fragment.getListView().getAdapter().getCount());

        // With _0 removed, 22 images remain. Page 1 then holds 9 from May 20, 10 from May 19 and 1
        // from May 18, which shows the reload started again at page 1.
        server.store(WishLists.class).remove(user.wishListId, server.address() + "/img/w" + user.userId + "_0.jpg");
        EventBus.getDefault().post(new EventMessage(302, null));
        // a reload starts again at page 1
        waitFor(() -> fragment.getListView().getAdapter().getCount() == 3);
        assertEquals(List.of("2024-05-20:9", "2024-05-19:10", "2024-05-18:1"), rows(fragment));
    }

    @Test
    public void loggedOutTabAsksForLoginAndAnUnknownTokenLogsOut() {
        MainActivity main = start(MainActivity.class);
        // The count is unchanged after opening the tab logged out, so no image-list request was
        // made and LoginActivity was started instead.
        int before = server.hits("/CMS/test/wishlist/imagelist");
        openWishTab(main);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, server.hits("/CMS/test/wishlist/imagelist"));

        userWithImages(0);
        // A token the server does not know is saved, so the second screen's image-list request is
        // rejected, which logs out and starts LoginActivity.
        app.getUserInfo().setuToken("gone");
        app.saveUser(app.getUserInfo());
        MainActivity second = start(MainActivity.class);
        openWishTab(second);
        waitFor(() -> !app.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
