/*
 * Shows one designer's station: a list header with the station's name, nickname, area,
 * description, background and avatar, followed by a paged list of services. onCreate inflates and
 * measures the header, attaches the adapter and requests the first page; onRefresh and onLoadMore
 * send the same GET with request codes 200 and 300, and onSuccess fills the header and appends the
 * page's services. onScroll fades the toolbar from transparent to black as the header scrolls
 * away, using the header height that StationHeaderLayoutListener stores once layout is done. The
 * helper listeners reach into the package-visible designer, headerView and headerHeight fields.
 */
package com.solneren.jiae.activity.home.design;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.message.MessageActivity;
import com.solneren.jiae.activity.home.originality.OriginalityDetailsActivity;
import com.solneren.jiae.adapter.StationServiceAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.DesignerStation;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DesignStationActivity extends BaseListActivity implements
        Toolbar.OnMenuItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Taken from the "designerId" intent extra and sent with every page request.
     */
    private String designerId;
    private StationServiceAdapter serviceAdapter;

    private ImageView backgroundImage;
    private TextView nameView;
    private TextView nicknameView;
    private ImageView avatarView;
    private TextView descView;

    /**
     * Null until the first successful response, so the message menu action does nothing before
     * data has loaded.
     */
    DesignerStation designer;

    /**
     * {@link #headerView}布局高度
     */
    float headerHeight;
    /**
     * actionBar高度
     */
    private float actionBarHeight;

    /**
     * Shared with StationHeaderLayoutListener, which reads its height after layout.
     */
    View headerView;

    /**
     * Starts this screen for the given designer; onCreate reads the id back from the same
     * "designerId" extra.
     */
    public static void start(Context context, String designerId) {
        Intent intent = new Intent(context, DesignStationActivity.class);
        intent.putExtra("designerId", designerId);
        context.startActivity(intent);
    }

    /**
     * The passed layout id is ignored and the station layout is always used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_home_designer_station);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subtracted from the header height in onScroll, so the toolbar is fully opaque once the
        // part of the header below the toolbar has scrolled past.
        actionBarHeight = getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        toolbarTitle.setText("");
        toolbar.setNavigationIcon(R.drawable.ic_backward_white);
        toolbar.setBackgroundResource(R.drawable.gradient_top_bg);
        toolbarDivider.setVisibility(View.GONE);

        // Inflated against listView without attaching, so it gets list layout params;
        // addHeaderView attaches it below.
        headerView = getLayoutInflater().inflate(
                R.layout.listview_designer_station_header, listView, false);
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new StationHeaderLayoutListener(this));
        backgroundImage = (ImageView) headerView
                .findViewById(R.id.img_station_background);
        nameView = (TextView) headerView.findViewById(R.id.txt_station_name);
        nicknameView = (TextView) headerView
                .findViewById(R.id.txt_designer_nickname);
        avatarView = (ImageView) headerView
                .findViewById(R.id.img_designer_avatar);
        descView = (TextView) headerView.findViewById(R.id.txt_station_desc);
        // Added as a non-selectable header, which shifts every service row's list position by one.
        listView.addHeaderView(headerView,
                null, false);

        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // A 10 dp transparent gap between rows, converted to pixels by density.
        listView.setDividerHeight((int) AppUtils.scaleByDensity(10.0F));

        toolbar.setOnMenuItemClickListener(this);
        pullToRefreshView.setOnScrollListener(this);
        // Read before the first request is started, because onRefresh sends this id.
        designerId = getIntent().getStringExtra("designerId");
        serviceAdapter = new StationServiceAdapter(context);
        setListAdapter(serviceAdapter);
        startRefresh();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_design_station, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data) {
        super.onSuccess(requestCode, data);
        // 200 is the refresh request and 300 is load-more; both replace the header, and the page's
        // services are appended (a refresh has emptied the list first).
        if (requestCode == 200 || requestCode == 300) {
            // data.data is a JSON string whose "designerInfo" object is parsed into the
            // DesignerStation.
            designer = JSON.parseObject(JSON
                    .parseObject(data.data).getString("designerInfo"), DesignerStation.class);
            nameView.setText(designer.siteName);
            // Nickname and area share one view, separated by a tab.
            nicknameView.setText(designer.nickname + "\t" + designer.designerArea);
            descView.setText(designer.description);
            ImageLoader.getInstance().displayImage(designer.siteFace, backgroundImage);
            ImageLoader.getInstance().displayImage(designer.avatarUrl, avatarView);
            serviceAdapter.addAll(designer.serviceList);
            // Load-more stays enabled only while the returned page still has services, so an empty
            // page stops further paging.
            pullToRefreshView.setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(designer.serviceList));
            // The avatar becomes clickable only after station data has arrived.
            avatarView.setOnClickListener(new StationAvatarClickListener(DesignStationActivity.this));
        }
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Converts the list position to an adapter index; with one header, tapping the third
        // service (list position 3) reads adapter item 2.
        position -= listView.getHeaderViewsCount();
        MainInfoListData data = serviceAdapter.getItem(position);
        // Type "P" opens OriginalityDetailsActivity and "S" opens DesignDetailsActivity, both with
        // the productId; any other type does nothing.
        if (TextUtils.equals("P", data.productType)) {
            startActivity(new Intent(context, OriginalityDetailsActivity.class).putExtra("productId", data.productId));
        } else if (TextUtils.equals("S", data.productType)) {
            startActivity(new Intent(context, DesignDetailsActivity.class).putExtra("productId", data.productId));
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_design_station_message && designer != null) {
            // 不能给自己的小站发消息
            if (!TextUtils.equals(application.getUserInfo().getUserId(), designer.designerUserId)) {
                startActivity(new Intent(context, MessageActivity.class).putExtra("designerUserId", designer.designerUserId)
                        .putExtra("avatar", designer.avatarUrl).putExtra("nickname", designer.nickname));
            } else {
                showToast("不能和自己对话");
            }
        }
        return false;
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("designerId", designerId);
        // Requests the page after the current pageIndex; code 300 marks the response as load-more in
        // onSuccess.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("designer/getPersonalSiteInfo", params, BaseRespData.class, 300, true, "正在获取小站信息");
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("designerId", designerId);
        // A refresh always asks for page 1; both requests use a page size of 20.
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("designer/getPersonalSiteInfo", params, BaseRespData.class, 200, true, "正在获取小站信息");
    }

    @Override
    public void onResume() {
        super.onResume();
        serviceAdapter.refresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        float scrollY;
        // The scroll distance is estimated from the first visible child, since a ListView does not
        // report a total scroll offset.
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            scrollY = 0;
        } else {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = firstChild.getTop();

            float headerVisibleHeight = 0;
            // Once position 0 has scrolled out, the header is counted as fully passed, at its
            // measured height.
            if (firstVisiblePosition > 0)
                headerVisibleHeight = headerHeight;

            // Assumes each row above the first visible child is as tall as that child; with
            // headerHeight 600, the child at position 2 being 200 tall and its top at -50, scrollY
            // = 600 + 400 + 50 = 1050.
            scrollY = headerVisibleHeight
                    + (firstChild.getHeight() * firstVisiblePosition + -top);
        }
        // The height of the header part left below the toolbar; with headerHeight 600 and
        // actionBarHeight 168 it is 432.
        float normalHeaderHeight = headerHeight - actionBarHeight;   //代替最上面标题栏高度
        // 0~1，页面1/2已滑过，则为0.5
        float sub = 1 - Math.max(
                (normalHeaderHeight - scrollY) / normalHeaderHeight, 0);
        // With normalHeaderHeight 432, scrollY 216 gives sub 0.5 and alpha 127, and any scrollY of
        // 432 or more clamps to alpha 255.
        toolbar.setBackgroundColor(android.graphics.Color.argb((int) (sub * 255), 0, 0, 0));
    }
}
