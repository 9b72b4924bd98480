/*
 * Shows the user's profile page with entry points to settings, about, feedback, orders and the
 * design service. onViewCreated registers with EventBus, binds views and click listeners, then
 * calls refreshUserInfo to fill the header from the application's stored user info or a logged-out
 * placeholder. Clicks are debounced through JApplication.isFastClick, and entries that need an
 * account send logged-out users to LoginActivity instead. Events 103, 104 and 106 re-run
 * refreshUserInfo, and event 400 sets the unread count on the message menu item.
 */
package com.solneren.jiae.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneren.jiae.BaseFragment;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designer.DesignServiceActivity;
import com.solneren.jiae.activity.mine.designorder.ServiceOrderActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.mine.originalityorder.OriginalityOrderActivity;
import com.solneren.jiae.activity.mine.personal.PersonalActivity;
import com.solneren.jiae.activity.mine.settings.AboutActivity;
import com.solneren.jiae.activity.mine.settings.FeedBackActivity;
import com.solneren.jiae.activity.mine.settings.SettingsActivity;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.CircleImageView;
import com.solneren.jiae.view.MessageActionProvider;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout loginLayout, designerLayout;
    private TextView settingsText,aboutText,feedbackText,nicknameText,signatureText,designerBadge;
    private CircleImageView avatarView;
    private ImageView backgroundView;
    /**
     * Assigned in onCreateOptionsMenu and used by event 400 in onEventMainThread.
     */
    private MessageActionProvider messageProvider;

    //刷新登录者的个人信息
    private void refreshUserInfo(){
        if (application.isLoggedIn()){
            application.imageLoader.displayImage(application.getUserInfo().getAvatarUrl(), avatarView);    //应用的图片加载器加载头像地址
            nicknameText.setText(application.getUserInfo().getNickname());  //返回个人对象的nickName
            application.imageLoader.displayImage(application.getUserInfo().getBackgroundUrl(), backgroundView); //设置背景图片路径
            signatureText.setText(application.getUserInfo().getIntroduction()); //返回个性签名
            // The badge is hidden only when isDesigner equals "1"; any other value, null included,
            // shows it, since TextUtils.equals accepts null.
            if (TextUtils.equals("1",application.getUserInfo().getIsDesigner())){
                designerBadge.setVisibility(View.GONE);
            }else{
                designerBadge.setVisibility(View.VISIBLE);
            }
        }else{
            //显示登录注册
            nicknameText.setText("登录注册");
            // Every header field is reset here, so values from an earlier login do not linger
            // after logout.
            avatarView.setImageResource(R.drawable.headphoto);
            backgroundView.setImageResource(R.color.bule2);
            signatureText.setText("登录后可享受更多特权");
            designerBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click counted as fast by isFastClick is dropped, which filters rapid repeated taps.
        if (!JApplication.isFastClick()) {
            switch (v.getId()) {
                // The account row opens PersonalActivity when logged in and the login screen
                // otherwise; the three order and service rows below follow the same check, while
                // settings, about and feedback open without one.
                case R.id.lyLogin:
                    if (application.isLoggedIn()){
                        startActivity(new Intent(context, PersonalActivity.class));
                    }else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case R.id.tvMineSettings:
                    startActivity(new Intent(context,SettingsActivity.class));
                    break;
                case R.id.tvMineAbout:
                    startActivity(new Intent(context,AboutActivity.class));
                    break;
                case R.id.tvMineFeedBack:
                    startActivity(new Intent(context,FeedBackActivity.class));
                    break;
                case R.id.txt_mine_orginalityorder:
                    if (application.isLoggedIn()){
                        startActivity(new Intent(context, OriginalityOrderActivity.class));
                    }else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case R.id.txt_mine_serviceorder:
                    if (application.isLoggedIn()){
                        startActivity(new Intent(context, ServiceOrderActivity.class));
                    }else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
                case R.id.ll_mine_designservice:
                    if (application.isLoggedIn()){
                        startActivity(new Intent(context, DesignServiceActivity.class));
                    }else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mine_list, menu);

        MenuItem item = menu.findItem(R.id.action_mine_message);
        // The cast requires the menu resource to declare MessageActionProvider for this item.
        messageProvider = (MessageActionProvider) MenuItemCompat.getActionProvider(item);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventMessage message){
        // Codes 103, 104 and 106 all re-read the user info into the header.
        if (message.getCode()==103
                || message.getCode()==106
                || message.getCode()==106
                || message.getCode()==104 ){
            refreshUserInfo();
        }else if (message.getCode()==400){
            // The payload must be an Integer, or the cast throws ClassCastException.
            messageProvider.setUnreadCount((Integer) message.getData());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, consuming the selection without acting on it.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        setMenuVisibility(true);

        loginLayout = (LinearLayout)view.findViewById(R.id.lyLogin); //帐号
        settingsText=(TextView)view.findViewById(R.id.tvMineSettings);
        aboutText=(TextView)view.findViewById(R.id.tvMineAbout);
        feedbackText=(TextView)view.findViewById(R.id.tvMineFeedBack);

        avatarView = (CircleImageView)view.findViewById(R.id.ivMineHead);        // 头像
        nicknameText = (TextView)view.findViewById(R.id.tvNickName);            // 昵称
        backgroundView = (ImageView)view.findViewById(R.id.ivUserBg);            //背景图
        signatureText = (TextView)view.findViewById(R.id.tvSignature);          //个性签名
        designerBadge = (TextView)view.findViewById(R.id.tvIsDesigner);         //标签
        designerLayout = (LinearLayout)view.findViewById(R.id.lyisDesign);
        // Sets the host activity's title each time this view is created.
        activity.setTitle("我的");
        loginLayout.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        view.findViewById(R.id.txt_mine_orginalityorder).setOnClickListener(this);
        view.findViewById(R.id.txt_mine_serviceorder).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_designservice).setOnClickListener(this);

        // Called last, after every view it writes to has been found.
        refreshUserInfo();
    }
}
