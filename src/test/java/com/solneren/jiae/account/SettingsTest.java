/*
 * Covers the settings, password-change, about and feedback screens, reached mostly through the
 * rows of the main screen's tab index 3 via fromMineTab. Each test checks the result on three
 * sides: the launched intent, the visibility of views and toasts, and the test server's state
 * (accounts, plus AccountApi.State with its newestVersion and feedback list). Shared server state
 * changed for one check is put back in a finally block.
 */
package com.solneren.jiae.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.GuideActivity;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.mine.settings.AboutActivity;
import com.solneren.jiae.activity.mine.settings.FeedBackActivity;
import com.solneren.jiae.activity.mine.settings.SettingsActivity;
import com.solneren.jiae.activity.mine.settings.UpdatePassActivity;
import com.solneren.jiae.utils.PhotoFileManager;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.MyAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.AccountApi;

/** Issue 11: settings, password change, about and feedback. */
public class SettingsTest extends AppTestCase {

    /** Records the events the app posts. */
    public static class Events {
        public final List<Integer> codes = new ArrayList<>();

        public void onEvent(EventMessage message) {
            codes.add(message.getCode());
        }
    }

    /**
     * Returns the view's visibility constant, such as View.GONE.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Robolectric pops the intent from the shadow's queue, so each call sees the next launch. It
     * returns null when nothing was started, which the switch check at 561 relies on.
     */
    private static Intent opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that the mine tab's row opens. */
    private <T extends Activity> T fromMineTab(int row, Class<T> type) throws Exception {
        // Requests from the main screen's start are settled before the tab switch, so the click
        // lands on a screen that has finished loading.
        MainActivity main = start(MainActivity.class);
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle(50);
        click(main, row);
        return follow(main, type);
    }

    /**
     * A 4096-byte file makes the cache size non-zero, and the shown size must equal formatSize of
     * the folder size. With the app at 1.0 and the server's newest version at 1, the check reports
     * the app is current. Raising newestVersion to 2 yields the update dialog, whose confirm
     * button opens the jiae-2.apk download. The guide opens with tag 1, and the encourage row
     * opens the market page.
     */
    @Test
    public void settingsClearsTheImageCacheChecksTheVersionAndOpensGuideAndMarket() throws Exception {
        File cache = PhotoFileManager.getInstance().getCacheDirectory();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.png"))) {
            out.write(new byte[4096]);
        }
        SettingsActivity settings = fromMineTab(R.id.tvMineSettings, SettingsActivity.class);
        assertEquals(PhotoFileManager.formatSize(PhotoFileManager.getFolderSize(cache)), text(settings, R.id.tvCacheSize));
        assertNotEquals("0KB", text(settings, R.id.tvCacheSize));
        click(settings, R.id.lyClearCache);
        waitFor(() -> "0KB".equals(text(settings, R.id.tvCacheSize)));
        assertEquals(0, PhotoFileManager.getFolderSize(cache));

        assertEquals("检测新版本   1.0", text(settings, R.id.tvCheckVersion));
        click(settings, R.id.tvCheckVersion);
        waitFor(() -> "您的版本是最新版".equals(latestToast()));
        AccountApi.State state = server.store(AccountApi.State.class);
        state.newestVersion = 2;
        try {
            click(settings, R.id.tvCheckVersion);
            // the progress dialog of the check shows first
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The value is restored as soon as the check has started, so later tests see version 1
            // again.
            state.newestVersion = 1;
        }
        assertEquals("发现新版本（2），是否更新？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        Intent update = opened(settings);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.address() + "/app/jiae-2.apk", update.getDataString());

        click(settings, R.id.tvGuide);
        GuideActivity guide = follow(settings, GuideActivity.class);
        assertEquals(1, guide.getIntent().getIntExtra("tag", 0));
        click(settings, R.id.tvEncourage);
        assertEquals("market://details?id=com.solneren.jiae", opened(settings).getDataString());

        // the push and voice switches only change their own state
        ((RadioGroup) settings.findViewById(R.id.groupPush)).check(R.id.rbPushOff);
        ((RadioGroup) settings.findViewById(R.id.groupVoice)).check(R.id.rbVoiceOff);
        assertNull(opened(settings));
        assertFalse(settings.isFinishing());
    }

    /**
     * When logged in, the logout and password rows show. Logging out removes the token on the
     * server, clears the login and posts code 104.
     */
    @Test
    public void loggedInSettingsOffersThePasswordChangeAndLogsOut() throws Exception {
        login("13800000001");
        String token = app.getUserInfo().getuToken();
        Events events = new Events();
        EventBus.getDefault().register(events);
        SettingsActivity settings = fromMineTab(R.id.tvMineSettings, SettingsActivity.class);
        assertEquals(View.VISIBLE, shown(settings, R.id.lyLoginOut));
        assertEquals(View.VISIBLE, shown(settings, R.id.lyUpdatePassWord));
        click(settings, R.id.lyUpdatePass);
        assertEquals(UpdatePassActivity.class.getName(), opened(settings).getComponent().getClassName());

        click(settings, R.id.lyLoginOut);
        waitFor(settings::isFinishing);
        assertNull(server.accounts.byToken(token));
        assertFalse(app.isLoggedIn());
        assertTrue(events.codes.contains(104));
    }

