/*
 * Supplies a toolbar action view that shows the white message icon with an unread badge. A click
 * opens SessionActivity when JApplication reports a logged-in user and LoginActivity otherwise.
 * setUnreadCount only switches the badge's visibility.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.home.message.SessionActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;

/**
 * 提供有消息数字的按钮
 */

public class HomeMessageActionProvider extends ActionProvider implements View.OnClickListener {

    //动作视图
    private View badgeView;
    /**
     * Used both to inflate the action view and to start activities from clicks.
     */
    private Context context;
    private JApplication app;

    private ImageView iconView;

    public HomeMessageActionProvider(Context context) {
        super(context);
        this.context = context;
        this.app = (JApplication) context.getApplicationContext();
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
        // 动作视图
        badgeView = view.findViewById(R.id.tvMessageNumber);

        iconView = (ImageView) view.findViewById(R.id.ivMessage);
        iconView.setImageResource(R.drawable.ic_message_white);
        view.setOnClickListener(HomeMessageActionProvider.this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (app.isLoggedIn()) {
            context.startActivity(new Intent(context, SessionActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * badgeView is set in onCreateActionView, so this must come after the action view exists. The
     * number is never written as text: any positive value shows the badge, and zero or a negative
     * value hides it as GONE, taking no space.
     */
    public final void setUnreadCount(int unreadCount) {
        if (unreadCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
