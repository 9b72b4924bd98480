/*
 * Drives the settings screen. It shows or hides rows by login state and user type, shows and
 * clears the image cache size, and opens password change, login, app store, guide, version check
 * and logout. Requests use codes 100 for the version check and 101 for logout, which onSuccess
 * switches on. EventBus registration lasts from onCreate to onDestroy, and during that time an
 * event with code 103 re-runs refreshVisibility.
 */
package com.solneren.jiae.activity.mine.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.GuideActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.VersionData;
import com.solneren.jiae.utils.AppVersionUtils;
import com.solneren.jiae.utils.DialogUtils;
import com.solneren.jiae.utils.PhotoFileManager;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout passLayout;
	private LinearLayout logoutLayout;
	private LinearLayout clearCacheLayout;
	private TextView encourageText;
	private TextView guideText;
	private TextView checkVersionText;
	private RadioGroup pushGroup;
	private RadioGroup voiceGroup;
	private TextView cacheSizeText;
	private View line1View;
	private View line2View;

	/**
	 * When logged in, the logout row and both divider lines are shown; when logged out, all three
	 * use GONE and take no space. The lyUpdatePassWord row is shown only when the user type equals
	 * "100", and a null type hides it, because TextUtils.equals treats null and "100" as unequal.
	 */
	private void refreshVisibility() {
		if (application.isLoggedIn()) {
			line1View.setVisibility(View.VISIBLE);
			line2View.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			logoutLayout.setVisibility(View.GONE);
			line1View.setVisibility(View.GONE);
			line2View.setVisibility(View.GONE);
		}
		if (TextUtils.equals("100", application.getUserInfo().getUserType())) {
			((LinearLayout) findViewById(R.id.lyUpdatePassWord))
					.setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.lyUpdatePassWord))
					.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onSuccess(int what, BaseRespData data) {
		super.onSuccess(what, data);
		switch (what) {
		case 100:
			// data.data holds the JSON body parsed into VersionData; only a hasNewVersion of "1"
			// offers the update dialog, and any other value, null included, shows the up-to-date
			// toast.
			VersionData updateData = JSON.parseObject(data.data,
					VersionData.class);
			if (TextUtils.equals("1", updateData.hasNewVersion)) {
				DialogUtils.showConfirmDialog(context,
						updateData.updateMessage,
						new UpdateConfirmListener(this, updateData));
			} else {
				showToast("您的版本是最新版");
			}
			break;
		case 101:
			// The local session is cleared only after the server accepts logout. Event 104 is then
			// posted to other EventBus subscribers before the screen closes.
			application.logout();
			EventBus.getDefault().post(new EventMessage(104, null));
			finish();
			break;
		}
	}

	public final void updateCacheSize() {
		// A size of 0 or less is shown as the literal 0KB; otherwise the text from
		// PhotoFileManager.formatSize is shown.
		long size = 0;
		size += PhotoFileManager.getFolderSize(PhotoFileManager.getInstance()
				.getCacheDirectory());
		String hintStr = PhotoFileManager.formatSize(size);
		if (size <= 0) {
			cacheSizeText.setText("0KB");
		} else {
			cacheSizeText.setText(hintStr);
		}
	}

	/**
	 * Deletes the cache folder in doInBackground, off the UI thread. It then recomputes the size
	 * in onPostExecute, which runs on the UI thread, where cacheSizeText may be updated.
	 */
	private final class ClearCacheTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected final Void doInBackground(Void... params) {
			PhotoFileManager.deleteFolder(PhotoFileManager.getInstance()
					.getCacheDirectory().getAbsolutePath());
			return null;
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
			updateCacheSize();
		}

	}

	@Override
	public void onClick(View v) {
		if (!JApplication.isFastClick()) {
			switch (v.getId()) {
			case R.id.lyClearCache:
				new ClearCacheTask().execute();
				break;
			case R.id.lyUpdatePass:
				if (application.isLoggedIn()) {
					startActivity(new Intent(context, UpdatePassActivity.class));
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
				break;
			case R.id.tvEncourage:
				// A market: URI with this app's package name opens its page in an installed app
				// store.
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("market://details?id=" + getPackageName())));
				break;
			case R.id.tvGuide:
				startActivity(new Intent(context, GuideActivity.class).putExtra(
						"tag", 1));
				break;
			case R.id.tvCheckVersion:
				RequestParams params = new RequestParams();
				// The client version goes as a request parameter; the reply is handled in
				// onSuccess under code 100.
				params.put("clientVersion", AppVersionUtils.getClientVersion(context));
				sendGet("getVersionInfo", params, BaseRespData.class, 100, true,
						"正在检测新版本");
				break;
			case R.id.lyLoginOut:
				// Logout sends no parameters, and local logout waits until onSuccess sees code
				// 101.
				sendPost("logout", null, BaseRespData.class, 101, true,
						"正在登出账号");
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Pairs with the unregister in onDestroy, so onEventMainThread receives events only while
		// this activity exists.
		EventBus.getDefault().register(this);

		toolbarTitle.setText("设置");
		passLayout = (LinearLayout) findViewById(R.id.lyUpdatePass);
		logoutLayout = (LinearLayout) findViewById(R.id.lyLoginOut);
		line1View = findViewById(R.id.view_line1);
		line2View = findViewById(R.id.view_line2);
		clearCacheLayout = (LinearLayout) findViewById(R.id.lyClearCache);
		encourageText = (TextView) findViewById(R.id.tvEncourage);
		guideText = (TextView) findViewById(R.id.tvGuide);
		checkVersionText = (TextView) findViewById(R.id.tvCheckVersion);
		pushGroup = (RadioGroup) findViewById(R.id.groupPush);
		voiceGroup = (RadioGroup) findViewById(R.id.groupVoice);
		cacheSizeText = (TextView) findViewById(R.id.tvCacheSize);

		logoutLayout.setOnClickListener(this);
		passLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		encourageText.setOnClickListener(this);
		guideText.setOnClickListener(this);
		checkVersionText.setOnClickListener(this);

		checkVersionText.setText("检测新版本   "
				+ AppVersionUtils.getVersionName(context));

		// Both calls read views looked up above, so they must stay after the findViewById lines.
		updateCacheSize();
		refreshVisibility();
		pushGroup.setOnCheckedChangeListener(new PushCheckedListener(this));
		voiceGroup.setOnCheckedChangeListener(new VoiceCheckedListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds this method by its name and calls it on the main thread; only code 103 is
	 * acted on, refreshing the rows that depend on login state.
	 */
	public void onEventMainThread(EventMessage event) {
		if (event.getCode() == 103) {
			refreshVisibility();
		}
	}
}
