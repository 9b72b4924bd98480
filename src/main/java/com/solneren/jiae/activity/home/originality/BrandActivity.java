/*
 * Shows one brand's detail page. The brand id comes from the intent, and a single
 * brand/brandDetail request (id 100) is sent from onCreate. When it succeeds, the brand's
 * background, logo and JSON image are loaded into their views through the application's image
 * loader. The name, area, website and story are set as text.
 */
package com.solneren.jiae.activity.home.originality;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.BrandDetailData;
import com.solneren.jiae.view.CircleImageView;
import com.loopj.android.http.RequestParams;

public class BrandActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    private int brandId;

    private ImageView backgroundView;
    private CircleImageView logoView;
    private TextView nameView;
    private TextView addressView;
    private TextView urlView;
    private TextView storyView;
    private ImageView jsonImageView;
    BrandDetailData brandDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        // Falls back to 0 when the intent has no "brandId" extra.
        brandId = getIntent().getIntExtra("brandId", 0);
        toolbarTitle.setText("品牌页");

        backgroundView = (ImageView) findViewById(R.id.ivBrandBg);
        logoView = (CircleImageView) findViewById(R.id.ivbrandImageUrl);
        nameView = (TextView) findViewById(R.id.tvBrandName);
        addressView = (TextView) findViewById(R.id.tvBrandAddr);
        urlView = (TextView) findViewById(R.id.tvBrandUrl);
        storyView = (TextView) findViewById(R.id.tvBrandStory);
        jsonImageView = (ImageView) findViewById(R.id.ivImageJson);

        toolbar.setOnMenuItemClickListener(this);
        brandDetail = new BrandDetailData();
        RequestParams params = new RequestParams();
        params.put("brandId", brandId);
        sendGet("brand/brandDetail", params, BaseRespData.class, 100, false);
    }
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onSuccess(int requestId, BaseRespData data) {
        super.onSuccess(requestId, data);
        switch (requestId) {
        case 100:
            JSONObject object = JSON.parseObject(data.data);
            BrandDetailData detail = JSON.parseObject(object.get("brandDetail").toString(), BrandDetailData.class);
            application.imageLoader.displayImage(detail.backgroundUrl, backgroundView);
            application.imageLoader.displayImage(detail.imageUrl, logoView);
            application.imageLoader.displayImage(detail.imageJson, jsonImageView);
            nameView.setText(detail.brandName);
            addressView.setText(detail.brandArea);
            urlView.setText(detail.brandUrl);
            storyView.setText(detail.brandStory);
            break;
        }
    }

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return false;
	}
}
