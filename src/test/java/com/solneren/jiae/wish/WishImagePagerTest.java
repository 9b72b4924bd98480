/*
 * Tests WishImagePagerActivity when it is fed the same serialized list a timeline tap gives. They
 * cover the title with time and position, the designer bar, the tap that slides both bars away,
 * and the toolbar delete with confirmation. openPager stores two images for a fresh user on the
 * test server, logs in and starts the pager on the second image. The test registers itself on
 * EventBus through onEvent, so the delete test can record posted codes in order.
 */
package com.solneren.jiae.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.wish.WishImagePagerActivity;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.DateUtils;
import com.solneren.jiae.utils.event.EventMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.WishLists;

/** The wish image pager: paging, the designer bar, tap to hide the bars, delete with confirmation. */
public class WishImagePagerTest extends AppTestCase {
    /**
     * Event codes in arrival order; this stays empty unless the test has called register(this).
     */
    private final List<Integer> events = new ArrayList<>();

    public void onEvent(EventMessage event) {
        events.add(event.getCode());
    }

    /** A new user whose wish list holds two images of one day; the pager gets them as the timeline's tap gives them. */
    private WishImagePagerActivity openPager(Accounts.User[] owner) {
        // The returned value is the pager, so the new user is handed back through the one-element
        // array.
        Accounts.User user = server.accounts.add("1398" + System.nanoTime() % 10000000, "123456", "看图", "M");
        owner[0] = user;
        for (String name : new String[]{"a", "b"}) {
            JSONObject entry = new JSONObject();
            entry.put("productId", "101");
            entry.put("imageUrl", server.address() + "/img/pg" + user.userId + name + ".jpg");
            entry.put("designerId", "2002");
            entry.put("designerNickname", "周设计");
            // Image a is one minute newer than image b, which lets the title tell the two pages
            // apart by time.
            entry.put("createdOn", 1716170400000L + (name.equals("a") ? 60000 : 0));
            server.store(WishLists.class).add(user.wishListId, entry);
        }
        login(user.mobilePhone);
        // A JSON round trip turns the stored entries into WishImageInfo objects, and the list is
        // wrapped in an ArrayList so it can go into the intent.
        ArrayList<WishImageInfo> list = new ArrayList<>(JSON.parseArray(JSON.toJSONString(server.store(WishLists.class).of(user.wishListId)), WishImageInfo.class));
        return start(WishImagePagerActivity.class, new Intent(app, WishImagePagerActivity.class).putExtra("position", 1).putExtra("list", list));
    }

    private static String title(WishImagePagerActivity pager) {
        return ((TextView) pager.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static void deleteShownImage(WishImagePagerActivity pager) {
        Toolbar toolbar = (Toolbar) pager.findViewById(R.id.toolbar);
        // Runs the delete menu item directly on the toolbar's menu, then checks the confirmation
        // text and presses the dialog's confirm button.
        toolbar.getMenu().performIdentifierAction(R.id.action_wish_delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除记录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }

    @Test
    public void pagesShowsDesignerAndTogglesBarsOnTap() {
        WishImagePagerActivity pager = openPager(new Accounts.User[1]);
        // The title is the shown image's time, a newline, then position and count: position 1 is
        // image b with the base time and 2/2; page 0 is image a with 60000 ms more and 1/2.
        assertEquals(DateUtils.formatDateTime(1716170400000L) + "\n2/2", title(pager));
        assertEquals("来自 @周设计", ((TextView) pager.findViewById(R.id.txt_user_nickname)).getText().toString());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals(DateUtils.formatDateTime(1716170460000L) + "\n1/2", title(pager));

        // the image view takes touches only once its picture is shown
        ImageView image = pager.findViewById(R.id.img_wish_image);
        waitFor(() -> image.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Idling the main looper lets the bar animations finish. The user bar then sits one height
        // below its place, and the title bar one height above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View userBar = pager.findViewById(R.id.view_wish_user);
        assertTrue(userBar.getHeight() > 0);
        assertEquals(userBar.getHeight(), userBar.getTranslationY(), 0.1);
        assertEquals(-pager.findViewById(R.id.view_title).getHeight(), pager.findViewById(R.id.view_title).getTranslationY(), 0.1);

        userBar.performClick();
        // peek leaves the intent queued; it must name DesignDetailsActivity with the shown image's
        // productId.
        Intent next = shadowOf(pager).peekNextStartedActivity();
        assertEquals(DesignDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("productId"));
    }

    @Test
    public void deleteRemovesFromTheServerAndTheLastOneClosesThePager() {
        Accounts.User[] owner = new Accounts.User[1];
        WishImagePagerActivity pager = openPager(owner);
        EventBus.getDefault().register(this);
        deleteShownImage(pager);
        waitFor(() -> title(pager).endsWith("1/1"));
        assertEquals("删除心愿单成功", latestToast());
        assertEquals(List.of(302), events);
        assertEquals(List.of(server.address() + "/img/pg" + owner[0].userId + "a.jpg"), server.store(WishLists.class).imageUrls(owner[0].wishListId));

        deleteShownImage(pager);
        waitFor(pager::isFinishing);
        assertTrue(server.store(WishLists.class).of(owner[0].wishListId).isEmpty());
    }

    @Test
    public void failedDeleteKeepsThePageAndSaysWhy() {
        Accounts.User[] owner = new Accounts.User[1];
        WishImagePagerActivity pager = openPager(owner);
        // Image b is removed server-side first, so the delete fails; the pager stays on 2/2, shows
        // the server's reason as a toast and stays open.
        server.store(WishLists.class).remove(owner[0].wishListId, server.address() + "/img/pg" + owner[0].userId + "b.jpg");
        deleteShownImage(pager);
        waitFor(() -> "心愿单中没有这张图片".equals(latestToast()));
        assertTrue(title(pager).endsWith("2/2"));
        assertFalse(pager.isFinishing());
    }
}
