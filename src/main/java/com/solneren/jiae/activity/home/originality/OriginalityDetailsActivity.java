/*
 * Shows one product's details, lets the user pick a SKU and quantity and add it to the cart, and
 * offers sharing through the UMeng social SDK. onCreate sends the details request (code 100) and,
 * when logged in, the cart count request (103). The details reply fills the page, builds one radio
 * button per SKU and then sends the share request (104), whose reply prepares shareData for the
 * share dialog. selectedSku and skuMap are shared between the SKU radio buttons and the buy
 * button, which checks stock before posting to the cart (101). EventBus messages can swap in
 * another product or refresh the cart badge.
 */
package com.solneren.jiae.activity.home.originality;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.adapter.AttributeAdapter;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.CartData;
import com.solneren.jiae.model.ProductDetailsData;
import com.solneren.jiae.model.ProductImagesData;
import com.solneren.jiae.model.ProductSkuData;
import com.solneren.jiae.model.ShareData;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.ShareHelper;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.CircleImageView;
import com.solneren.jiae.view.CountLinearLayout;
import com.solneren.jiae.view.FlowRadioGroup;
import com.solneren.jiae.view.MyScrollView;
import com.solneren.jiae.view.ScrolListView;
import com.solneren.jiae.view.ShareDialog;
import com.solneren.jiae.view.slider.DefaultSliderView;
import com.solneren.jiae.view.slider.SliderLayout;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 创意商品详情
 */

