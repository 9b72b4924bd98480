/*
 * Designer service hub. onCreate binds seven rows to this activity's click handler and fills the
 * header from the user data held by the application. It shows the site name and district when a
 * site name is set, and hides the site row otherwise. Taps open ClauseActivity, the order list or
 * the auth screen, while the remaining rows open DesignServiceDialog with a title formatted into
 * the design_service_txt string.
 */
package com.solneren.jiae.activity.mine.designer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.login.ClauseActivity;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.view.DesignServiceDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 设计师服务 */
public class DesignServiceActivity extends BaseActivity implements View.OnClickListener {

    /** 页面部件 */
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView descView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_designer_designservice);
        setTitle("设计服务");

        avatarView = (ImageView) findViewById(R.id.img_disignservice_avatar);
        nicknameView = (TextView) findViewById(R.id.txt_designservice_nickname);
        descView = (TextView) findViewById(R.id.txt_designservice_desc);

        findViewById(R.id.ll_designservice_mine).setOnClickListener(this);
        findViewById(R.id.ll_designservice_businessschool).setOnClickListener(this);
        findViewById(R.id.ll_designservice_order).setOnClickListener(this);
        findViewById(R.id.lyDesignerProduct).setOnClickListener(this);
        findViewById(R.id.ll_designservice_auth).setOnClickListener(this);
        findViewById(R.id.ll_designservice_station).setOnClickListener(this);
        findViewById(R.id.ll_designer_add_designer).setOnClickListener(this);

        // When no user data is held, the avatar and text views keep whatever the layout gives
        // them.
        final UserData userData = application.getUserInfo();
        if (null != userData) {
            ImageLoader.getInstance().displayImage(userData.getAvatarUrl(), avatarView);
            // The row is shown only when the site name is both non-null and non-empty: a site name
            // of "" or null hides the whole site row.
            if(!TextUtils.equals("", userData.getSiteName()) && null != userData.getSiteName()) {
                nicknameView.setText(userData.getSiteName());
                descView.setText(userData.getDistrictFullName());
            } else {
                ((LinearLayout) findViewById(R.id.ll_site)).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_designservice_businessschool:
                // The business-school row and the product row both open ClauseActivity and differ
                // only in the tag extra, 30 here and 20 below.
                startActivity(new Intent(context, ClauseActivity.class).putExtra("tag", 30));
                break;
            case R.id.lyDesignerProduct:
                startActivity(new Intent(context, ClauseActivity.class).putExtra("tag", 20));
                break;
            case R.id.ll_designservice_mine:
                showServiceDialog("添加服务");
                break;
            case R.id.ll_designservice_order:
                // Only an isDesigner value of exactly "1" opens the order list; any other value,
                // including null, shows the add-service dialog instead.
                if(TextUtils.equals("1", application.getUserInfo().getIsDesigner())) {
                    startActivity(new Intent(context, MyDesignServiceOrderActivity.class));
                } else {
                    showServiceDialog("添加服务");
                }
                break;
            case R.id.ll_designservice_auth:
                startActivity(new Intent(context, DesignerAuthActivity.class));
                break;
            case R.id.ll_designservice_station:
                showServiceDialog("设置小站");
                break;
            case R.id.ll_designer_add_designer:
                showServiceDialog("添加服务");
                break;
        }
    }

    private void showServiceDialog(final String title) {
        // The resource is used as a format string, and the title passed in, for example 添加服务 or
        // 设置小站, is formatted into it on the action button.
        final String message=this.getResources().getString(R.string.design_service_txt);
        context.getString(R.string.str_dialog_confirm);
        DesignServiceDialog customDialog = new DesignServiceDialog(context);
        customDialog.show();
        customDialog.setActionButton(String.format(message, title),  new ServiceDialogClickListener(this));
    }
}
