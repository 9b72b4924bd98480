/*
 * Shows a paged list of services filtered by a catalog, with an end-side drawer of catalogs and a
 * menu toggle between two list adapters. On create it requests the drawer's catalog entries (code
 * 101) and starts a refresh. A refresh asks for page 1 (code 200) and load-more asks for the next
 * page (code 300), and onSuccess appends each page to the adapter for the current viewMode.
 * Switching mode copies the items of the active adapter into the other one before swapping it in.
 * Picking a catalog, or an event with code 200, reloads the list.
 */
package com.solneren.jiae.activity.select;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.adapter.CatalogListAdapter;
import com.solneren.jiae.adapter.HomeAdapter;
import com.solneren.jiae.adapter.SelectListTwoAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.model.SelectListData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 精选列表页面
 */
public class SelectListActivity extends BaseListActivity implements Toolbar.OnMenuItemClickListener
{
    /**
     * Package-private, like catalogId and catalogAdapter, so CatalogItemClickListener can close
     * the drawer and change the filter.
     */
    DrawerLayout drawerLayout;
    private ListView drawerList;
    private TextView drawerTitle;
    private HomeAdapter homeAdapter;
    private SelectListTwoAdapter twoColumnAdapter;
    private String title;
    String catalogId;
    /**
     * 1 shows homeAdapter and 2 shows twoColumnAdapter; only the adapter for this mode receives
     * newly loaded pages.
     */
    private int viewMode = 1;
    CatalogListAdapter catalogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerTitle = (TextView) findViewById(R.id.drawer_title);
        // Rows are separated by a transparent gap of AppUtils.scaleByDensity(10) pixels rather
        // than a drawn divider.
        pullToRefreshView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshView.getRefreshableView().setDividerHeight((int) AppUtils.scaleByDensity(10));
        toolbar.setOnMenuItemClickListener(this);
        // catalogClickListener is set by a field initializer, so it already exists when onCreate
        // runs.
        drawerList.setOnItemClickListener(catalogClickListener);
        title = getIntent().getStringExtra("title");
        // getStringExtra returns null when the extra is absent, and the value is sent as-is in
        // every list and catalog request.
        catalogId = getIntent().getStringExtra("catalogId");
        setTitle(title);
        drawerTitle.setText(title);
        homeAdapter = new HomeAdapter(this);
        twoColumnAdapter = new SelectListTwoAdapter(this);
        catalogAdapter = new CatalogListAdapter(context);
        drawerList.setAdapter(catalogAdapter);
        setListAdapter(homeAdapter);
        showListLoading();
        // The catalog request below is sent separately under contentRequestCode, so its reply
        // takes the other branch of onSuccess.
        startRefresh();
        RequestParams params = new RequestParams();
        params.put("catalogId", catalogId);
        sendGet("services/serviceContents", params, BaseRespData.class, contentRequestCode, false);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Whatever layout id is passed in is ignored and activity_select_list is used, so the
        // drawer, list and title views found in onCreate come from that layout.
        super.setContentView(R.layout.activity_select_list);
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data)
    {
        super.onSuccess(requestCode, data);
        // 200 is a refresh and 300 a load-more; both append to the adapter of the current mode
        // only.
        if (requestCode == 200 || requestCode == 300)
        {
            SelectListData listData = JSON.parseObject(data.data, SelectListData.class);
            // An empty page turns load-more off; a page with items keeps it on.
            pullToRefreshView.setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(listData.serviceList));
            if (viewMode == 1)
                homeAdapter.addAll(listData.serviceList);
            else if (viewMode == 2)
                twoColumnAdapter.addAll(listData.serviceList);
        }
        else if (requestCode == contentRequestCode)
        {
            SelectListData listData = JSON.parseObject(data.data, SelectListData.class);
            // A missing body or screeningList leaves the drawer unchanged.
            if (listData != null && listData.screeningList != null)
                catalogAdapter.addAll(listData.screeningList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_select_list, menu);
        // invalidateOptionsMenu rebuilds the menu through here, so the toggle icon follows
        // viewMode: downward in mode 1, gridselected in mode 2.
        if (viewMode == 1)
            menu.findItem(R.id.action_select_list).setIcon(R.drawable.downward);
        else if (viewMode == 2)
            menu.findItem(R.id.action_select_list).setIcon(R.drawable.gridselected);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        if (item.getItemId() == R.id.action_select_classify)
        {
            drawerLayout.openDrawer(Gravity.END);
        }
        else if (item.getItemId() == R.id.action_select_list)
        {
            // Any mode other than 1 becomes 1, so viewMode stays within 1 and 2.
            if (viewMode == 1)
                viewMode = 2;
            else
                viewMode = 1;
            invalidateOptionsMenu();
            // The first visible row index is carried to the new adapter: if row 8 was at the top,
            // setSelection(8) is called after the swap.
            if (viewMode == 1)
            {
                int position = listView.getFirstVisiblePosition();
                homeAdapter.clear();
                // The target adapter is cleared and refilled from the one being left, so it holds
                // every page loaded so far.
                homeAdapter.addAll(twoColumnAdapter.getItems());
                setListAdapter(homeAdapter);
                listView.setSelection(position);
            }
            else if (viewMode == 2)
            {
                int position = listView.getFirstVisiblePosition();
                twoColumnAdapter.clear();
                twoColumnAdapter.addAll(homeAdapter.getItems());
                setListAdapter(twoColumnAdapter);
                listView.setSelection(position);
            }
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onRefresh()
    {
        RequestParams params = new RequestParams();
        params.put("catalogId", catalogId);
        // Refresh sends page 1 and load-more sends pageIndex + 1, both with 20 items. For
        // example, pageIndex 1 means load-more asks for page 2.
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        // Request code 200 routes the reply into the refresh branch of onSuccess.
        sendGet("services/serviceList", params, BaseRespData.class, 200, false);
    }

    @Override
    public final void onLoadMore()
    {
        RequestParams params = new RequestParams();
        params.put("catalogId", catalogId);
        // pageIndex is inherited: with pageIndex 3 this asks for page 4, and code 300 marks the
        // reply as a load-more.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("services/serviceList", params, BaseRespData.class, 300, false);
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The tapped item must be a MainInfoListData; its productId opens the design details page.
        DesignDetailsActivity.start(context, ((MainInfoListData) adapter.getItem(position)).productId);
    }

    private AdapterView.OnItemClickListener catalogClickListener = new CatalogItemClickListener(this);

    /**
     * EventBus calls this on the main thread; code 200 shows the refresh spinner and reloads page
     * 1 for the current catalogId.
     */
    public void onEventMainThread(EventMessage event)
    {
        if (event.getCode() == 200)
        {
            pullToRefreshView.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only homeAdapter is asked to update its collect status on resume.
        homeAdapter.updateCollectStatus();
    }

    @Override
    protected void onDestroy()
    {
        // Matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Request code for the catalog list sent in onCreate; its reply fills catalogAdapter.
     */
    public final int contentRequestCode = 101;
    public int selectedIndex = 0;
}