public class OriginalityDetailsActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		ShareDialog.ShareListener {
	/**
	 * selectedSku holds the text of the checked SKU button and doubles as the key into skuMap; ""
	 * means nothing is selected yet. productId can be replaced later by event 111.
	 */
	private String productId, selectedSku = "";
	private FlowRadioGroup skuRadioGroup;
	private FrameLayout cartLayout;
	private SliderLayout sliderLayout;
	private MyScrollView scrollView;
	private LinearLayout brandLayout;
	private TextView titleText, descText, priceText, brandNameText, brandAreaText, skuNameText, webText, evaluationText, cartNumText, brandListText;
	private CircleImageView brandLogoView;
	private CartData cartData;
	private CountLinearLayout quantityView;
	private ScrolListView attributeListView;
	private AttributeAdapter attributeAdapter;
	private ProductDetailsData productDetails;
	private Button buyButton;
	private int viewTimes = 0;
	/**
	 * Keyed by the SKU label text shown on each radio button, so a button's text looks up its
	 * stock and item id.
	 */
	Map<String, ProductSkuData> skuMap;
	ShareData shareData;
	private ShareHelper shareHelper;
	private UMSocialService shareService;

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_originalitydetails);
		// Paired with EventBus.getDefault().unregister(this) in onDestroy.
		EventBus.getDefault().register(this);
		productId = getIntent().getStringExtra("productId");
		toolbarTitle.setText("");
		toolbar.setNavigationIcon(R.drawable.ic_backward_white);
		toolbar.setBackgroundResource(R.drawable.gradient_top_bg);
		toolbarDivider.setVisibility(View.GONE);
		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		sliderLayout = (SliderLayout) findViewById(R.id.slider);
		cartLayout = (FrameLayout) findViewById(R.id.flCartList);
		brandLayout = (LinearLayout) findViewById(R.id.lyBrand);
		evaluationText = (TextView) findViewById(R.id.tvOrginalityEvalution);
		brandListText = (TextView) findViewById(R.id.tvBrandList);
		titleText = (TextView) findViewById(R.id.tvDetailsTitle);
		descText = (TextView) findViewById(R.id.tvDetailsDesc);
		priceText = (TextView) findViewById(R.id.tvDetailsPrice);
		brandNameText = (TextView) findViewById(R.id.tvDetailsBrandName);
		brandAreaText = (TextView) findViewById(R.id.tvDetailsBrandArea);
		brandLogoView = (CircleImageView) findViewById(R.id.tvDetailsBrandImg);
		buyButton = (Button) findViewById(R.id.nextBtn);
		attributeListView = (ScrolListView) findViewById(R.id.listview);
		quantityView = (CountLinearLayout) findViewById(R.id.ll_service_base_count);
		skuRadioGroup = (FlowRadioGroup) findViewById(R.id.radioGroup);
		cartNumText = (TextView) findViewById(R.id.tvCartNum);
		skuNameText = (TextView) findViewById(R.id.tvSkuName);
		webText = (TextView) findViewById(R.id.tvOriginalityWeb);
		scrollView.setViews(sliderLayout, toolbar);
		toolbar.setOnMenuItemClickListener(this);
		cartLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		brandListText.setOnClickListener(this);
		evaluationText.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		skuRadioGroup.setOnCheckedChangeListener(this);
		webText.setOnClickListener(this);
		attributeAdapter = new AttributeAdapter(context);
		attributeListView.setAdapter(attributeAdapter);
		skuMap = new HashMap<>();
		attributeListView.setFocusable(false);
		loadProductDetails();
		// The cart badge is only requested for a logged-in user, since the cart info request
		// belongs to an account.
		if (application.isLoggedIn()) {
			loadCartInfo();
		}
	}

	private void loadProductDetails() {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		// The reply comes back through onSuccess with request code 100.
		sendGet("product/commodity", params, BaseRespData.class, 100, true, "正在获取商品详情");
	}

	private void loadCartInfo() {
		sendGet("ShoppingCart/cartInfo", null, BaseRespData.class, 103);
	}

	@Override protected final void onSuccess(final int requestCode, final BaseRespData resp) {
		super.onSuccess(requestCode, resp);
		if (requestCode == 100) {
			// The productDetail object is turned back into a JSON string and kept, because
			// skuItems is parsed from this same string further down.
			final String productDetailsJson = JSON.parseObject(resp.data).get("productDetail").toString();
			productDetails = JSON.parseObject(productDetailsJson, ProductDetailsData.class);
			final RequestParams params = new RequestParams();
			params.put("shareType", 1);
			params.put("Id", productId);
			// The share request is sent only after the details are parsed, because its response
			// (104) reads productDetails.price.
			sendPost("share", params, BaseRespData.class, 104);
			titleText.setText(productDetails.productName);
			descText.setText(productDetails.description);
			priceText.setText(AppUtils.formatPrice(productDetails.price));
			brandNameText.setText(productDetails.brandName);
			brandAreaText.setText(productDetails.placeOrigin);
			evaluationText.setText(String.format("商品评价(共%s条)", productDetails.numOfReviews));
			application.imageLoader.displayImage(productDetails.brandLogo, brandLogoView);

			// Slides are cleared before adding, so reloading another product through event 111
			// does not stack the old images in front of the new ones.
			sliderLayout.removeAllSliders();
			sliderLayout.stopAutoCycle();
			for (final ProductImagesData image : productDetails.images) {
				final DefaultSliderView slider = new DefaultSliderView(context);
				slider.setImageUrl(image.imageUrl);
				sliderLayout.addSlider(slider);
			}
			// Clearing first lets a repeated load replace the attribute rows instead of appending
			// to them.
			attributeAdapter.clear();
			attributeAdapter.addAll(productDetails.attributes);
			viewTimes = productDetails.viewTimes;
			// Rebuilds the toolbar menu so onCreateOptionsMenu shows the view count that was just
			// stored.
			supportInvalidateOptionsMenu();
			// 多个对象的三级嵌套数据解析
			final String skuItems = JSON.parseObject(productDetailsJson).getString("skuItems");
			// The last product's SKUs go first, so missing or empty skuItems leave no buttons and
			// nothing to buy.
			skuMap.clear();
			skuRadioGroup.removeAllViews();
			selectedSku = "";
			if (!TextUtils.isEmpty(skuItems)) {
				// skuMap is replaced by the parsed map, whose keys become the button labels in the
				// loop below.
				skuMap = JSON.parseObject(skuItems, new SkuMapTypeReference(this));
				for (final String text : skuMap.keySet()) {
					final ProductSkuData skuData = skuMap.get(text);
					final RadioButton radioButton = new RadioButton(context);
					radioButton.setText(text);
					radioButton.setTextColor(getResources().getColorStateList(R.drawable.selector_originality_tab_textcolor));
					radioButton.setTextSize(14);
					radioButton.setButtonDrawable(android.R.color.transparent);
					radioButton.setBackgroundResource(R.drawable.selector_radio_btn);
					radioButton.setPadding(15, 5, 15, 5);
					skuRadioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// When a button's text equals defaultSkuItem it starts checked and becomes the
					// selection, so the buy button works without a tap.
					if (TextUtils.equals(productDetails.defaultSkuItem, text)) {
						radioButton.setChecked(true);
						selectedSku = text;
					}
					// Runs on every pass, so the label shows the first property name of the last
					// SKU visited followed by a colon; a propertyName of Color would show
					// "Color:".
					skuNameText.setText(skuData.propertyList.get(0).propertyName + ":");
				}

				// With no default SKU the first button is checked. Where the group reports this
				// through onCheckedChanged, selectedSku becomes that button's text instead of "0".
				if (productDetails.defaultSkuItem == null || TextUtils.equals("", productDetails.defaultSkuItem)) {
					selectedSku = String.valueOf(0);
					if (TextUtils.equals(String.valueOf(0), selectedSku)) {
						final RadioButton radioButton = (RadioButton) skuRadioGroup.getChildAt(0);
						radioButton.setChecked(true);
					}
				}
			}
		} else if (requestCode == 101) {
			showToast("加入购物车成功");
			// Refreshes the badge here, and event 112 tells other screens listening for it to
			// reload their cart count.
			loadCartInfo();
			EventBus.getDefault().post(new EventMessage(112, null));
		} else if (requestCode == 103) {
			final String cartDataJson = JSON.parseObject(resp.data).getString("cartInfo").toString();
			cartData = JSON.parseObject(cartDataJson, CartData.class);
			// A quantity of 0 hides the badge instead of showing "0".
			if (cartData.quantity != 0) {
				cartNumText.setText(cartData.quantity + "");
				cartNumText.setVisibility(View.VISIBLE);
			} else {
				cartNumText.setVisibility(View.GONE);
			}
		} else if (requestCode == 104) {
			final String shareDataJson = JSON.parseObject(resp.data).getString("shareModel").toString();
			shareData = JSON.parseObject(shareDataJson, ShareData.class);
			// productDetails was set by request 100, which is what sent this request.
			final double price = productDetails.price;
			// The share service and helper are created only once the share data has arrived; until
			// then the share menu item does nothing because shareData is null.
			shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
			shareHelper = new ShareHelper(context, shareService);
			// The price is passed as a string.
			shareHelper.shareToPlatforms(this, shareData, String.valueOf(price), 1000);
		}
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_originality_details_list, menu);
		// The view-count item shows this TextView in place of an icon; before the details arrive
		// viewTimes is 0, so it reads "0".
		final TextView countView = new TextView(context);
		countView.setText(String.valueOf(viewTimes));
		countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		countView.setCompoundDrawablePadding(AppUtils.dpToPx(context, 5));
		countView.setTextColor(getResources().getColor(R.color.white));
		countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_eys_white, 0, 0, 0);
		menu.findItem(R.id.action_originality_look).setActionView(countView);
		return true;
	}

	@Override public final boolean onMenuItemClick(final MenuItem item) {
		if (item.getItemId() == R.id.action_originality_look) {
			showToast("查看数");
			invalidateOptionsMenu();
		} else if (item.getItemId() == R.id.action_originality_share) {
			// The share dialog opens only after request 104 has stored shareData.
			if (shareData != null)
				ShareDialog.show(context, this);
		}
		return false;
	}

	@Override public final void shareWeixinCircle() {
		// The SSO handler registered under this code is asked whether the WeChat client is
		// installed; without it the user only gets a toast.
		if (!shareService.getConfig().getSsoHandler(10085).isClientInstalled()) {
			showToast("未安装微信");
		} else {
			if (shareData != null) {
				shareHelper.authorizeAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
		}
	}

	@Override public final void shareWeixin() {
		if (!shareService.getConfig().getSsoHandler(10086).isClientInstalled()) {
			showToast("未安装微信");
		} else {
			if (shareData != null) {
				shareHelper.authorizeAndShare(SHARE_MEDIA.WEIXIN);
			}
		}
	}

	@Override public final void shareSina() {
		if (shareData != null) {
			shareHelper.authorizeAndShare(SHARE_MEDIA.SINA);
		}
	}

	@Override public final void onShareDismissed() {
		TagUtils.hideLoading();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results from a share platform return here, and the handler registered for the
		// request code completes the authorization; other request codes have no handler and are
		// skipped.
		final UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		// The checked button's label is the skuMap key used by the buy button.
		selectedSku = ((RadioButton) findViewById(checkedId)).getText().toString();
	}

	@Override public void onClick(final View v) {
		// isFastClick filters out rapid repeated taps so one tap does not start two screens or two
		// cart posts.
		if (!JApplication.isFastClick()) {
			switch (v.getId()) {
				case R.id.flCartList:
					if (application.isLoggedIn()) {
						startActivity(new Intent(context, ShoppingCartListActivity.class));
					} else {
						startActivity(new Intent(context, LoginActivity.class));
					}
					break;
				case R.id.nextBtn:
					if (!application.isLoggedIn()) {
						startActivity(new Intent(context, LoginActivity.class));
					} else {
						if (productDetails != null) {
							try {
								// Checks run in order: a SKU must be chosen, it must have stock,
								// and the chosen count must not exceed that stock. With stock 3
								// and a count of 5 the toast reads "库存不够5件" and nothing is posted.
								if (!skuMap.containsKey(selectedSku)) {
									showToast("请选择规格");
								} else if (skuMap.get(selectedSku).item.quantity <= 0) {
									showToast("已卖完，请更换" + skuMap.get(selectedSku).propertyList.get(0).propertyName);
								} else {
									if (quantityView.getCount() > skuMap.get(selectedSku).item.quantity) {
										showToast("库存不够" + quantityView.getCount() + "件");
									} else {
										final RequestParams params = new RequestParams();
										// The cart is sent the SKU's item id, not the product id;
										// the reply arrives as code 101.
										params.put("productItemId", skuMap.get(selectedSku).item.itemId);
										params.put("quantity", quantityView.getCount());
										sendPost("ShoppingCart/add", params, BaseRespData.class, 101, true, "正在加入购物车");
									}
								}
							} catch (final Exception e) {
							}
						}
					}
					break;
				case R.id.lyBrand:
					// The links to brand, description, reviews and brand list all need
					// productDetails, so taps before the details load do nothing.
					if (productDetails != null) {
						startActivity(new Intent(context, BrandActivity.class)
								.putExtra("brandId", productDetails.brandId));
					}
					break;
				case R.id.tvOriginalityWeb:
					if (productDetails != null) {
						startActivity(new Intent(context, OriginalityWebActivity.class)
								.putExtra("content", productDetails.detailInfo)
								.putExtra("isUrl", false));
					}
					break;
				case R.id.tvOrginalityEvalution:
					if (productDetails != null) {
						startActivity(new Intent(context, EvaluationListActivity.class)
								.putExtra("productId", productDetails.productId));
					}
					break;
				case R.id.tvBrandList:
					if (productDetails != null) {
						startActivity(new Intent(context, HisBrandActivity.class)
								.putExtra("brandId", productDetails.brandId));
					}
					break;
			}
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the register in onCreate so the bus no longer delivers events
		// to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(final EventMessage event) {
		// Event 111 carries a new product id as its data; the page reloads in place for that
		// product.
		if (event.getCode() == 111) {
			productId = event.getData().toString();
			loadProductDetails();
		} else if (event.getCode() == 103 || event.getCode() == 112 || event.getCode() == 104) {
			loadCartInfo();
		}
	}
}
