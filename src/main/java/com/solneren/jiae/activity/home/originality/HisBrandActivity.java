/*
 * Shows a brand's products as a pick list. A header with the brand's details sits above the
 * products, and both are filled from each brand/brandCommodityList reply. Refresh (request 200)
 * and load-more (request 300) page through the products as in the other list screens. Tapping a
 * product posts its productId with EventBus code 111 and closes the screen.
 */
package com.solneren.jiae.activity.home.originality;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseListActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.ProductListAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.BrandDetailData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.CircleImageView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HisBrandActivity extends BaseListActivity implements Toolbar.OnMenuItemClickListener {

    private int brandId;

    private ImageView backgroundView;
    private CircleImageView logoView;
    private TextView nameView;
    private TextView addressView;
    private TextView urlView;
    ProductListAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the intent has no "brandId" extra.
        brandId = getIntent().getIntExtra("brandId", 0);
        toolbarTitle.setText("TA的商品");

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and added as a list header that cannot be tapped. This shifts
        // every list position by the header count.
        View view = inflater.inflate(R.layout.include_brand_top, null);
        backgroundView = (ImageView) view.findViewById(R.id.ivBrandBg);
        logoView = (CircleImageView) view.findViewById(R.id.ivBrandLogo);
        nameView = (TextView) view.findViewById(R.id.tvBrandName);
        addressView = (TextView) view.findViewById(R.id.tvBrandAddr);
        urlView = (TextView) view.findViewById(R.id.tvBrandUrl);
        toolbar.setOnMenuItemClickListener(this);
        // The false flag makes the header not selectable, so taps on it do not reach
        // onListItemClick.
        listView.addHeaderView(view, null, false);

        productAdapter = new ProductListAdapter(context);
        setListAdapter(productAdapter);
        showListLoading();
        startRefresh();
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Subtracts the header count to get the adapter index. With one header, tapping list
        // position 1 picks adapter item 0.
        EventMessage productMessage = new EventMessage(111,
                ((MainInfoListData) productAdapter.getItem(position - listView.getHeaderViewsCount()))
                        .productId);
        EventBus.getDefault().post(productMessage);
        // The screen closes right after posting, so the selection goes back only through the
        // event.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onSuccess(int requestId, BaseRespData data) {
        super.onSuccess(requestId, data);
        switch (requestId) {
        case 200:
        case 300:
            JSONObject object = JSON.parseObject(data.data);
            BrandDetailData brandDetail = JSON.parseObject(object.get("brandDetail").toString(), BrandDetailData.class);
            application.imageLoader.displayImage(brandDetail.backgroundUrl, backgroundView);
            application.imageLoader.displayImage(brandDetail.imageUrl, logoView);
            nameView.setText(brandDetail.brandName);
            addressView.setText(brandDetail.brandArea);
            urlView.setText(brandDetail.brandUrl);
            Object array = object.get("productList");
            // productList is read as a plain Object and turned back into JSON text for parseArray.
            List<MainInfoListData> models = JSON.parseArray(array.toString(), MainInfoListData.class);
            productAdapter.addAll(models);
            pullToRefreshView.setLoadMoreEnabled(RequestParamsUtils.isNotEmpty(models));
            break;
        }
    }

    @Override
    public final void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("brandId", brandId);
        // Asks for the page after the base class's pageIndex, 20 products per page.
        params.put("pageNo", pageIndex.intValue() + 1);
        params.put("pageSize", 20);
        sendGet("product/brandCommodityList", params, BaseRespData.class, 300,
                false);
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("brandId", brandId);
        params.put("pageNo", "1");
        params.put("pageSize", 20);
        sendGet("product/brandCommodityList", params, BaseRespData.class, 200,
                false);
    }

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return false;
	}
}
