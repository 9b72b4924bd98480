/*
 * These Robolectric tests cover the app's message polling. A server fixture seeds users and
 * messages, and the app logs in. The tests then check that the session and chat polling services
 * start and stop at the right moments. They also check that results land in the session and
 * message provider tables and reach the toolbar badges, conversation list and chat list. Services
 * never run by themselves here: a helper takes the start intent the app recorded on the shadow
 * application and drives the service by hand. Later polls are triggered by advancing the main
 * looper 10 s at a time.
 */
package com.solneren.jiae.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.home.message.MessageActivity;
import com.solneren.jiae.activity.home.message.SessionActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.services.MessageService;
import com.solneren.jiae.services.SessionService;
import com.solneren.jiae.utils.DateUtils;
import com.solneren.jiae.view.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import standin.Accounts;
import standin.Messages;

public class MessagesTest extends AppTestCase {
    private static final Uri SESSIONS = Uri.parse("content://com.solneren.jiae/session");
    private static final Uri MESSAGES = Uri.parse("content://com.solneren.jiae/message");
    /**
     * Counter added into the last digit of each new phone number, so users created in the same
     * millisecond still get different numbers.
     */
    private static int users;

    private Accounts.User newUser(String nickname) {
        // Current millis times 10 plus the counter, reduced modulo 10^8 and zero-padded to eight
        // digits after "137": millis 1234567890 with counter 0 gives 12345678900 % 100000000 =
        // 45678900, so "13745678900".
        String phone = "137" + String.format("%08d", (System.currentTimeMillis() * 10 + users++) % 100000000);
        return server.accounts.add(phone, "123456", nickname, "M");
    }

    private Messages messages() {
        return server.store(Messages.class);
    }

