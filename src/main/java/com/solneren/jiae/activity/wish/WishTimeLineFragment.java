/*
 * Shows the wish-list images as a paged time-line list. Once the view exists it registers for
 * events and attaches timeLineAdapter, and it refreshes only for a logged-in user. A refresh asks
 * for page 1 (code 200) and load-more for the page after pageIndex (code 300), both with 20 items.
 * Each reply's pictureList is parsed and handed to GroupWishImagesTask along with this fragment.
 * Events 103 and 302 start a new refresh, and event 104 resets the adapter.
 */
package com.solneren.jiae.activity.wish;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.adapter.WishTimeLineAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.WishImageInfo;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import java.util.List;

import de.greenrobot.event.EventBus;

public class WishTimeLineFragment extends BaseListFragment
{
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reaching a destroyed view
        // are avoided.
        EventBus.getDefault().register(this);
        timeLineAdapter = new WishTimeLineAdapter(context);
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setDividerHeight((int) AppUtils.scaleByDensity(5));
        setListAdapter(timeLineAdapter);
        // Without a login no request starts; onRefresh reads the user's wish-list id.
        if (application.isLoggedIn())
            startRefresh();
    }

    @Override
    public void onDestroyView()
    {
        // Registration happens again in onViewCreated if the view is re-created.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh()
    {
        RequestParams params = new RequestParams();
        params.put("wishListId", JApplication.getInstance().getUserInfo().getWishListId());
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("wishlist/imagelist", params, BaseRespData.class, 200);
    }

    @Override
    public final void onLoadMore()
    {
        RequestParams params = new RequestParams();
        params.put("wishListId", JApplication.getInstance().getUserInfo().getWishListId());
        // pageIndex is inherited: with pageIndex 2 this asks for page 3.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("wishlist/imagelist", params, BaseRespData.class, 300);
    }

    @Override
    protected final void onSuccess(int requestCode, BaseRespData data)
    {
        super.onSuccess(requestCode, data);
        if (requestCode == 200 || requestCode == 300)
        {
            JSONObject jsonObject = JSON.parseObject(data.data);
            String dataString = jsonObject.getString("pictureList");
            List<WishImageInfo> imageList = JSON.parseArray(dataString, WishImageInfo.class);
            new GroupWishImagesTask(this, imageList).execute();
            // An empty page turns load-more off.
            getRefreshView().setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(imageList));
        }
    }

    public void onEventMainThread(EventMessage event)
    {
        // WishImagePagerActivity posts 302 after a delete, so the time line reloads from page 1.
        if (event.getCode() == 103 || event.getCode() == 302)
        {
            startRefresh();
        }
        else if (event.getCode() == 104)
        {
            timeLineAdapter.reset();
        }
    }

    /**
     * Package-private, so other classes in this package such as GroupWishImagesTask can reach it.
     */
    WishTimeLineAdapter timeLineAdapter;
}
