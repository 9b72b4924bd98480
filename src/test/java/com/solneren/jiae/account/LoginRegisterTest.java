/*
 * Drives the login, third-party login, token-error, registration and password-reset screens
 * against the test server, whose account records (server.accounts) and code store
 * (AccountApi.State) are read to confirm what each screen sent. Each test starts or follows
 * activities, types into fields and clicks. It waits on a toast, a dialog or the screen finishing
 * wherever a request is involved, but asserts field-check toasts at once because those come
 * without a request. Tests that redirect the API host restore the system property in a finally
 * block, so later tests reach the normal server. newPhone gives each registration a phone number
 * the account store has not seen.
 */
package com.solneren.jiae.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.mine.login.ClauseActivity;
import com.solneren.jiae.activity.mine.login.ForgetpassActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.mine.login.RegFirstActivity;
import com.solneren.jiae.activity.mine.login.RegSecondActivity;
import com.solneren.jiae.activity.mine.login.RegThirdActivity;
import com.solneren.jiae.activity.mine.login.ResetPassActivity;
import com.solneren.jiae.activity.mine.settings.SettingsActivity;
import com.solneren.jiae.activity.mine.settings.UpdatePassActivity;
import com.solneren.jiae.model.ThreeloginData;
import com.solneren.jiae.utils.event.EventMessage;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import standin.AccountApi;
import standin.Accounts;

/** Issue 9: login, third-party login, token error, registration and password reset. */
public class LoginRegisterTest extends AppTestCase {
    /**
     * A static counter, so the phones newPhone builds differ across every test run in the same
     * JVM.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    /**
     * Name of the system property that holds the API host. Tests overwrite it to send the app's
     * requests elsewhere.
     */
    private static final String API = "jiae.server.api.example:8080";

    /** Records the events the app posts. */
    public static class Events {
        /**
         * Event codes in the order they were posted after registration.
         */
        public final List<Integer> codes = new ArrayList<>();

        /**
         * The greenrobot EventBus finds this method by its name and parameter type, so each
         * EventMessage posted after register lands here.
         */
        public void onEvent(EventMessage message) {
            codes.add(message.getCode());
        }
    }

    /**
     * Joins "1370", nanoTime modulo 1000 padded to three digits, and the counter padded to four
     * digits. For example, a remainder of 42 and a counter of 7 give "13700420007", 11 characters
     * in all.
     */
    private static String newPhone() {
        return String.format("1370%03d%04d", System.nanoTime() % 1000, PHONES.incrementAndGet());
    }

