/*
 * Drives the app's launch flow under Robolectric: the timed welcome screen, the first-run guide
 * pager with its dots and skip text, and the main screen's tabs and back handling. Time is moved
 * by idling the main looper for set durations, so each delayed hand-off is checked just before and
 * just after it fires. Screens are opened and followed with AppTestCase's start, follow and click.
 * The guide test ends by launching the welcome screen again through welcomeOpensMain, after the
 * guide has stored its first-run flag; that second launch must open the main screen and skip the
 * guide.
 */
package com.solneren.jiae.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    /**
     * Checks a later launch: 1900 ms of looper time starts nothing and the next 100 ms finishes
     * the welcome screen, so its hand-off fires after 1.9 s and by 2 s, and it goes to
     * MainActivity.
     */
    private void welcomeOpensMain() {
        // a request of the main screen still running may retry, and its SystemClock.sleep moves the looper's clock
        settleRequests();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.iv_channel).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        follow(welcome, MainActivity.class);
    }

    /**
     * Answers the drawable resource that dot i's background in guide_dots was created from, so a
     * dot's state is compared by resource id.
     */
    private static int dotDrawable(GuideActivity guide, int i) {
        ViewGroup dots = guide.findViewById(R.id.guide_dots);
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstStartShowsTheGuideOnceThenGoesStraightToMain() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Two seconds of looper time reach the welcome screen's hand-off, which on this first
        // start leads to the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        GuideActivity guide = follow(welcome, GuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) guide.findViewById(R.id.guide_dots)).getChildCount());
        // These checks run before the looper idles: dot 0 still shows the selected drawable and
        // dot 2 the unselected one.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.dotunselected, dotDrawable(guide, 2));
        assertEquals(R.drawable.dotselected, dotDrawable(guide, 0));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tvSkip).getVisibility());
        // Page 4 is the fifth and last page; only after the looper idles is the skip text gone.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.findViewById(R.id.tvSkip).getVisibility());

        // the last page's own button
        pager.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        follow(guide, MainActivity.class);
        // Leaving through the last page's button stores isFirstIn as true, which the second launch
        // below is run after.
        assertTrue(new SharedUtils(app).getBoolean("isFirstIn"));

        welcomeOpensMain();
    }

    @Test
    public void leavingTheWelcomeScreenOpensNothingUntilItIsBack() {
        // One welcome screen is left with back and destroyed, the other only paused and stopped,
        // as on going home; during two seconds of looper time neither may start a screen.
        ActivityController<WelcomeActivity> back = Robolectric.buildActivity(WelcomeActivity.class).setup();
        back.get().onBackPressed();
        back.pause().stop().destroy();
        ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(back.get()).peekNextStartedActivity());
        assertNull(shadowOf(home.get()).peekNextStartedActivity());

        // Restarted and resumed, the stopped screen opens the guide after another two seconds, so
        // a stop holds the hand-off back without dropping it.
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        follow(home.get(), GuideActivity.class);
        home.pause().stop().destroy();
    }

    @Test
    public void skipMarksTheGuideSeenButFromSettingsOnlyClosesIt() {
        // A tag extra of 1 opens the guide as from settings: skip there only finishes it, starts
        // nothing and leaves isFirstIn false.
        GuideActivity fromSettings = start(GuideActivity.class, new Intent(app, GuideActivity.class).putExtra("tag", 1));
        click(fromSettings, R.id.tvSkip);
        assertTrue(fromSettings.isFinishing());
        assertNull(shadowOf(fromSettings).getNextStartedActivity());
        assertFalse(new SharedUtils(app).getBoolean("isFirstIn"));

        // Without the extra, skip on page 1 opens the main screen and stores isFirstIn as true.
        GuideActivity firstRun = start(GuideActivity.class);
        ((ViewPager) firstRun.findViewById(R.id.viewpager)).setCurrentItem(1);
        click(firstRun, R.id.tvSkip);
        follow(firstRun, MainActivity.class);
        assertTrue(new SharedUtils(app).getBoolean("isFirstIn"));
    }

    @Test
    public void mainShowsFourTabsAndRestylesTheToolbar() {
        MainActivity main = start(MainActivity.class);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Expected indicator titles, matched by index against each tab's text1 view.
        String[] titles = {"首页", "发现", "心愿单", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView indicator = tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.text1);
            assertEquals(titles[i], indicator.getText().toString());
        }
        // On the first tab the search bar shows and the toolbar title is hidden; tab 1 reverses
        // both and shows its own title.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lySearch).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_title).getVisibility());

        // Requests the home tab started are let finish before the tabs are switched.
        settleRequests();
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.lySearch).getVisibility());
        assertEquals("发现", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());

        // logged out, the wish tab opens the login screen on top of it
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("心愿单", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back on another tab returns home; on home a second back within two seconds closes the app
        main.onBackPressed();
        assertEquals(0, tabs.getCurrentTab());
        // On the home tab the first back only shows the exit toast and leaves the screen open; the
        // next back finishes it.
        main.onBackPressed();
        assertEquals("再按一次返回键退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
