/*
 * Runs third-party login in two steps through the UMSocialService passed in. authorize starts
 * OAuth with an AuthListener, whose onComplete takes the uid as openid and requests the user
 * profile with an InfoListener. InfoListener copies nickname, gender and avatar into a
 * ThreeloginData and posts it on the default EventBus with code 115. Each failure or cancel only
 * shows a toast and posts nothing. setupSso registers SSO handlers for WeChat, Weibo and QQ on the
 * service's config.
 */
package com.solneren.jiae.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.solneren.jiae.model.ThreeloginData;
import com.solneren.jiae.utils.event.EventMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 第三方登录（微信、微博、QQ）：授权后取用户资料，以 EventMessage(115, ThreeloginData) 交给登录页
 */
public class LoginHelper {

	/**
	 * Used here only to show toasts.
	 */
	private final Context context;
	private final UMSocialService shareService;

	public LoginHelper(Context context, UMSocialService shareService) {
		this.context = context;
		this.shareService = shareService;
	}

	/**
	 * 注册各平台的 SSO 授权，授权结果经 Activity 的 onActivityResult 回到这里
	 */
	public void setupSso(Activity activity) {
		shareService.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.WEIXIN));
		shareService.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.SINA));
		shareService.getConfig().setSsoHandler(new UMSsoHandler(SHARE_MEDIA.QQ));
	}

	/**
	 * The activity goes to the OAuth call and, through AuthListener, to the later profile request.
	 */
	public void authorize(SHARE_MEDIA platform, Activity activity) {
		shareService.doOauthVerify(activity, platform, new AuthListener(activity));
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 授权结果：成功则取用户资料
	 */
	private final class AuthListener implements SocializeListeners.UMAuthListener {
		private final Activity activity;

		AuthListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			// A null bundle or a missing or empty uid counts as failure; otherwise the uid becomes
			// the openid of the login data.
			String openid = value == null ? null : value.getString("uid");
			if (TextUtils.isEmpty(openid)) {
				showToast("授权失败");
				return;
			}
			// The platform and openid travel with InfoListener, so the profile result can be
			// tagged with them.
			shareService.getPlatformInfo(activity, platform, new InfoListener(platform, openid));
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			showToast("授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showToast("授权取消");
		}
	}

	/**
	 * 用户资料：昵称、性别、头像（各平台字段名不同）
	 */
	private final class InfoListener implements SocializeListeners.UMDataListener {
		private final SHARE_MEDIA platform;
		private final String openid;

		InfoListener(SHARE_MEDIA platform, String openid) {
			this.platform = platform;
			this.openid = openid;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(int status, Map<String, Object> info) {
			// Any status other than success, or a null map, stops here with a toast and no event.
			if (status != StatusCode.ST_CODE_SUCCESSED || info == null) {
				showToast("获取用户信息失败");
				return;
			}
			ThreeloginData data = new ThreeloginData();
			data.setOpenid(openid);
			// The login type is the enum name in lower case, so WEIXIN becomes weixin.
			data.setLoginType(platform.name().toLowerCase());
			// WeChat uses the nickname, sex and headimgurl keys, and every other platform uses
			// screen_name, gender and profile_image_url. String.valueOf turns a missing key into
			// the text "null", not a null field.
			if (platform == SHARE_MEDIA.WEIXIN) {
				data.setScreen_name(String.valueOf(info.get("nickname")));
				data.setGender(String.valueOf(info.get("sex")));
				data.setLogo(String.valueOf(info.get("headimgurl")));
			} else {
				data.setScreen_name(String.valueOf(info.get("screen_name")));
				data.setGender(String.valueOf(info.get("gender")));
				data.setLogo(String.valueOf(info.get("profile_image_url")));
			}
			// Code 115 marks third-party login data, and receivers get the ThreeloginData from
			// getData().
			EventBus.getDefault().post(new EventMessage(115, data));
		}
	}
}
