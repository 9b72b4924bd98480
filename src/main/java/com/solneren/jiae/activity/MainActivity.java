/*
 * Hosts four bottom tabs (home, select, wish, mine) in MyFragmentTabHost and adapts the toolbar to
 * the selected tab in onTabChanged. It registers on the default EventBus in onCreate and
 * unregisters in onDestroy; event code 103 reinitializes ImManager and reloads favourites.
 * loadFavourites sends a GET with request code 1000, and onSuccess turns the reply's imageUrls
 * into the application's wish list and posts event 200. Back presses return to the home tab first
 * and exit only on a second press within two seconds.
 */
package com.solneren.jiae.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.search.SearchFragment;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.wish.WishTimeLineFragment;
import com.solneren.jiae.fragment.HomeFragment;
import com.solneren.jiae.fragment.MineFragment;
import com.solneren.jiae.fragment.SelectFragment;
import com.solneren.jiae.im.ImManager;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.MyFragmentTabHost;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

    /**
     * Time of the last back press on the home tab, in milliseconds; 0 means there has been none
     * yet.
     */
    private long lastBackPressTime = 0;
    private LinearLayout searchLayout;
    MyFragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        disableSwipeBack();
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setupTabs(context, getSupportFragmentManager());
        // Tab order fixes the indexes: home is 0, which onBackPressed and TabClickListener rely
        // on.
        tabHost.addFragmentTab(tabHost.newTabSpec("home").setIndicator(createTabView("首页", R.drawable.selector_tab_home)), HomeFragment.class);
        tabHost.addFragmentTab(tabHost.newTabSpec("select").setIndicator(createTabView("发现", R.drawable.selector_tab_select)), SelectFragment.class);
        tabHost.addFragmentTab(tabHost.newTabSpec("wish").setIndicator(createTabView("心愿单", R.drawable.selector_tab_wish)), WishTimeLineFragment.class);
        tabHost.addFragmentTab(tabHost.newTabSpec("mine").setIndicator(createTabView("我的", R.drawable.selector_tab_mine)), MineFragment.class);
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        
        // Replacing the first indicator's click listener bypasses the widget's own tab switch, so
        // TabClickListener switches to home itself and posts event 8888 when home is already
        // current.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(new TabClickListener(this));
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        searchLayout = (LinearLayout) findViewById(R.id.lySearch);
        searchLayout.setOnClickListener(this);
        EventBus.getDefault().register(this);
        tabHost.setOnTabChangedListener(this);
        // The listener was set after the home tab became current, so the home toolbar styling is
        // applied by this direct call.
        onTabChanged("home");
        loadFavourites();

        // Only logged-in users start the IM connection here; a later event 103 can start it too.
        if (application.isLoggedIn()) {
            ImManager.getInstance().initialize(context);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is needed because the bus keeps a reference to this activity.
        EventBus.getDefault().unregister(this);
        ImManager.getInstance().destroy(getApplicationContext());
        super.onDestroy();
    }

    private View createTabView(String text, int icon) {
        View view = getLayoutInflater().inflate(R.layout.tabitem, null);
        TextView titleTv = (TextView) view.findViewById(android.R.id.text1);
        titleTv.setText(text);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        // Zero width with weight 1 lets the four indicators share the widget's width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onBackPressed() {
        if (tabHost.getCurrentTab() == 0) {
            long now = System.currentTimeMillis();
            // Example: a press at 0 ms shows the toast, a press at 1500 ms exits, and a press at
            // 2500 ms instead shows the toast again and restarts the window.
            if (now - lastBackPressTime < 2000) {
                finish();
            } else {
                showToast("再按一次返回键退出程序");
                lastBackPressTime = now;
            }
        } else {
            // Back from any other tab returns to home instead of leaving.
            tabHost.setCurrentTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lySearch:
                new SearchFragment().show(getSupportFragmentManager(), "");
                break;
        }
    }

    public void onEventMainThread(EventMessage event) {
        if (event.getCode() == 103) {
            ImManager.getInstance().initialize(getApplicationContext());
            loadFavourites();
        }
    }

    /**
     * TabHost改变
     *
     * @param tabId
     */
    @Override
    public void onTabChanged(String tabId) {
        TagUtils.hideLoading();
        if (TextUtils.equals(tabId, "home")) {
            findViewById(R.id.lySearch).setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.style_color_primary));
            toolbarTitle.setVisibility(View.GONE);
            toolbarDivider.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            findViewById(R.id.lySearch).setVisibility(View.GONE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarDivider.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            if (TextUtils.equals(tabId, "select")) {
                setTitle("发现");
            } else if (TextUtils.equals(tabId, "wish")) {
                // Without a login the wish tab still opens and gets its title, but LoginActivity
                // is started over it.
                if (!application.isLoggedIn()) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                setTitle("心愿单");
            } else if (TextUtils.equals(tabId, "mine")) {
                setTitle("我的");
            }
        }
    }

    /**
     * 心愿单列表
     */
    private void loadFavourites() {
        if (application.isLoggedIn()) {
            RequestParams params = new RequestParams();
            // Sends only when logged in, since the wish list id comes from the stored user info.
            params.put("wishListId", application.getUserInfo().getWishListId());
            sendGet("wishlist/getFavouriteList", params, BaseRespData.class, 1000, true);
        }
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data) {
        super.onSuccess(requestCode, data);
        if (requestCode == 1000) {
            try {
                // Expects data.data as a JSON object whose imageUrls field is a string array; a
                // parsing error is printed, the current wish list stays as it was, and no event
                // 200 is posted.
                JSONObject json = JSON.parseObject(data.data);
                List<String> imageList = JSON.parseArray(json.getString("imageUrls"), String.class);
                application.replaceWishList(imageList);
                EventBus.getDefault().post(new EventMessage(200, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
