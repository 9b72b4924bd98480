/*
 * Prepares share content for WeChat friends, WeChat Moments and Sina Weibo on a shared
 * UMSocialService, then posts to one platform and toasts the result. shareToPlatforms must run
 * first: it stores the activity that authorizeAndShare uses later, registers the three SSO
 * handlers and sets one content object per platform.
 */
package com.solneren.jiae.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.solneren.jiae.model.ShareData;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享到微信好友、微信朋友圈、新浪微博
 */
public class ShareHelper {

	/** kind：1000 创意商品，2000 设计服务 */
	private static final int KIND_SERVICE = 2000;

	private final Context context;
	private final UMSocialService shareService;
	/**
	 * Set only by shareToPlatforms and null until then.
	 */
	private Activity activity;

	public ShareHelper(Context context, UMSocialService shareService) {
		this.context = context;
		this.shareService = shareService;
	}

	/**
	 * 准备各平台的分享内容：标题、描述加价格、图片、链接；并注册各平台（调用方据此判断是否装了微信）
	 */
	public void shareToPlatforms(Activity activity, ShareData data, String price, int kind) {
		this.activity = activity;
		shareService.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.WEIXIN));
		shareService.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE));
		shareService.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.SINA));

		// Kind 2000 gets the design-service tag and any other value gets the product tag. The
		// price, formatted by AppUtils, follows after a space.
		String text = (kind == KIND_SERVICE ? "【设计服务】" : "【创意商品】") + data.description
				+ " " + AppUtils.formatPrice(price);
		// One image object built from imgUrl is shared by all three contents.
		UMImage image = new UMImage(activity, data.imgUrl);
		setContent(new WeiXinShareContent(), data, text, image);
		setContent(new CircleShareContent(), data, text, image);
		// 微博没有单独的链接字段，链接放在正文后
		setContent(new SinaShareContent(), data, text + " " + data.link, image);
	}

	/**
	 * Title, text, link and image are set the same way for each platform, and the content is then
	 * registered on the service.
	 */
	private void setContent(BaseShareContent content, ShareData data, String text, UMImage image) {
		content.setTitle(data.title);
		content.setShareContent(text);
		content.setTargetUrl(data.link);
		content.setShareImage(image);
		shareService.setShareMedia(content);
	}

	/**
	 * 分享到指定平台（需要时先授权），结果以提示告知
	 */
	public void authorizeAndShare(SHARE_MEDIA platform) {
		// postShare sends the content registered for this platform, using the activity stored by
		// shareToPlatforms.
		shareService.postShare(activity, platform, new PostListener());
	}

	private final class PostListener implements SocializeListeners.SnsPostListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode) {
			// Only the success status code counts; any other code shows the failure toast.
			if (eCode == StatusCode.ST_CODE_SUCCESSED) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
