/*
 * Shows the home feed as a list whose header holds an auto-scrolling image pager, its page
 * indicator and a row of category tiles. onViewCreated registers with EventBus, builds the header
 * and adapter in initView, then starts a refresh. onRefresh and onLoadMore both request
 * "getHomeInfo", and onSuccess appends the reply to the adapter and, for the first page only,
 * rebuilds the header. The pager advances through focusScrollHandler, which reschedules itself
 * every five seconds until onDestroyView clears pending messages and nulls focusPager. EventBus
 * messages can trigger a refresh, set the unread count on the menu's message provider, or scroll
 * the list to the top.
 */
package com.solneren.jiae.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.design.DesignDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.activity.home.originality.OriginalityListActivity;
import com.solneren.jiae.adapter.HomeAdapter;
import com.solneren.jiae.adapter.HomeFocusAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.HomeData;
import com.solneren.jiae.model.HomeFocusImgsData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.model.RecommendListData;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.CirclePageIndicator;
import com.solneren.jiae.view.HomeMessageActionProvider;
import com.solneren.jiae.view.MyViewPager;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class HomeFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Inflated in initView and added as a list header, so list click positions are offset by the
     * header count.
     */
    View headerView; //列表头部视图
    /**
     * Set to null in onDestroyView; the scroll handler checks for null, so a tick that arrives
     * after that does nothing.
     */
    MyViewPager focusPager;         //顶部滚动大图
    /**
     * Filled in onSuccess with one weighted tile per recommended catalog, and emptied first so a
     * refresh does not duplicate tiles.
     */
    private LinearLayout typeContainer;     //中间部分商品分类的布局
    /**
     * Rebound to focusPager each time a new focus adapter is set.
     */
    CirclePageIndicator pageIndicator;  //焦点位置图标
    private HomeAdapter homeAdapter;
    /**
     * Assigned in onCreateOptionsMenu; onEventMainThread calls it for code 400, so the menu must
     * exist before such an event arrives.
     */
    HomeMessageActionProvider messageProvider;

    //请求码
    public final int firstRequestCode = 100;
    public final int secondRequestCode = 101;
    public final int thirdRequestCode = 102;

    /**
     * 焦点图自动轮播
     */
    private Handler focusScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (focusPager != null && focusPager.getAdapter() != null && focusPager.getAdapter().getCount() > 0) {
                // Wraps back to the first page: with 4 pages, index 3 becomes (3 + 1) % 4 = 0.
                focusPager.setCurrentItem((focusPager.getCurrentItem() + 1) % focusPager.getAdapter().getCount());
                // Each tick schedules the next one. If the guard above fails, the chain stops
                // until scheduleNextFocusScroll() is called again.
                scheduleNextFocusScroll();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Removing the pending message first means repeated calls, such as one per refresh, leave at
     * most one tick queued instead of stacking timers.
     */
    final void scheduleNextFocusScroll(){
        // 5秒后发送下一次轮播消息
        focusScrollHandler.removeMessages(0);
        focusScrollHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    @Override
    public final void onSuccess(int requestCode, BaseRespData data) {
        super.onSuccess(requestCode, data);

        // Code 200 is the page-1 request from onRefresh and 300 is onLoadMore. Both append list
        // items, but only 200 rebuilds the header.
        if (requestCode==200 || requestCode==300) {
            // The response's data string is parsed with fastjson into HomeData before its list is
            // appended.
            HomeData homeData = JSON.parseObject(data.data, HomeData.class);
            //获取主页信息
            homeAdapter.addAll(homeData.mainInfoList);
            // Load-more follows whether this page's list is non-empty, so the first empty page
            // stops further paging.
            getRefreshView().setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(homeData.mainInfoList));

            if (requestCode==200) {
                //下面开始第一次加载滚动图
                List<HomeFocusImgsData> focusImages = homeData.focusImages;   //获取滚动图路径放入List中
                // A fresh adapter replaces the previous pages on each first-page load, and the
                // five-second timer is restarted.
                focusPager.setAdapter(new HomeFocusAdapter(context, focusImages));    //放入适配器中
                pageIndicator.setViewPager(focusPager);
                scheduleNextFocusScroll();

                //定义商品分类类别数量
                List<RecommendListData> recommendList = homeData.recommendList;
                typeContainer.removeAllViews();
                // Each tile gets width 0 and weight 1 so all tiles share the row equally; with
                // four catalogs each takes a quarter.
                for (int i = 0; i < recommendList.size(); i++) {
                    View item = LayoutInflater.from(context).inflate(R.layout.listitem_home_type, null);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.weight = 1;
                    typeContainer.addView(item, param);
                    ImageView imgType = (ImageView) item.findViewById(R.id.ivHomeTypeImg);
                    TextView tvTab = (TextView) item.findViewById(R.id.tvHomeTab);
                    //遍历要加载的列表
                    final RecommendListData catalog = recommendList.get(i);
                    tvTab.setText(catalog.catalogName);
                    application.imageLoader.displayImage(catalog.imageUrl, imgType);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null or empty catalogId shows a toast instead of opening the list.
                            if(!TextUtils.isEmpty(catalog.catalogId)) {
                                Intent intent = new Intent(context, OriginalityListActivity.class);
                                // The receiving activity must read this exact key string.
                                intent.putExtra("catalolgId", catalog.catalogId);   //将catalogId传递给活动OriginalityListActivity
                                startActivity(intent);
                            }else{
                                showToast("ID NULL");
                            }
                        }
                    });
                }


            }

        }
    }

    @Override
    public final void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        //注意列表的头部视图
        int realPos = position - getListView().getHeaderViewsCount();   //获得真实的位置
        // A tap on the header or on the load-more footer has no list item behind it.
        if (realPos < 0 || realPos >= homeAdapter.getCount()) return;
        MainInfoListData item = (MainInfoListData) homeAdapter.getItem(realPos);    //获得主页信息
        // Type "P" opens the originality details screen and "S" the design details screen; any
        // other type does nothing.
        if (TextUtils.equals("P", item.productType)) {
            startActivity(new Intent(context, OriginalityDetailsActivity.class).putExtra("productId", item.productId));
        } else if (TextUtils.equals("S", item.productType)) {
            startActivity(new Intent(context, DesignDetailsActivity.class).putExtra("productId", item.productId));
        }
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        // Requests the page after pageIndex, which the base class holds; after page 1 this asks
        // for pageNo 2 with 20 items, sent as code 300.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendSilentGet("getHomeInfo", params, BaseRespData.class, 300);
    }

    public void initView(View view) {
        //让第一个item为滚动图片的ViewPager
        headerView = LayoutInflater.from(context).inflate(R.layout.listitem_home_top, null);
        focusPager = (MyViewPager) headerView.findViewById(R.id.focusViewPager);
        //下面两个要对应起来
        pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.focusIndicator);
        typeContainer = (LinearLayout) headerView.findViewById(R.id.lyHomeType);
        //设置ListView的头
        getListView().addHeaderView(headerView);

        //分割线也可以修改
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setDividerHeight((int) AppUtils.scaleByDensity(10));

        homeAdapter = new HomeAdapter(context);
        setListAdapter(homeAdapter);

    }

    @Override
    public void onClick(View v) {
        // Only lySearch is handled, and it shows a toast; other ids fall through.
        switch (v.getId()){
            case R.id.lySearch:
                showToast("search");
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home_list, menu);

        MenuItem item = menu.findItem(R.id.action_home_message);
        // The cast requires the menu resource to declare HomeMessageActionProvider for this item.
        messageProvider = (HomeMessageActionProvider) MenuItemCompat.getActionProvider(item);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        //注意执行方法的顺序
        focusScrollHandler.removeMessages(0);
        focusPager = null;
        // Pairs with the register call in onViewCreated, so events stop reaching a fragment that
        // has no view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(EventMessage message){
        // Code 200 shows the refresh spinner and reloads page 1, 400 takes an Integer payload as
        // the unread count, and 8888 scrolls to the top; a non-Integer payload for 400 throws
        // ClassCastException.
        if (message.getCode()==200){
            getRefreshView().setRefreshing(true);
            onRefresh();
        }else if (message.getCode()==400){
            messageProvider.setUnreadCount((Integer) message.getData());
        }else if (message.getCode()==8888){
            //滚动到顶部
            getRefreshView().getRefreshableView().smoothScrollToPosition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, consuming the selection without acting on it.
        return true;
    }

    @Override
//    手动刷新时启动异步任务
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        sendSilentGet("getHomeInfo", params, BaseRespData.class, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // homeAdapter is created in initView during onViewCreated, which runs before onResume; the
        // collect state is refreshed on every resume.
        homeAdapter.updateCollectStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before startRefresh so events raised during the first load reach this
        // fragment.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        initView(view);
        startRefresh();  //开始刷新
    }

}
