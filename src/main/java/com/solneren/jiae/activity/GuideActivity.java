/*
 * Runs the first-run guide: five inflated page layouts are shown in a ViewPager through
 * ViewPagerAdapter, with five indicator dots below and a skip text on top. This activity is also
 * the ViewPager's page listener, so each page change moves the dot highlight and hides skip on the
 * last page. Skip clicks reach skipGuide through SkipClickListener, and the result depends on the
 * tag extra the caller passed.
 */
package com.solneren.jiae.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ViewPagerAdapter;
import com.solneren.jiae.utils.SharedUtils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的doc
 *
 */

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Copied from the intent's "tag" extra, 0 when absent; passed to the adapter and checked by
     * skipGuide.
     */
    int entryTag;
    SharedUtils sharedUtils2;
    private List<View> pageViews;

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private TextView skipView;

    private LinearLayout dotsLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_guide);
        disableSwipeBack();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
        skipView = (TextView) findViewById(R.id.tvSkip);

        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<View>();
        // Page order is guide5 first, then guide1 to guide4; the dot count in initDots must match
        // these five pages.
        pageViews.add(inflater.inflate(R.layout.viewpager_guide5, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_guide1, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_guide2, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_guide3, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_guide4, null));
        entryTag = getIntent().getIntExtra("tag", 0);
        pagerAdapter = new ViewPagerAdapter(pageViews, GuideActivity.this, entryTag);
        viewPager.setAdapter(pagerAdapter);

        sharedUtils2 = new SharedUtils(context);
        skipView.setOnClickListener(new SkipClickListener(GuideActivity.this));
        initDots();

    }

    // 跳过引导页：tag为1时直接关闭，否则记录已引导并进入首页
    void skipGuide() {
        // With tag 1 the guide only closes, returning to the activity that started it. Otherwise
        // it stores isFirstIn as true, which makes WelcomeActivity open MainActivity on later
        // launches, then opens the main screen and closes itself.
        if (entryTag == 1) {
            finish();
        } else {
            sharedUtils2.putBoolean("isFirstIn", true);

            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    private ImageView[] dots = null;
    private ImageView dot = null;

    private void initDots() {
        // Fixed at 5 to match pageViews, because onPageSelected indexes dots by page position.
        dots = new ImageView[5];
        for (int i = 0; i < dots.length; i++) {
            dot = new ImageView(this);
            dot.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so neighbouring dots sit 30 px apart.
            params.setMargins(15, 5, 15, 5);
            dot.setLayoutParams(params);
            dots[i] = dot;

            // Page 0 starts as current, so its dot gets dotunselected and every other dot gets
            // dotselected, the same scheme onPageSelected applies.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dotunselected);
            } else {
                dots[i].setBackgroundResource(R.drawable.dotselected);
            }

            dotsLayout.addView(dots[i]);

        }

        // Registered only after the dots exist, because onPageSelected reads the array.
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, (position == dots.length - 1) + "------");
        // The last index is 4, so skip disappears on the final page and reappears when swiping
        // back.
        if (position == dots.length - 1) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
        }


        // Resets every dot, then overrides all but the current one: for position 2, dots[2] keeps
        // dotunselected and the other four get dotselected.
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(R.drawable.dotunselected);

            if (position != i) {
                dots[i].setBackgroundResource(R.drawable.dotselected);
            }
        }
    }
}
