package com.solneren.jiae.activity.home.originality;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseListFragment;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.adapter.ProductListAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.model.ProductListData;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.loopj.android.http.RequestParams;

/**
 * 创意列表
 *
 * @see OriginalityListActivity
 */
public class OriginalityFragment extends BaseListFragment implements View.OnClickListener {
	ProductListAdapter productAdapter;
	private String catalogId;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with a "catalogId" argument.
		catalogId = getArguments().getString("catalogId");
	}

	@Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		productAdapter = new ProductListAdapter(context);
		setListAdapter(productAdapter);
		showLoading();
		// onRefresh asks for page 1 under code 200; onLoadMore asks for the next page under code
		// 300.
		startRefresh();
	}

	@Override public void onRefresh() {
		final RequestParams params = new RequestParams();
		params.put("catalogId", catalogId);
		params.put("pageNo", "1");
		params.put("pageSize", 20);
		sendSilentGet("product/productList", params, BaseRespData.class, 200);
	}

	@Override protected final void onSuccess(final int requestCode, final BaseRespData resp) {
		super.onSuccess(requestCode, resp);
		// The first page and later pages are both appended to the adapter. Loading more stays on
		// only while the last page returned products. A reply reaching a tab whose view is gone
		// (the pager detached it) is ignored, as BaseListFragment does.
		if ((requestCode == 200 || requestCode == 300) && isAdded()) {
			final ProductListData data = JSON.parseObject(resp.data, ProductListData.class);
			productAdapter.addAll(data.productList);
			getRefreshView().setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(data.productList));
		}
	}

	@Override
	public final void onListItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		final MainInfoListData productData = (MainInfoListData) productAdapter.getItem(position);
		startActivity(new Intent(context, OriginalityDetailsActivity.class).putExtra("productId", productData.productId));
	}

	@Override
	public final void onLoadMore() {
		final RequestParams params = new RequestParams();
		params.put("catalogId", catalogId);
		// Pages hold 20 items; with pageIndex at 2 this asks for page 3.
		params.put("pageNo", pageIndex.intValue() + 1);
		params.put("pageSize", 20);
		sendSilentGet("product/productList", params, BaseRespData.class, 300);
	}

	@Override public void onClick(final View v) {
		if (!JApplication.isFastClick())
			v.getId();
	}
}
