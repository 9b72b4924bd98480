/*
 * Shows a discovery page: a column of product-catalog tiles above a grid of service catalogs,
 * loaded from "product/getFoundInfo". onViewCreated binds views, fades in a progress indicator and
 * starts the first load; swipe-to-refresh and tapping the empty view repeat the same request.
 * onSuccess parses SelectData, rebuilds the tiles and refills the grid adapter, then
 * onRequestFinish hides the progress and shows either the content or the empty view, based on
 * whether any reply has parsed so far. EventBus code 400 sets the unread count on the message menu
 * item.
 */
package com.solneren.jiae.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseFragment;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.originality.OriginalityListActivity;
import com.solneren.jiae.adapter.SelServiceAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.RecommendListData;
import com.solneren.jiae.model.SelectData;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.MessageActionProvider;
import com.solneren.jiae.view.ScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout commodityContainer;
    /**
     * Passed to sendSilentGet and checked in onSuccess to route the reply.
     */
    public final int foundInfoRequestCode = 100;
    /**
     * Null until the first successful parse and never reset, so after one success a later failed
     * request still shows the content.
     */
    SelectData selectData;
    /**
     * Both lists are replaced by the reply's lists in onSuccess and may become null if the reply
     * lacks them.
     */
    private List<RecommendListData> productCatalogs;
    private List<RecommendListData> serviceCatalogs;

    private ScrollGridView gridView;    //设计与服务上面的GridView
    View emptyView; //数据为空时显示的视图
    TextView emptyText;
    boolean firstShow;  //第一次显示动画的标量
    //下面定义的是对应中间旋转的那个icon图标
    View progressContainer;
    ImageView progressImage;
    //设置布局的GridViewAdapter
    private SelServiceAdapter serviceAdapter;
    private MessageActionProvider messageProvider;

    /**
     * Stops the swipe spinner and hides the progress view, then shows the empty view only while
     * selectData is still null.
     */
    @Override
    protected final void onRequestFinish(int requestCode) {
        super.onRequestFinish(requestCode);
        refreshLayout.setRefreshing(false);
        progressContainer.setVisibility(View.GONE);
        if (selectData == null) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data) {
        super.onSuccess(requestCode, data);
        if (requestCode == foundInfoRequestCode){
            //获取到一组设计与服务的信息
            selectData = JSON.parseObject(data.data, SelectData.class);
            productCatalogs = selectData.productCatalogList;
            serviceCatalogs = selectData.serviceCatalogList;
            // Old tiles and grid entries are cleared only when the new list is non-null, so a
            // reply missing a list keeps the previous content for that part.
            if (productCatalogs != null) {
                commodityContainer.removeAllViews();
            }
            if (serviceCatalogs!=null){
                serviceAdapter.clear();
            }
            if (productCatalogs != null) {
                for (int i = 0; i < productCatalogs.size(); i++) {
                    // One tile per product catalog, inflated with no parent and added with the
                    // container's default layout params.
                    View item = LayoutInflater.from(context).inflate(R.layout.listitem_select_commodity, null);
                    commodityContainer.addView(item);
                    ImageView imgType = (ImageView) item.findViewById(R.id.ivSelImg);
                    TextView tvTab = (TextView) item.findViewById(R.id.tvSelTitle);
                    final RecommendListData catalog = productCatalogs.get(i);
                    tvTab.setText(catalog.catalogName);
                    application.imageLoader.displayImage(catalog.imageUrl, imgType);
                    // Final copy of the loop index, captured by the listener.
                    final int position = i;
                    //商品类型点击事件
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // Only the first three tiles open OriginalityListActivity, each passing its
                            // own index as the initial position. Tiles past index 2 do nothing
                            // when tapped.
                            if (position==0){
                                intent = new Intent(context, OriginalityListActivity.class);
                                intent.putExtra(OriginalityListActivity.EXTRA_INITIAL_POSITION,  0);
                                startActivity(intent);
                            }else if (position==1){
                                intent = new Intent(context, OriginalityListActivity.class);
                                intent.putExtra(OriginalityListActivity.EXTRA_INITIAL_POSITION,  1);
                                startActivity(intent);
                            }else if (position==2){
                                intent = new Intent(context, OriginalityListActivity.class);
                                intent.putExtra(OriginalityListActivity.EXTRA_INITIAL_POSITION, 2);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
            //下面的内容显示设计与服务
            serviceAdapter.addAll((List) serviceCatalogs);
        }
    }

    public final void loadFoundInfo() {
        // No query parameters; code 100 routes the result to the parsing branch in onSuccess.
        sendSilentGet("product/getFoundInfo", null, BaseRespData.class, foundInfoRequestCode);    //获取发现页信息
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the same menu resource and message item as MineFragment.
        inflater.inflate(R.menu.menu_mine_list, menu);

        MenuItem item = menu.findItem(R.id.action_mine_message);
        messageProvider = (MessageActionProvider) MenuItemCompat.getActionProvider(item);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage message){
        if (message.getCode()==400){
            messageProvider.setUnreadCount((Integer) message.getData());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    //重写了onRefresh方法， 注意
    @Override
    public void onRefresh() {
        // Swipe callback; the spinner is stopped in onRequestFinish when the request ends.
        loadFoundInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        activity.setTitle("发现");
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        commodityContainer = (LinearLayout)view.findViewById(R.id.lyCommodity);
        gridView = (ScrollGridView) view.findViewById(R.id.gridview);
        emptyView = view.findViewById(android.R.id.empty);
        emptyText = (TextView) view.findViewById(R.id.txt_empty);
        progressContainer = view.findViewById(R.id.progressContainer);
        progressImage = (ImageView) view.findViewById(android.R.id.progress);
        refreshLayout.setOnRefreshListener(this);
        //初始化信息
        productCatalogs = new ArrayList<>();
        serviceCatalogs = new ArrayList<>();
        serviceAdapter = new SelServiceAdapter(context);
        gridView.setAdapter(serviceAdapter);
        gridView.setFocusable(false);

        // firstShow is set true right before the check, so this block runs on every view creation:
        // the progress view fades in while the content fades out and is hidden.
        firstShow = true;
        if (firstShow) {
            firstShow = false;
            progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            refreshLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            if (progressImage != null) {
                // The cast requires the progress image's background to be an AnimationDrawable;
                // otherwise it throws ClassCastException.
                AnimationDrawable background = (AnimationDrawable)progressImage.getBackground();
                if (background != null) {
                    background.start();
                }
            }
            progressContainer.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        //点击空视图时重新加载
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(true);
                loadFoundInfo();
            }
        });
        // First load; onRequestFinish later swaps the progress view for either the content or the
        // empty view.
        loadFoundInfo();    //用来获取设计与服务
    }
}
