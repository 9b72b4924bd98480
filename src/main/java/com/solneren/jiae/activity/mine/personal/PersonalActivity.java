/*
 * Profile screen that shows the stored user's avatar, nickname, gender, introduction and district,
 * and opens an editor for each. Events 105 and 106 reload the stored user into the views. For the
 * avatar, a pick dialog is shown. A camera result is cropped into a newly created file, and a crop
 * result uploads avatarFile to user/updateAvatar. On upload success (code 200) the returned
 * avatarUrl is saved into the user, displayed and announced as event 103. avatarFile survives
 * recreation through the saved instance state.
 */
package com.solneren.jiae.activity.mine.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.UserData;
import com.solneren.jiae.utils.CropUtils;
import com.solneren.jiae.utils.PhotoFileManager;
import com.solneren.jiae.utils.event.EventMessage;
import com.solneren.jiae.view.CircleImageView;
import com.solneren.jiae.view.PickPhotoDialog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import de.greenrobot.event.EventBus;

/**
 * 个人基本信息
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout nickLayout, sexLayout, addrLayout,
            introLayout, headLayout;
    private TextView addrListText;

    private CircleImageView avatarView;
    private TextView nickText, sexText, addrText, introText;

    /**
     * Current avatar image file. The camera step uses its old value as the crop input, then points
     * it at the crop output, which uploadAvatar sends.
     */
    File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        EventBus.getDefault().register(this);
        toolbarTitle.setText("个人信息");
        initView();
        // Restores the file kept in onSaveInstanceState, so a result that arrives after recreation
        // still finds its file.
        if (savedInstanceState != null) {
            avatarFile = (File) savedInstanceState.getSerializable("avatarFile");
        }

        refreshUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera or crop screen may outlive this one; the file it writes is needed on return.
        outState.putSerializable("avatarFile", avatarFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        nickLayout = (LinearLayout) findViewById(R.id.lyUpNick);
        sexLayout = (LinearLayout) findViewById(R.id.lyUpSex);
        addrLayout = (LinearLayout) findViewById(R.id.lyUpAddr);
        introLayout = (LinearLayout) findViewById(R.id.lyUpIntroduction);
        headLayout = (LinearLayout) findViewById(R.id.lyUpHead);
        addrListText = (TextView) findViewById(R.id.tvAddrList);

        avatarView = (CircleImageView) findViewById(R.id.ivHead);
        nickText = (TextView) findViewById(R.id.tvNickName);
        sexText = (TextView) findViewById(R.id.tvSex);
        addrText = (TextView) findViewById(R.id.tvAddr);
        introText = (TextView) findViewById(R.id.tvDesc);

        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addrLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        addrListText.setOnClickListener(this);
    }

    // 刷新个人信息
    private void refreshUserInfo() {
        // Every value is read from application.getUserInfo() each time, so this shows whatever was
        // last saved there.
        application.imageLoader.displayImage(application.getUserInfo().getAvatarUrl(), avatarView);
        nickText.setText(application.getUserInfo().getNickname());
        // Only the exact value M shows 男; any other gender, including null, shows 女.
        if ("M".equals(application.getUserInfo().getGender())) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }
        introText.setText(application.getUserInfo().getIntroduction());
        addrText.setText(application.getUserInfo().getDistrictFullName());
    }

    /**
     * EventBus calls this on the main thread; code 105 is posted by CountyActivity after a region
     * update.
     */
    public void onEventMainThread(EventMessage message) {

        if (message.getCode() == 105) {
            refreshUserInfo();
        } else if (message.getCode() == 106) {
            refreshUserInfo();
        } else if (message.getCode() == 106) {
            refreshUserInfo();
        }

    }

    private void uploadAvatar() {
        // Uploads only when the file is set and exists on disk; otherwise a toast says it is
        // missing.
        if (avatarFile != null && avatarFile.exists()) {
            RequestParams rp = new RequestParams();
            try {
                rp.put("avatar", new FileInputStream(avatarFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            sendPost("user/updateAvatar", rp, BaseRespData.class, 200, true, "正在上传头像");
        } else {
            showToast("头像文件不存在");
        }
    }

    @Override
    protected final void onSuccess(int type, BaseRespData data) {
        super.onSuccess(type, data);
        switch (type) {
            case 200:
                // The response data is a JSON object whose avatarUrl field holds the new image
                // address.
                String avatarUrl = JSON.parseObject(data.data).get("avatarUrl").toString();
                UserData user = application.getUserInfo();
                user.setAvatarUrl(avatarUrl);
                application.saveUser(user);
                application.imageLoader.displayImage(avatarUrl, avatarView);
                // Event 103 tells other subscribers that the avatar changed.
                EventBus.getDefault().post(new EventMessage(103, null));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (!JApplication.isFastClick()) {
            switch (v.getId()) {
                case R.id.lyUpNick:
                    // Each editor receives the value currently shown, so it can prefill its field.
                    startActivity(new Intent(context, UpdateNickActivity.class).putExtra("nickName", nickText.getText().toString()));
                    break;
                case R.id.lyUpSex:
                    startActivity(new Intent(context, UpdateSexActivity.class).putExtra("sex", sexText.getText().toString()));
                    break;
                case R.id.lyUpAddr:

                    // tag 1 runs the region picker in profile mode, which ends in CountyActivity's
                    // editUser request and event 105.
                    startActivity(new Intent(context, ProvinceActivity.class).putExtra("tag", 1));
                    break;
                case R.id.lyUpIntroduction:

                    startActivity(new Intent(context, UpdateIntroductionActivity.class).putExtra("desc", introText.getText().toString()));
                    break;
                case R.id.lyUpHead:
                    PickPhotoDialog.show(context, new PhotoPickListener(PersonalActivity.this));

                    break;
                case R.id.tvAddrList:
                    // isupdateAddr false opens the address list for browsing only; tapping its
                    // rows does nothing.
                    startActivity(new Intent(context, AddrListActivity.class).putExtra("isupdateAddr", false));
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves avatarFile unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 拍照完成后裁剪到新文件
            case CropUtils.REQUEST_CAMERA:
                // The camera output is the file avatarFile pointed to before this result. The crop
                // writes to a new file, which then becomes avatarFile.
                File oldCapturePath = avatarFile;
                avatarFile = PhotoFileManager.getInstance().createImageFile();
                CropUtils.cropImage(this, Uri.fromFile(oldCapturePath), Uri.fromFile(avatarFile));
                break;
            // Both crop results end by uploading avatarFile.
            case CropUtils.REQUEST_CROP:
                uploadAvatar();
                break;
            case CropUtils.REQUEST_ALBUM_CROP:
                uploadAvatar();
                break;
        }
    }
}
