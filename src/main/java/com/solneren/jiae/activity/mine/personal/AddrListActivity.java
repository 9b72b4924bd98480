/*
 * Shows the user's delivery addresses in a swipe-menu list, loaded from user/getAddressList with
 * request code 100. A footer holds the empty-state view and an add button that opens
 * IncreaseAddrActivity in add mode. Choosing swipe-menu item 0 on a row deletes that address on
 * the server with request code 101, and that reply reloads the list. Event 110 on the bus also
 * reloads it. When started with isupdateAddr true, tapping a row posts event 113 carrying that
 * address and closes the screen.
 */
package com.solneren.jiae.activity.mine.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.AddrListAdapter;
import com.solneren.jiae.model.AddrListData;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuCreator;
import com.solneren.jiae.view.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 收货地址列表
 */
public class AddrListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener {

    private SwipeMenuListView listView;

    private LinearLayout emptyView;
    private LinearLayout addAddrLayout;

    /**
     * Read from the isupdateAddr extra, default false; only true makes row taps pick an address.
     */
    private boolean isUpdateAddr;
    /**
     * Holds the rows last loaded. onItemClick and onMenuItemClick index into it by list position,
     * so it has to match what the adapter shows.
     */
    private List<AddrListData> addrList;

    private AddrListAdapter adapter;
    SwipeMenuCreator menuCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_list);
        // Registered so onEventMainThread can reload the list; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        toolbarTitle.setText("收货地址");
        initView();

        isUpdateAddr = getIntent().getBooleanExtra("isupdateAddr", false);

        addrList = new ArrayList<>();
        adapter = new AddrListAdapter(context);
        listView.setAdapter(adapter);

        menuCreator = new AddrMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        loadAddressList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        listView = (SwipeMenuListView) findViewById(R.id.listview);
        // The footer is inflated without a parent and added after the rows, so the empty-state
        // view and the add button both sit below the last address.
        View footView = getLayoutInflater().inflate(R.layout.include_addr_list_foot_view, null);
        emptyView = (LinearLayout) footView.findViewById(android.R.id.empty);
        addAddrLayout = (LinearLayout) footView.findViewById(R.id.lyInCreaseAddr);
        listView.addFooterView(footView);

        addAddrLayout.setOnClickListener(this);
    }

    private void loadAddressList() {
        sendGet("user/getAddressList", null, BaseRespData.class, 100);
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData respData) {
        super.onSuccess(requestCode, respData);
        switch (requestCode) {
            case 100:
                // The response data is a JSON object; its addressList value is turned back into
                // text and then parsed as a list of AddrListData.
                String data = JSON.parseObject(respData.data).get("addressList").toString();
                // The adapter is cleared before new rows are added, so a reload after an add or
                // delete doesn't append duplicates; when the old list is empty the adapter has
                // nothing to clear.
                if (addrList.size() != 0) {
                    adapter.clear();
                }
                // addrList is replaced rather than merged, so list positions line up with the
                // fresh adapter rows.
                addrList = JSON.parseArray(data, AddrListData.class);
                if (addrList.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                adapter.addAll(addrList);
                break;
            // Code 101 is the delete request from onMenuItemClick; the list is fetched again
            // instead of removing the row locally.
            case 101:
                loadAddressList();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread; code 110 is posted by IncreaseAddrActivity after a
     * successful add or update.
     */
    public void onEventMainThread(EventMessage message) {
        switch (message.getCode()) {
            case 110:
                loadAddressList();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Without isUpdateAddr, a tap does nothing; nor does a tap on the footer, past the rows.
        if (isUpdateAddr && position < addrList.size()) {
            // Event 113 hands the tapped AddrListData to whichever subscriber awaits the choice,
            // then the screen closes.
            EventBus.getDefault().post(new EventMessage(113, addrList.get(position)));
            finish();
        }
    }

    @Override
    public boolean onMenuItemClick(int position, int index) {
        // Only menu item 0 does anything: it deletes the address at that position.
        switch (index) {
            case 0:
                String addrId = addrList.get(position).addressId;

                RequestParams params = new RequestParams();
                params.put("addressId", addrId);
                // Request code 101 sends the reply to onSuccess, which reloads the list.
                sendGet("user/deleteAddressInfo", params, BaseRespData.class, 101, true, "正在删除地址");
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A click is acted on only when JApplication.isFastClick() returns false.
        if (!JApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.lyInCreaseAddr:
                    // isUpdate 0 puts IncreaseAddrActivity in add mode.
                    startActivity(new Intent(context, IncreaseAddrActivity.class).putExtra("isUpdate", 0));
                    break;
            }
        }

    }
}
