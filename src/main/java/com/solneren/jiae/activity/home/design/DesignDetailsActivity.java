/*
 * Shows one design product and lets the user order it, chat with its designer, open the designer
 * page, read comments or share it. onCreate reads the "productId" extra and requests
 * services/productDetail with code 100. onSuccess fills the views from that reply and then always
 * posts a share request with code 104, whose reply builds shareService and shareHelper.
 * productDetails stays null until the first reply parses, and ordering, chat, the designer page
 * and price updates do nothing before then. The static helpers take the activity as an argument,
 * so code holding it can open DesignOrderConfirmActivity for an order or pass a failure to
 * onError.
 */
package com.solneren.jiae.activity.home.design;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.message.MessageActivity;
import com.solneren.jiae.activity.home.message.SessionActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.adapter.CustomServiceAdapter;
import com.solneren.jiae.adapter.ProductImageAdapter;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.DesignServiceItem;
import com.solneren.jiae.model.ProductDetailsData;
import com.solneren.jiae.model.ProductOrderData;
import com.solneren.jiae.model.ShareData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.ShareHelper;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.view.CountLinearLayout;
import com.solneren.jiae.view.MyScrollView;
import com.solneren.jiae.view.ShareDialog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DesignDetailsActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, ShareDialog.ShareListener {
	private String productId;
	ViewPager pager;
	TextView indicatorView;
	Button priceButton;
	private TextView baseServiceTitleView;
	CustomServiceAdapter customServiceAdapter;
	private LinearLayout designerLayout;
	private TextView productNameView, categoryView, descriptionView, nicknameView, siteNameView, siteDescView;
	private ImageView avatarView;
	private CountLinearLayout serviceCountLayout;
	private ListView customServiceList;
	/**
	 * Null until the code-100 reply parses; the order, chat, designer and price paths all check it
	 * first.
	 */
	private ProductDetailsData productDetails;
	private ProductImageAdapter productImageAdapter;
	private TextView commentView;
	private TextView chatView;
	/**
	 * Set only by the code-104 reply; the share menu item and each share action check it before
	 * doing anything.
	 */
	ShareData shareData;
	private MyScrollView scrollView;
	/**
	 * True while the description and its divider line are hidden; each tap on iv_close flips it.
	 */
	private boolean expanded = false;
	/**
	 * Assigned only when the code-104 reply arrives, and used by the WEIXIN share checks and by
	 * onActivityResult.
	 */
	private UMSocialService shareService;
	private ShareHelper shareHelper;

	public static void start(Context context, String productId) {
		Intent intent = new Intent(context, DesignDetailsActivity.class);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	/**
	 * Reports a failed order submission through onError with request code 100.
	 */
	static void onOrderFailed(DesignDetailsActivity activity, BaseRespData data) {
		activity.onError(100, data);
	}

	// Opens the confirmation screen for a created order.
	static void startOrderConfirm(DesignDetailsActivity activity, ProductOrderData data) {
		// The "orderId" extra is what DesignOrderConfirmActivity reads to fetch the order.
		Intent intent = new Intent(activity.context, DesignOrderConfirmActivity.class);
		intent.putExtra("orderId", data.orderId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_details);
		designerLayout = (LinearLayout) findViewById(R.id.lyDesignStion);
		toolbarTitle.setText("");
		toolbar.setNavigationIcon(R.drawable.ic_backward_white);
		toolbar.setBackgroundResource(R.drawable.gradient_top_bg);
		toolbarDivider.setVisibility(View.GONE);
		commentView = (TextView) findViewById(R.id.tvComment);
		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		pager = (ViewPager) findViewById(R.id.pager);
		indicatorView = (TextView) findViewById(R.id.txt_indicator);
		customServiceList = (ListView) findViewById(R.id.list_service_custom);
		chatView = (TextView) findViewById(R.id.tvChat);
		ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
		ivClose.setOnClickListener(this);
		scrollView.setViews(pager, toolbar);
		toolbar.setOnMenuItemClickListener(this);
		designerLayout.setOnClickListener(this);
		commentView.setOnClickListener(this);

		productNameView = (TextView) findViewById(R.id.txt_detail_productname);
		categoryView = (TextView) findViewById(R.id.txt_detail_catalogname);
		descriptionView = (TextView) findViewById(R.id.txt_detail_desc);
		nicknameView = (TextView) findViewById(R.id.txt_detail_nickname);
		siteNameView = (TextView) findViewById(R.id.txt_detail_sitename);
		siteDescView = (TextView) findViewById(R.id.txt_detail_sitedesc);
		avatarView = ((ImageView) findViewById(R.id.img_detail_avatar));
		priceButton = (Button) findViewById(R.id.txt_detail_price);
		baseServiceTitleView = (TextView) findViewById(R.id.txt_service_base);
		serviceCountLayout = (CountLinearLayout) findViewById(R.id.ll_service_base_count);

		priceButton.setOnClickListener(this);
		chatView.setOnClickListener(this);
		serviceCountLayout.setOnCountChangeListener(new CountChangeListener(this));
		customServiceList.setFocusable(false);

		// Without a product id the screen closes and customServiceAdapter is never created.
		if (getIntent().hasExtra("productId")) {
			productId = getIntent().getStringExtra("productId");
			customServiceAdapter = new CustomServiceAdapter(context);
			customServiceList.setAdapter(customServiceAdapter);

			RequestParams params = new RequestParams();
			params.put("productId", productId);
			// Code 100 marks this reply in onSuccess, where it is told apart from the share reply,
			// code 104.
			sendGet("services/productDetail", params, BaseRespData.class, 100, true);
		} else {
			finish();
		}
	}

	/**
	 * Does nothing before details load, and sends a guest to LoginActivity instead of ordering.
	 */
	private void createOrder() {
		if (productDetails != null) {
			if (application.isLoggedIn()) {
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// The quantity comes from the count control; the form repeats productItemIdList
				// once for the base service and once for each selected custom service.
				parameters.add(new BasicNameValuePair("quantity", String.valueOf(serviceCountLayout.getCount())));
				parameters.add(new BasicNameValuePair("productId", String.valueOf(productDetails.productId)));
				parameters.add(new BasicNameValuePair("paymentTypeId", "101"));
				parameters.add(new BasicNameValuePair("productItemIdList", String.valueOf(productDetails.baseServiceInfo.productItemId)));
				Set<Integer> selectedIds = customServiceAdapter.getSelectedIds();
				// Each selected id is passed to getItem as a list position. With base item 7 and
				// selected custom items 12 and 15, the form carries productItemIdList 7, then 12
				// and 15 in the set's iteration order.
				for (int selectedId : selectedIds) {
					DesignServiceItem serviceItem = (DesignServiceItem) customServiceAdapter.getItem(selectedId);
					parameters.add(new BasicNameValuePair("productItemIdList", String.valueOf(serviceItem.productItemId)));
				}
				HttpHelper.postForm(context, "createServiceOrder", parameters, new OrderSubmitCallback(this));
			} else {
				startActivity(new Intent(context, LoginActivity.class));
			}
		}
	}

	@Override
	protected final void onSuccess(int what, BaseRespData rspData) {
		super.onSuccess(what, rspData);
		if (what == 100) {
			// If parsing yields null the views stay unchanged, but the share request below is
			// still sent; its reply is then ignored.
			productDetails = JSON.parseObject(rspData.data, ProductDetailsData.class);
			if (productDetails != null) {
				productNameView.setText(productDetails.productName);
				categoryView.setText(productDetails.categoryName);
				descriptionView.setText(productDetails.description);
				nicknameView.setText(productDetails.nickname);
				// Site name and brand area share one line, split by a tab.
				siteNameView.setText(productDetails.siteName + "\t" + productDetails.brandArea);
				siteDescView.setText(productDetails.siteDesc);
				ImageLoader.getInstance().displayImage(productDetails.avatarUrl, avatarView);
				// At first the button shows only the base service price; updateTotalPrice later
				// adds quantity and custom services.
				priceButton.setText(getString(R.string.gotobuy, AppUtils.formatPrice(productDetails.baseServiceInfo.price)));
				productImageAdapter = new ProductImageAdapter(context, productDetails);
				pager.setAdapter(productImageAdapter);
				baseServiceTitleView.setText(productDetails.baseServiceInfo.title);
				customServiceAdapter.addAll(productDetails.customServiceInfo);
				// With 5 images on the first page the indicator reads "1/5"; with none it keeps
				// its layout text.
				if (pager.getAdapter().getCount() > 0) {
					indicatorView.setText(String.format("%d/%d", pager.getCurrentItem() + 1, pager.getAdapter().getCount()));
				}
				pager.addOnPageChangeListener(new ImagePageChangeListener(this));
			}
			RequestParams requestParams = new RequestParams();
			requestParams.put("shareType", 2);
			requestParams.put("Id", productId);
			sendPost("share", requestParams, BaseRespData.class, 104);
		} else if (what == 104 && productDetails != null) {
			// The reply data is parsed twice: first as an object, then its "shareModel" field is
			// parsed as text into ShareData.
			shareData = JSON.parseObject(JSON.parseObject(rspData.data).getString("shareModel").toString(), ShareData.class);
			// The share gets the product's own price field as text, not the base service price
			// shown on the button.
			double price = productDetails.price;
			shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
			shareHelper = new ShareHelper(context, shareService);
			shareHelper.shareToPlatforms(DesignDetailsActivity.this, shareData, String.valueOf(price), 2000);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_design_details_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The image adapter exists only once details have loaded, so before that there is nothing
		// to refresh.
		if (productImageAdapter != null)
			productImageAdapter.refreshCollectState();
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_design_share) {
			if (shareData != null)
				ShareDialog.show(context, this);
		} else if (item.getItemId() == R.id.action_design_message) {
			if (application.isLoggedIn()) {
				startActivity(new Intent(context, SessionActivity.class));
			} else {
				startActivity(new Intent(context, LoginActivity.class));
			}
		}
		return false;
	}

	@Override
	public final void shareWeixinCircle() {
		// Sharing stops with a toast when the SSO handler found under this request code reports no
		// installed client.
		if (!shareService.getConfig().getSsoHandler(10085).isClientInstalled()) {
			showToast("未安装微信");
			return;
		}
		if (shareData != null) {
			shareHelper.authorizeAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		}
	}

	@Override
	public final void shareWeixin() {
		if (!shareService.getConfig().getSsoHandler(10086).isClientInstalled()) {
			showToast("未安装微信");
			return;
		}
		if (shareData != null) {
			shareHelper.authorizeAndShare(SHARE_MEDIA.WEIXIN);
		}
	}

	@Override
	public final void shareSina() {
		if (shareData != null) {
			shareHelper.authorizeAndShare(SHARE_MEDIA.SINA);
		}
	}

	@Override
	public final void onShareDismissed() {
		// Hides the loading indicator shown through TagUtils once the share dialog goes away.
		TagUtils.hideLoading();
	}

	/**
	 * Recomputes the button text as base price times quantity plus the custom-services total from
	 * the adapter. For example, base 99.5 with count 2 gives 199.0, and adding 30.0 of custom
	 * services shows 229.0.
	 */
	public final void updateTotalPrice() {
		if (productDetails != null) {
			BigDecimal priceBigDecimal = new BigDecimal("0");
			priceBigDecimal = priceBigDecimal.add(new BigDecimal(productDetails.baseServiceInfo.price * serviceCountLayout.getCount()));
			priceBigDecimal = priceBigDecimal.add(new BigDecimal(customServiceAdapter.getTotalPrice()));
			// The BigDecimal sum goes back to float because formatPrice takes a float.
			priceButton.setText(getString(R.string.gotobuy, AppUtils.formatPrice(priceBigDecimal.floatValue())));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code picks the SSO handler, and the result is handed to that handler's
		// authorizeCallBack; codes with no handler are ignored.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				// The first tap hides the description and divider and swaps the icon; the next tap
				// shows them again.
				if (!expanded) {
					((ImageView) findViewById(R.id.iv_close)).setBackgroundResource(R.drawable.collectdown);
					findViewById(R.id.view_line).setVisibility(View.GONE);
					descriptionView.setVisibility(View.GONE);
					expanded = true;
				} else {
					((ImageView) findViewById(R.id.iv_close)).setBackgroundResource(R.drawable.collect);
					findViewById(R.id.view_line).setVisibility(View.VISIBLE);
					descriptionView.setVisibility(View.VISIBLE);
					expanded = false;
				}
				break;
			case R.id.lyDesignStion:
				if (productDetails != null)
					DesignStationActivity.start(context, productDetails.designerId);
				break;
			case R.id.tvChat:
				if (application.isLoggedIn()) {
					if (productDetails != null) {
						// Chat is refused when the logged-in user's user id matches the
						// product's designer user id.
						if (!TextUtils.equals(application.getUserInfo().getUserId(), productDetails.designerUserId)) {
							startActivity(new Intent(context, MessageActivity.class).putExtra("designerUserId", productDetails.designerUserId).putExtra("avatar", productDetails.avatarUrl).putExtra("nickname", productDetails.nickname));
						} else {
							showToast("不能和自己对话");
						}
					}
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
				break;
			case R.id.tvComment:
				startActivity(new Intent(context, DesignEvaluationActivity.class).putExtra("productId", productId));
				break;
			case R.id.txt_detail_price:
				// The order is posted only when details exist and JApplication.isFastClick returns
				// false.
				if (productDetails != null && !JApplication.isFastClick())
					createOrder();
				break;
		}
	}
}