    /** The intent the app last started the service with (null if none), as the app left it. */
    private Intent started(Class<?> service) {
        // Each call drains the whole started-service queue, including other services' intents, so
        // a second call returns null unless the app has started something since.
        Intent found = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(service.getName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Passes the app's own start intent so its extras reach the service, then runs onCreate and
     * one onStartCommand with flags 0 and start id 1. It returns the instance so a test can later
     * ask its shadow whether it stopped itself.
     */
    private <S extends android.app.Service> S run(Class<S> type) {
        Intent intent = started(type);
        assertTrue(type.getSimpleName() + " not started", intent != null);
        ServiceController<S> controller = Robolectric.buildService(type, intent).create();
        controller.startCommand(0, 1);
        return controller.get();
    }

    /**
     * Consumes the stopped-service queue up to and including the first match; any stops recorded
     * after that match stay queued.
     */
    private boolean stopped(Class<?> service) {
        for (Intent next; (next = shadowOf(app).getNextStoppedService()) != null; ) {
            if (next.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the rows the provider returns for the whole table; try-with-resources closes the
     * cursor even when an assertion fails later.
     */
    private int rows(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** The next 10 s polling round. */
    private static void nextPoll() {
        // Runs every main-looper task due within the next 10 s, which fires the next delayed poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static View messageItem(Activity main, int itemId) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return MenuItemCompat.getActionView(toolbar.getMenu().findItem(itemId));
    }

    /**
     * A missing action view counts as no badge, so this is safe to call before the menu is
     * inflated.
     */
    private static boolean badgeShown(Activity main, int itemId) {
        View item = messageItem(main, itemId);
        return item != null && item.findViewById(R.id.tvMessageNumber).getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled only
        // after it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Swipes the row to the left and taps the first item of the menu it reveals. */
    private static void swipeAndTapMenu(ListView list, int position) {
        // Child indexes count visible rows only, so position 0 is the first row on screen.
        View row = list.getChildAt(position);
        // Starts 10 px inside the right edge at the row's vertical centre, then moves 40 px left
        // per step over 10 steps and releases 400 px left of the start.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x - i * 40, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - 400, y);
        // Expects the swiped row to hold the revealed menu as its second child. The label of the
        // menu's first item is checked before clicking so a wrong item fails loudly.
        View menu = ((ViewGroup) row).getChildAt(1);
        View delete = ((ViewGroup) menu).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
    }

    @Test
    public void loginStartsPollingWhoseUnreadTotalShowsOnTheMessageItems() {
        Accounts.User me = newUser("我"), peer = newUser("林");
        messages().send(peer.userId, me.userId, "在吗");
        messages().send(peer.userId, me.userId, "方案好了");
        MainActivity main = start(MainActivity.class);
        // Before login no polling service has been requested and the badge is hidden.
        assertNull(started(SessionService.class));
        assertFalse(badgeShown(main, R.id.action_home_message));

        // logged out, the message item opens the login screen; logging in there starts the polling once
        messageItem(main, R.id.action_home_message).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.edLoginPhone, me.mobilePhone);
        type(login, R.id.edLoginPass, "123456");
        click(login, R.id.loginBtn);
        waitFor(login::isFinishing);
        Intent intent = started(SessionService.class);
        // The first call drained the queue, so a null from the second proves that login requested
        // the service exactly once.
        assertTrue(intent != null && started(SessionService.class) == null);
        Robolectric.buildService(SessionService.class, intent).create().startCommand(0, 1);
        waitFor(() -> badgeShown(main, R.id.action_home_message));
        // Two messages from the same peer collapse into a single session row.
        assertEquals(1, rows(SESSIONS));

        // the mine tab's item shows the next poll's total too, and opens the conversations
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling applies the tab switch. The mine tab's badge stays hidden until a later poll
        // reports the total.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(badgeShown(main, R.id.action_mine_message));
        nextPoll();
        waitFor(() -> badgeShown(main, R.id.action_mine_message));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        nextPoll();
        waitFor(() -> badgeShown(main, R.id.action_mine_message));
        messageItem(main, R.id.action_mine_message).performClick();
        follow(main, SessionActivity.class);
    }

    @Test
    public void pollingEndsOnLogoutOnTheMainScreensEndAndOnAnUnknownToken() {
        Accounts.User me = newUser("我"), peer = newUser("周");
        messages().send(peer.userId, me.userId, "你好");
        login(me.mobilePhone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        run(SessionService.class);
        waitFor(() -> rows(SESSIONS) == 1);
        // Puts a row straight into the message table so the test can show that logout empties that
        // table too.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("receiver_id", peer.userId);
        row.put("message_id", "1");
        app.getContentResolver().insert(MESSAGES, row);

        app.logout();
        assertTrue(stopped(SessionService.class));
        assertEquals(0, rows(SESSIONS));
        assertEquals(0, rows(MESSAGES));
        settleRequests();
        // Lets outstanding requests finish before the screen is torn down.
        main.pause().stop().destroy();

        // a new start while logged in polls again, until the main screen ends
        login(me.mobilePhone);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Keeps the instance: the stop request does not destroy it, so its own reaction to a
        // dropped token can be observed below.
        SessionService service = run(SessionService.class);
        waitFor(() -> rows(SESSIONS) == 1);
        settleRequests();
        main.pause().stop().destroy();
        assertTrue(stopped(SessionService.class));

        // a token the server no longer knows stops the polling
        server.accounts.dropToken(app.getUserInfo().getuToken());
        nextPoll();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void conversationsNewestFirstOpenTheChatAndSwipeDeleteThem() {
        // Zhou sends two unread messages. Lin sends one, and my reply to Lin is the newest
        // message, so Lin's conversation sorts first. Its badge shows 1 because my outgoing reply
        // is not counted.
        Accounts.User me = newUser("我"), lin = newUser("林设计"), zhou = newUser("周设计");
        messages().send(zhou.userId, me.userId, "报价发你了");
        messages().send(zhou.userId, me.userId, "看一下");
        messages().send(lin.userId, me.userId, "你好");
        Messages.Message latest = messages().send(me.userId, lin.userId, "好的");
        login(me.mobilePhone);
        MainActivity main = start(MainActivity.class);
        run(SessionService.class);
        waitFor(() -> rows(SESSIONS) == 2);
        messageItem(main, R.id.action_home_message).performClick();
        SessionActivity sessions = follow(main, SessionActivity.class);
        ListView list = sessions.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 2);

        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("林设计", text(first, R.id.txt_session_nickname));
        assertEquals("好的", text(first, R.id.txt_session_content));
        assertEquals(DateUtils.formatShortDateTime(latest.sendTime), text(first, R.id.txt_session_createtime));
        assertEquals("1", text(first, R.id.txt_session_msg_number));
        assertEquals("周设计", text(second, R.id.txt_session_nickname));
        assertEquals("看一下", text(second, R.id.txt_session_content));
        assertEquals("2", text(second, R.id.txt_session_msg_number));

        // Opening Zhou's row passes his id and nickname to the chat screen.
        list.performItemClick(second, 1, list.getItemIdAtPosition(1));
        MessageActivity chat = follow(sessions, MessageActivity.class);
        assertEquals(zhou.userId, chat.getIntent().getStringExtra("designerUserId"));
        assertEquals("周设计", text(chat.getWindow().getDecorView(), R.id.toolbar_title));
        // the chat's polling reads zhou's messages, so the next group poll clears his count
        run(MessageService.class);
        waitFor(() -> ((ListView) chat.findViewById(android.R.id.list)).getCount() == 2);
        // polls answered with no JSON are dropped, and polling goes on
        String api = System.getProperty("jiae.server.api.example:8081");
        try {
            // Points requests at a path on the test server that answers without JSON.
            System.setProperty("jiae.server.api.example:8081", server.address() + "/CMS/static/proxy");
            nextPoll();
            settleRequests();
        } finally {
            System.setProperty("jiae.server.api.example:8081", api);
        }
        nextPoll();
        // Once Zhou's unread count reaches zero, its view is hidden, not shown as 0.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.txt_session_msg_number).getVisibility() == View.GONE);

        // Deleting Lin's conversation also removes every message between the two users on the
        // server.
        swipeAndTapMenu(list, 0);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("周设计", text(list.getChildAt(0), R.id.txt_session_nickname));
        assertTrue(messages().between(me.userId, lin.userId).isEmpty());
        // The following poll does not bring the deleted conversation back.
        nextPoll();
        settle(300);
        assertEquals(1, rows(SESSIONS));

        // a token the server no longer knows: logged out, tables emptied, login screen
        server.accounts.dropToken(app.getUserInfo().getuToken());
        // A delete attempted with the dropped token logs out, empties the tables, shows the
        // token-error toast and opens login.
        swipeAndTapMenu(list, 0);
        waitFor(() -> rows(SESSIONS) == 0);
        assertEquals(sessions.getString(R.string.tips_token_error), latestToast());
        assertFalse(app.isLoggedIn());
        follow(sessions, LoginActivity.class);
    }

    /** The chat as SessionActivity opens it. */
    private Intent chatWith(Accounts.User peer) {
        return new Intent(app, MessageActivity.class).putExtra("designerUserId", peer.userId)
                .putExtra("avatar", peer.avatarUrl).putExtra("nickname", peer.nickname);
    }

    /**
     * Takes an adapter position and subtracts the first visible position to find the child view.
     * My messages are prefixed "我:", and the peer's text is returned bare.
     */
    private static String bubble(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        TextView mine = row.findViewById(R.id.tvMessageContent), theirs = row.findViewById(R.id.tvMessageContentLeft);
        return mine.getVisibility() == View.VISIBLE ? "我:" + mine.getText() : theirs.getText().toString();
    }

    @Test
    public void chatSendsReceivesAndPagesBackThroughTheProvider() {
        Accounts.User me = newUser("我"), peer = newUser("林设计");
        // 22 old outgoing messages plus one unread incoming message; the first poll shows only the
        // incoming one.
        for (int i = 0; i < 22; i++) {
            messages().send(me.userId, peer.userId, "旧" + i);
        }
        messages().send(peer.userId, me.userId, "新方案");
        login(me.mobilePhone);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, chatWith(peer)).setup();
        MessageActivity chat = controller.get();
        ListView list = chat.findViewById(android.R.id.list);
        run(MessageService.class);
        waitFor(() -> list.getCount() == 1);
        assertEquals("新方案", bubble(list, 0));
        List<Messages.Message> stored = messages().between(me.userId, peer.userId);
        // Displaying the incoming message marks it read on the server.
        assertTrue(stored.get(stored.size() - 1).read);

        // Surrounding spaces are trimmed before sending, and the field is cleared afterwards.
        type(chat, R.id.edit_message_content, " 收到 ");
        click(chat, R.id.btn_message_send);
        waitFor(() -> list.getCount() == 2);
        assertEquals("我:收到", bubble(list, 1));
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.edit_message_content));
        stored = messages().between(peer.userId, me.userId);
        assertEquals("收到", stored.get(stored.size() - 1).content);
        assertFalse(stored.get(stored.size() - 1).read);

        // the peer's answer arrives with the next poll
        messages().send(peer.userId, me.userId, "好");
        nextPoll();
        waitFor(() -> list.getCount() == 3);
        assertEquals("好", bubble(list, 2));

        // pulling down loads older pages: 20 newest, then the rest
        chat.onRefresh();
        waitFor(() -> list.getCount() == 20);
        chat.onRefresh();
        waitFor(() -> list.getCount() == 25);
        // Scrolls to the top and idles so the oldest row is laid out before it is read.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我:旧0", bubble(list, 0));

        // Destroying the chat screen stops its polling service.
        controller.pause().stop().destroy();
        assertTrue(stopped(MessageService.class));
    }

    @Test
    public void chatRefusesOneselfIgnoresBlankTextAndHandlesAnUnknownToken() {
        Accounts.User me = newUser("我"), peer = newUser("周设计");
        login(me.mobilePhone);
        // A chat whose peer id is the user's own shows a toast, finishes and never starts polling.
        MessageActivity self = start(MessageActivity.class, chatWith(me));
        assertEquals("您不能和自己聊天", latestToast());
        assertTrue(self.isFinishing());
        assertNull(started(MessageService.class));

        MessageActivity chat = start(MessageActivity.class, chatWith(peer));
        // Records the send endpoint's hit count so the test can show that whitespace-only text
        // makes no request.
        int sends = server.hits("/CMS/test/message/sendMessage");
        type(chat, R.id.edit_message_content, "   ");
        click(chat, R.id.btn_message_send);
        settle(300);
        assertEquals(sends, server.hits("/CMS/test/message/sendMessage"));

        // With the token dropped, sending logs out and keeps the typed text, and nothing is stored
        // on the server.
        server.accounts.dropToken(app.getUserInfo().getuToken());
        type(chat, R.id.edit_message_content, "在吗");
        click(chat, R.id.btn_message_send);
        waitFor(() -> !app.isLoggedIn());
        assertEquals(chat.getString(R.string.tips_token_error), latestToast());
        assertEquals("在吗", text(chat.getWindow().getDecorView(), R.id.edit_message_content));
        assertTrue(messages().between(me.userId, peer.userId).isEmpty());
        follow(chat, LoginActivity.class);

        // a history page the server refuses stops the pull's spinner too
        PullToRefreshLayout pull = chat.findViewById(R.id.swipe_refresh);
        // Forces the spinner on so the test shows that the refused history request turns it off.
        pull.setRefreshing(true);
        chat.onRefresh();
        waitFor(() -> !pull.isRefreshing());
    }
}