    /**
     * Without a login, the logout row and its divider are hidden, and the password row leads to
     * login.
     */
    @Test
    public void settingsHidesLogoutAndSendsThePasswordRowToLoginWhenLoggedOut() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals(View.GONE, shown(settings, R.id.lyLoginOut));
        assertEquals(View.GONE, shown(settings, R.id.view_line1));
        click(settings, R.id.lyUpdatePass);
        assertEquals(LoginActivity.class.getName(), opened(settings).getComponent().getClassName());
    }

    @Test
    public void passwordChangeLogsOutAndTheNewPasswordLogsIn() throws Exception {
        // For a non-negative nanoTime, the remainder plus 10000000 has eight digits. For example,
        // 1234567 gives "13611234567", an 11-digit phone.
        String phone = "136" + (System.nanoTime() % 10000000L + 10000000L);
        server.accounts.add(phone, "old111", "改密码", "M");
        login(phone);
        Events events = new Events();
        EventBus.getDefault().register(events);
        SettingsActivity settings = fromMineTab(R.id.tvMineSettings, SettingsActivity.class);
        click(settings, R.id.lyUpdatePass);
        UpdatePassActivity update = follow(settings, UpdatePassActivity.class);
        // The change screen asks for the old password, so the send-code row is hidden.
        assertEquals(View.GONE, shown(update, R.id.lySendCode));
        type(update, R.id.edoldPass, "old111");
        type(update, R.id.edNewPass, "new222");
        type(update, R.id.edNewPass2, "new222");
        click(update, R.id.nextBtn);
        waitFor(update::isFinishing);
        assertFalse(app.isLoggedIn());
        assertTrue(events.codes.contains(104));
        assertEquals("new222", server.accounts.byPhone(phone).password);
    }

    /**
     * Local checks run in the order old password, new password, confirm, match. Only the old
     * password is checked by the server, and that failure keeps the user logged in with "123456"
     * unchanged.
     */
    @Test
    public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
        login("13800000002");
        UpdatePassActivity update = start(UpdatePassActivity.class);
        click(update, R.id.nextBtn);
        assertEquals("请输入旧密码", latestToast());
        type(update, R.id.edoldPass, "wrong1");
        click(update, R.id.nextBtn);
        assertEquals("请输入新密码", latestToast());
        type(update, R.id.edNewPass, "new222");
        click(update, R.id.nextBtn);
        assertEquals("请输入确认密码", latestToast());
        type(update, R.id.edNewPass2, "new223");
        click(update, R.id.nextBtn);
        assertEquals("2次输入的密码不一致", latestToast());
        type(update, R.id.edNewPass2, "new222");
        click(update, R.id.nextBtn);
        waitFor(() -> "原密码错误".equals(latestToast()));
        assertTrue(app.isLoggedIn());
        assertFalse(update.isFinishing());
        assertEquals("123456", server.accounts.byPhone("13800000002").password);
    }

    /**
     * The WeChat and QQ rows copy their handles to the clipboard. The phone row fires ACTION_DIAL
     * with a tel: URI, and the Weibo row opens its web address.
     */
    @Test
    public void aboutCopiesWeChatAndQqDialsAndOpensWeibo() throws Exception {
        AboutActivity about = fromMineTab(R.id.tvMineAbout, AboutActivity.class);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        click(about, R.id.lyWeChat);
        assertEquals("exampleshop", clipboard.getText().toString());
        assertEquals("已复制到剪贴板", latestToast());
        click(about, R.id.lyQQ);
        assertEquals("10000", clipboard.getText().toString());

        click(about, R.id.lyPhone);
        Intent dial = opened(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(about, R.id.lyWeibo);
        assertEquals("http://weibo.com/exampleshop", opened(about).getDataString());
    }

    /**
     * The content carries nanoTime, so anyMatch finds this run's entry among the feedback the
     * server has stored, together with the contact and user 1001.
     */
    @Test
    public void feedbackIsSentWithTheUserAndTheScreenCloses() throws Exception {
        login("13800000001");
        FeedBackActivity feedback = fromMineTab(R.id.tvMineFeedBack, FeedBackActivity.class);
        String content = "希望多些设计师 " + System.nanoTime();
        type(feedback, R.id.edContent, content);
        type(feedback, R.id.edContact, "someone@example.com");
        click(feedback, R.id.nextBtn);
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功，感谢您的意见", latestToast());
        assertTrue(server.store(AccountApi.State.class).feedback.stream().anyMatch(entry ->
                content.equals(entry.getString("content")) && "someone@example.com".equals(entry.getString("contactInfo"))
                        && "1001".equals(entry.getString("userId"))));
    }

    /**
     * The assert message is the rejected input, so a failure names which contact string got
     * through.
     */
    @Test
    public void feedbackChecksContentAndTheContactForm() throws Exception {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        click(feedback, R.id.nextBtn);
        assertEquals("请输入反馈内容", latestToast());
        type(feedback, R.id.edContent, "内容");
        click(feedback, R.id.nextBtn);
        assertEquals("请输入联系方式", latestToast());
        for (String bad : new String[]{"abc", "1234", "23456789012", "a@b"}) {
            type(feedback, R.id.edContact, bad);
            click(feedback, R.id.nextBtn);
            assertEquals(bad, "请输入正确的联系方式", latestToast());
        }
        assertFalse(feedback.isFinishing());
        // 5 to 10 digits (a QQ number) pass
        type(feedback, R.id.edContact, "12345");
        click(feedback, R.id.nextBtn);
        waitFor(feedback::isFinishing);
    }
}
