package com.solneren.jiae;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.model.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.ApiServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the app under Robolectric against the stand-in API server, with helpers to
 * let requests finish, to log in as the login screen does, and to follow the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiServer server;
    protected JApplication app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        server = ApiServer.get();
        app = (JApplication) RuntimeEnvironment.getApplication();
        clearClickGuard();
    }

    /**
     * The fast-click check keeps its last time in a static: a tap of an earlier test, or an earlier
     * tap of this one, must not make the next tap count as a fast repeat.
     */
    private static void clearClickGuard() {
        try {
            Field lastClick = JApplication.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, -1000000000L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the screens this test started and drops the process-wide singletons between tests. */
    @After
    public void tearDownApp() throws Exception {
        // replies still on their way would land in the next test, on screens ended by then
        settleRequests();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
        resetStatic(EventBus.class, "defaultInstance");
        resetStatic(Class.forName("com.solneren.jiae.db.dao.ProvinceDao"), "instance");
        resetStatic(Class.forName("com.solneren.jiae.db.DatabaseHelper"), "instance");
        resetStatic(Class.forName("com.solneren.jiae.im.ImManager"), "instance");
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, letting request threads answer (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no request of the app is on its way and every reply has landed. A screen must not be
     * left (tab switched, ended) while its requests run: a reply arriving after its views are gone breaks it.
     */
    protected static void settleRequests() {
        waitFor(() -> {
            settle(20);
            return shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                    Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")));
        });
    }

    /** Lets pending requests finish for a while (the main looper keeps running). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for the given time in bounded steps (a screen that never settles must fail
     * a test, not hang it), letting request threads answer; true when the looper ended idle.
     */
    protected static boolean runFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (int task = 0; task < 100 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return looper.isIdle();
    }

    /** Logs in with the stand-in's login reply and saves the user as LoginActivity.onLoginSuccess does. */
    protected Accounts.User login(String phone) {
        Accounts.User user = server.accounts.byPhone(phone);
        com.alibaba.fastjson.JSONObject reply = server.accounts.loginReply(user);
        UserData userData = JSON.parseObject(JSON.toJSONString(reply.get("userInfo")), UserData.class);
        userData.setuToken(reply.getString("uToken"));
        app.saveUser(userData);
        return user;
    }

    /** Starts a screen the way the app does (create, start, resume, visible). */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Starts the screen that the activity asked to open last, with the intent it gave. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", next != null);
        assertTrue("opened " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap as the user makes it, never dropped as a fast repeat click. */
    protected static void click(View view) {
        clearClickGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        click(view);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