    /**
     * Returns only once the login screen finishes, which is how a successful login shows itself.
     */
    private void logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.edLoginPhone, phone);
        type(login, R.id.edLoginPass, password);
        click(login, R.id.loginBtn);
        waitFor(login::isFinishing);
    }

    /**
     * Opens tab index 3, which holds the nickname and login rows. The subscriber is registered
     * before logging in so that code 103 is captured. The token saved in "user_pre" must resolve
     * on the server to user 1001, and the main screen's nickname must change without a restart.
     */
    @Test
    public void loginSavesTheUserAndItsTokenPostsTheLoginAndCloses() throws Exception {
        MainActivity main = start(MainActivity.class);
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle(50);
        assertEquals("登录注册", text(main, R.id.tvNickName));
        click(main, R.id.lyLogin);
        LoginActivity login = follow(main, LoginActivity.class);
        Events events = new Events();
        EventBus.getDefault().register(events);
        logIn(login, "13800000001", "123456");

        String token = app.getSharedPreferences("user_pre", Context.MODE_PRIVATE).getString("uToken", null);
        assertEquals("1001", server.accounts.byToken(token).userId);
        assertEquals("小李", app.getUserInfo().getNickname());
        assertEquals("13800000001", app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("user_phone", null));
        assertTrue(events.codes.contains(103));
        assertEquals("小李", text(main, R.id.tvNickName));
    }

    /**
     * The empty-phone and empty-password checks run on the device in that order and show their
     * toasts at once. The wrong-password refusal needs a server round trip, so it is awaited.
     */
    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edLoginPhone, "");
        click(login, R.id.loginBtn);
        assertEquals("请输入账号", latestToast());
        type(login, R.id.edLoginPhone, "13800000001");
        click(login, R.id.loginBtn);
        assertEquals("请输入密码", latestToast());
        type(login, R.id.edLoginPass, "wrong");
        click(login, R.id.loginBtn);
        waitFor(() -> "账号或密码错误".equals(latestToast()));
        assertFalse(app.isLoggedIn());
        assertFalse(login.isFinishing());

        // a reply that is no JSON fails the login as well, and the dialog goes
        String api = System.getProperty(API);
        try {
            System.setProperty(API, server.address() + "/CMS/static/proxy");
            click(login, R.id.loginBtn);
            settleRequests();
        } finally {
            System.setProperty(API, api);
        }
        assertFalse(app.isLoggedIn() || login.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A private server on a free port (port 0) holds every request until the latch is released.
     * This keeps the login in flight while the user backs out and the activity is destroyed.
     * Releasing it afterwards and settling requests shows that the late reply raises no toast on
     * the dead screen.
     */
    @Test
    public void aLoginLeftWhileItRunsGetsNoReply() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            try {
                // The handler thread blocks here. If it is interrupted, it closes the exchange
                // without sending a body.
                release.await();
                byte[] body = "{\"code\":\"500\",\"msg\":\"账号或密码错误\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        held.start();
        String api = System.getProperty(API);
        try {
            System.setProperty(API, "http://127.0.0.1:" + held.getAddress().getPort());
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            type(login.get(), R.id.edLoginPhone, "13800000001");
            type(login.get(), R.id.edLoginPass, "wrong");
            click(login.get(), R.id.loginBtn);
            // A showing dialog is the sign that the request has gone out and is being held.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            login.get().onBackPressed();
            login.pause().stop().destroy();
            settle(300);
        } finally {
            System.setProperty(API, api);
            // The latch is released in finally, so the handler thread is freed even when a step
            // above fails.
            release.countDown();
        }
        settleRequests();
        held.stop(0);
        assertNull(latestToast());
    }

    /**
     * ShadowToast is reset before each platform button, so the awaited toast belongs to that
     * click. Event 115 with ThreeloginData then stands in for a finished platform sign-in. The
     * gender "女" is stored as "F". The account has no password row. Posting the same data again
     * yields the same userId.
     */
    @Test
    public void thirdPartySignInIsCancelledAndEvent115LogsInThroughTheServer() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        for (int id : new int[]{R.id.ivWeChatLogin, R.id.ivWeiboLogin, R.id.ivQQLogin}) {
            ShadowToast.reset();
            click(login, id);
            waitFor(() -> "授权取消".equals(latestToast()));
        }
        assertFalse(app.isLoggedIn());

        // what LoginHelper posts after a platform sign-in
        ThreeloginData data = new ThreeloginData();
        // The openid is built from newPhone, so the first sign-in always creates a new account.
        data.setOpenid("wx-" + newPhone());
        data.setLoginType("weixin");
        data.setScreen_name("微信用户");
        data.setGender("女");
        data.setLogo("");
        EventBus.getDefault().post(new EventMessage(115, data));
        waitFor(login::isFinishing);
        Accounts.User user = server.accounts.byToken(app.getUserInfo().getuToken());
        assertEquals("微信用户", user.nickname);
        assertEquals("F", app.getUserInfo().getGender());
        // such an account has no password to change
        assertEquals(View.GONE, start(SettingsActivity.class).findViewById(R.id.lyUpdatePassWord).getVisibility());

        // the same platform account signs in as the same user again
        LoginActivity again = start(LoginActivity.class);
        EventBus.getDefault().post(new EventMessage(115, data));
        waitFor(again::isFinishing);
        assertEquals(user.userId, app.getUserInfo().getUserId());
    }

    /**
     * Dropping the token on the server makes the next authenticated request, the password change,
     * come back with a token error. The app must log out, show tips_token_error, and start
     * LoginActivity from the update screen, while the stored password stays "123456".
     */
    @Test
    public void unknownTokenShowsTheTokenErrorLogsOutAndOpensLogin() throws Exception {
        login("13800000001");
        server.accounts.dropToken(app.getUserInfo().getuToken());
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.lyUpdatePass);
        UpdatePassActivity update = follow(settings, UpdatePassActivity.class);
        type(update, R.id.edoldPass, "123456");
        type(update, R.id.edNewPass, "654321");
        type(update, R.id.edNewPass2, "654321");
        click(update, R.id.nextBtn);

        waitFor(() -> !app.isLoggedIn());
        assertEquals(app.getString(R.string.tips_token_error), latestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("123456", server.accounts.byPhone("13800000001").password);
    }

    /**
     * Walks the three registration screens. The first screen passes the phone extra to the second.
     * The server records each issued SMS code in AccountApi.State. The album button of the sex
     * dialog picks "女", which the server stores as "F". After registering, the login screen holds
     * the new phone.
     */
    @Test
    public void registrationWithTheIssuedCodePutsThePhoneIntoLogin() throws Exception {
        String phone = newPhone();
        AccountApi.State sms = server.store(AccountApi.State.class);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.RegBtn);
        RegFirstActivity first = follow(login, RegFirstActivity.class);
        click(first, R.id.ll_clause);
        assertEquals("示例服务协议/服务规则", text(follow(first, ClauseActivity.class), R.id.toolbar_title));

        type(first, R.id.edRegPhone, phone);
        click(first, R.id.nextBtn);
        waitFor(first::isFinishing);
        RegSecondActivity second = follow(first, RegSecondActivity.class);
        assertEquals(phone, second.getIntent().getStringExtra("phone"));
        // Kept only to prove that a code was issued before the resend. The form uses the newer
        // code read at 325.
        String firstCode = sms.code(phone);

        // the countdown runs on the resend text, then lets it send a new code
        TextView countdown = second.findViewById(R.id.tvCountdown);
        assertEquals("60秒后重新发送", countdown.getText().toString());
        assertFalse(countdown.isEnabled());
        // Advances the main looper clock past the 60-second countdown, so its last tick re-enables
        // the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", countdown.getText().toString());
        assertTrue(countdown.isEnabled());
        click(second, R.id.tvCountdown);
        waitFor(() -> !countdown.isEnabled());
        String code = sms.code(phone);
        assertTrue(code != null && firstCode != null);

        type(second, R.id.edRegCode, code);
        click(second, R.id.nextBtn);
        waitFor(second::isFinishing);
        RegThirdActivity third = follow(second, RegThirdActivity.class);
        click(third, R.id.lyRegSex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickphoto_album).performClick();
        assertEquals("女", text(third, R.id.tvRegSex));
        type(third, R.id.edRegNick, "新用户");
        type(third, R.id.edRegPass, "abc123");
        type(third, R.id.edRegSurePass, "abc123");
        click(third, R.id.nextBtn);
        waitFor(third::isFinishing);
        assertEquals("注册成功", latestToast());
        assertEquals("F", server.accounts.byPhone(phone).gender);
        assertEquals(phone, text(login, R.id.edLoginPhone));

        logIn(login, phone, "abc123");
        assertEquals("新用户", app.getUserInfo().getNickname());
    }

    /**
     * A known phone is refused without a next screen. A wrong code keeps the second screen open.
     * The third screen, started directly with a phone extra, checks its fields in the order
     * nickname, confirm password, match, then sex. The server still refuses because that phone's
     * code was never verified, so no account appears.
     */
    @Test
    public void registrationRefusesKnownPhonesWrongCodesAndBadFields() throws Exception {
        RegFirstActivity first = start(RegFirstActivity.class);
        click(first, R.id.nextBtn);
        assertEquals("请输入手机", latestToast());
        type(first, R.id.edRegPhone, "13800000002");
        click(first, R.id.nextBtn);
        waitFor(() -> "该手机号已经注册".equals(latestToast()));
        assertNull(shadowOf(first).getNextStartedActivity());

        String phone = newPhone();
        type(first, R.id.edRegPhone, phone);
        click(first, R.id.nextBtn);
        waitFor(first::isFinishing);
        RegSecondActivity second = follow(first, RegSecondActivity.class);
        click(second, R.id.nextBtn);
        assertEquals("请输入验证码", latestToast());
        String code = server.store(AccountApi.State.class).code(phone);
        // Picks whichever of the two six-digit strings differs from the issued code, so the typed
        // code is always wrong.
        type(second, R.id.edRegCode, code.equals("000000") ? "111111" : "000000");
        click(second, R.id.nextBtn);
        waitFor(() -> "您输入的验证码有误，请检查".equals(latestToast()));
        assertFalse(second.isFinishing());

        RegThirdActivity third = start(RegThirdActivity.class, new Intent(app, RegThirdActivity.class).putExtra("phone", phone));
        click(third, R.id.nextBtn);
        assertEquals("请输入昵称", latestToast());
        type(third, R.id.edRegNick, "昵称");
        type(third, R.id.edRegPass, "abc123");
        click(third, R.id.nextBtn);
        assertEquals("请输入确认密码", latestToast());
        type(third, R.id.edRegSurePass, "abc124");
        click(third, R.id.nextBtn);
        assertEquals("两次输入的密码不一致", latestToast());
        type(third, R.id.edRegSurePass, "abc123");
        click(third, R.id.nextBtn);
        assertEquals("请选择性别", latestToast());

        // the server registers only a phone whose code was checked
        click(third, R.id.lyRegSex);
        // The camera button of the sex dialog picks the other sex, which is enough to get past the
        // sex check.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pickphoto_camera).performClick();
        click(third, R.id.nextBtn);
        waitFor(() -> "请先验证手机号".equals(latestToast()));
        assertNull(server.accounts.byPhone(phone));
    }

    /**
     * Seeds an account with password "old111". It then goes through the forgot-password screen,
     * which hides the current-password row, and the reset screen with the issued code, and logs in
     * with the new password.
     */
    @Test
    public void passwordResetWithTheIssuedCodeLetsTheNewPasswordLogIn() throws Exception {
        String phone = newPhone();
        server.accounts.add(phone, "old111", "忘记密码", "M");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvForgetPass);
        ForgetpassActivity forget = follow(login, ForgetpassActivity.class);
        type(forget, R.id.edReSetPhone, phone);
        click(forget, R.id.nextBtn);
        waitFor(forget::isFinishing);
        ResetPassActivity reset = follow(forget, ResetPassActivity.class);
        assertEquals(View.GONE, reset.findViewById(R.id.lyCurrentPass).getVisibility());

        type(reset, R.id.edRegCode, server.store(AccountApi.State.class).code(phone));
        type(reset, R.id.edNewPass, "new222");
        type(reset, R.id.edNewPass2, "new222");
        click(reset, R.id.nextBtn);
        waitFor(reset::isFinishing);
        assertEquals("密码重置成功", latestToast());

        logIn(login, phone, "new222");
        assertEquals("忘记密码", app.getUserInfo().getNickname());
    }

    /**
     * The unknown phone is refused by the server. The reset screen's local checks run in the order
     * new password, confirm, match. The one-character code "x" is refused by the server, leaving
     * "old111" stored and the screen open.
     */
    @Test
    public void passwordResetChecksItsFieldsTheCodeAndThePhone() throws Exception {
        ForgetpassActivity forget = start(ForgetpassActivity.class);
        click(forget, R.id.nextBtn);
        assertEquals("请输入手机", latestToast());
        type(forget, R.id.edReSetPhone, "13600000000");
        click(forget, R.id.nextBtn);
        waitFor(() -> "该手机号未注册".equals(latestToast()));

        String phone = newPhone();
        server.accounts.add(phone, "old111", "重置", "M");
        type(forget, R.id.edReSetPhone, phone);
        click(forget, R.id.nextBtn);
        waitFor(forget::isFinishing);
        ResetPassActivity reset = follow(forget, ResetPassActivity.class);
        click(reset, R.id.nextBtn);
        assertEquals("请输入新密码", latestToast());
        type(reset, R.id.edNewPass, "new222");
        click(reset, R.id.nextBtn);
        assertEquals("请输入确认密码", latestToast());
        type(reset, R.id.edNewPass2, "new223");
        click(reset, R.id.nextBtn);
        assertEquals("2次输入的密码不一致", latestToast());
        type(reset, R.id.edNewPass2, "new222");
        type(reset, R.id.edRegCode, "x");
        click(reset, R.id.nextBtn);
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertEquals("old111", server.accounts.byPhone(phone).password);
        assertFalse(reset.isFinishing());
    }
}
