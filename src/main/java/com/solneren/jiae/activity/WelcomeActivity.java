/*
 * Shows the welcome layout, with a channel-specific background image for some distribution
 * channels, then after 2000 ms hands off to NavigateRunnable, which picks the main or guide screen
 * from the stored isFirstIn flag. The delayed runnable is removed in onStop and posted again in
 * onRestart, so navigation waits until the screen is visible again.
 */
package com.solneren.jiae.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solneren.jiae.R;
import com.solneren.jiae.utils.AppUtils;
import com.solneren.jiae.utils.SharedUtils;

/**
 * 欢迎页的Activity实现类
 *
 */

public class WelcomeActivity extends Activity {

	///存入配置文件
	SharedUtils sharedUtils;
	boolean isFirstIn;
	private ImageView channelImage;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		channelImage = (ImageView) findViewById(R.id.iv_channel);

		sharedUtils = new SharedUtils(this);

		// Read once here and used later by NavigateRunnable; GuideActivity.skipGuide writes true
		// under the same key.
		isFirstIn = sharedUtils.getBoolean("isFirstIn");

		// Any channel other than these three leaves the image at the visibility set in the layout.
		if(TextUtils.equals(AppUtils.getChannel(this),"baidu")){
			channelImage.setVisibility(View.VISIBLE);
			channelImage.setBackgroundResource(R.drawable.ic_baidu_channel_bg);
		}else if(TextUtils.equals(AppUtils.getChannel(this),"pp")){
			channelImage.setVisibility(View.VISIBLE);
			channelImage.setBackgroundResource(R.drawable.ic_pp_channel_bg);
		}else if(TextUtils.equals(AppUtils.getChannel(this),"tongyong")){
			channelImage.setVisibility(View.GONE);
		}
		// The handler is a field so that onStop can cancel this pending post.
		handler.postDelayed(new NavigateRunnable(this), 2000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Left before the delay passed (back or home): no next screen opens while away.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on the welcome screen, the delay starts again.
		handler.postDelayed(new NavigateRunnable(this), 2000);
	}

}
