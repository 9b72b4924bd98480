/*
 * Shows the creative products as tabs, one per catalog, with a cart badge in the layout. onCreate
 * requests the catalog list (code 100); its reply creates an OriginalityAdapter over the
 * ViewPager, links the TabLayout and opens the starting tab. A logged-in user's cart count is
 * requested under code 101 and fetched again whenever events 103, 104 or 112 arrive.
 */
package com.solneren.jiae.activity.home.originality;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.OriginalityAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.CartData;
import com.solneren.jiae.model.RecommendListData;
import com.solneren.jiae.model.SelectData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 创意商品
 */

public class OriginalityListActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
	/**
	 * Int extra: index of the tab to open.
	 */
	public static final String EXTRA_INITIAL_POSITION = "currentitem";
	/**
	 * Request code for the catalog list reply handled in onSuccess.
	 */
	private final int catalogRequestCode = 100;
	CartData cartData;
	private TabLayout tabLayout;
	private FrameLayout cartLayout;
	private TextView cartNumText;
	private List<RecommendListData> recommendList;
	/**
	 * Starting tab from EXTRA_INITIAL_POSITION, defaulting to 0; a matching initialCatalogId
	 * overrides it once the catalogs load.
	 */
	private int initialItem;
	/**
	 * String extra "catalolgId" (spelt so by the home screen): the tab whose catalogId matches is
	 * opened instead of initialItem.
	 */
	private String initialCatalogId;
	private ViewPager viewPager;

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_originality);
		EventBus.getDefault().register(this);
		disableSwipeBack();
		initialItem = getIntent().getIntExtra(EXTRA_INITIAL_POSITION, 0);
		initialCatalogId = getIntent().getStringExtra("catalolgId");
		toolbarTitle.setText("创意商品");
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.initTabs();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		cartLayout = (FrameLayout) findViewById(R.id.rlCartList);
		cartNumText = (TextView) findViewById(R.id.tvCartNum);
		cartLayout.setOnClickListener(this);
		toolbar.setOnMenuItemClickListener(this);

		recommendList = new ArrayList<>();
		// The tabs can only be built after this reply, since the adapter needs the catalog list.
		sendGet("product/getFoundInfo", null, BaseRespData.class, catalogRequestCode, false);
		if (application.isLoggedIn()) {
			loadCartInfo();
		}
	}

	private void loadCartInfo() {
		sendGet("ShoppingCart/cartInfo", null, BaseRespData.class, 101);
	}

	@Override protected final void onSuccess(final int requestCode, final BaseRespData resp) {
		super.onSuccess(requestCode, resp);
		if (requestCode == catalogRequestCode) {
			final SelectData data = JSON.parseObject(resp.data, SelectData.class);
			recommendList = data.productCatalogList;
			viewPager.setAdapter(new OriginalityAdapter(getSupportFragmentManager(), recommendList));
			tabLayout.setupWithViewPager(viewPager);
			// The loop does not stop at a match, so with duplicate catalogIds the last one wins;
			// with catalogs a, b, c and "b" requested, tab 1 opens, and with no match the extra's
			// index is kept.
			for (int i = 0; i < recommendList.size(); i++) {
				if (initialCatalogId != null && initialCatalogId.equals(recommendList.get(i).catalogId)) {
					initialItem = i;
				}
			}
			viewPager.setCurrentItem(initialItem);
		} else if (requestCode == 101) {
			final String cartInfo = JSON.parseObject(resp.data).getString("cartInfo");
			// An empty cartInfo leaves the cart layout and badge as they were; a quantity of 0
			// hides only the badge.
			if (!TextUtils.isEmpty(cartInfo)) {
				cartData = JSON.parseObject(cartInfo, CartData.class);
				cartLayout.setVisibility(View.VISIBLE);
				if (cartData != null && cartData.quantity != 0) {
					cartNumText.setVisibility(View.VISIBLE);
					cartNumText.setText(cartData.quantity + "");
				} else {
					cartNumText.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override public final boolean onMenuItemClick(final MenuItem item) {
		return false;
	}

	@Override public void onClick(final View v) {
		if (!JApplication.isFastClick()) {
			switch (v.getId()) {
				case R.id.rlCartList:
					startActivity(new Intent(context, ShoppingCartListActivity.class));
					break;
			}
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(final EventMessage event) {
		// These event codes mean the cart may have changed, so the badge count is requested again.
		if (event.getCode() == 103 || event.getCode() == 112 || event.getCode() == 104) {
			loadCartInfo();
		}
	}
}
