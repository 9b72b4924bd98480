/*
 * Base screen for the app's activities: onCreate builds the shared helpers (preferences, cache,
 * progress dialog and swipe-back helper) and sets up Umeng analytics. setContentView wires a
 * toolbar whose title is shown in a separate TextView. Subclasses send GET and POST requests
 * through one static AsyncHttpClient, with common parameters added, and override the onSuccess,
 * onError and onRequestFinish hooks, each of which takes the request code. onCreate must run
 * before the request, progress and swipe methods, because they use the fields it sets.
 */
package com.solneren.jiae;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.http.UrlBuilder;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.CacheManager;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.SharedUtils;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.view.ProgressDialog;
import com.solneren.jiae.view.swipebacklayout.SwipeBackHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * One client serves every activity instance. Each request is tagged with the context passed to
     * get or post, and cancelRequests in onDestroy matches on that tag, so only this screen's
     * requests are cancelled.
     */
    private static final AsyncHttpClient httpClient = new AsyncHttpClient();

    protected static final String TAG = TagUtils.getTag(BaseActivity.class);

    protected SharedUtils sharedUtils;

    // 通用弹出窗口
    private ProgressDialog progressDialog;

    protected CacheManager cacheManager;

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected View toolbarDivider;

    /**
     * Set to this in onCreate; it is the request tag and is used to build the helpers.
     */
    public Context context;

    protected JApplication application;

    /**
     * Empty by default; a subclass overrides it to handle a parsed response, using reqCode to tell
     * which call it answers.
     */
    protected void onSuccess(final int reqCode, BaseRespData obj) {
    }

    protected void onRequestFinish(final int reqCode) {
    }

    /**
     * Does nothing before onCreate creates the dialog. A null or empty msg falls back to the
     * default loading text. Back and outside touches cannot close the dialog, so hideProgress must
     * dismiss it. Calling this while the dialog is showing only changes its message.
     */
    public final void showProgress(String msg) {
        if (progressDialog != null) {
            if (!TextUtils.isEmpty(msg)) {
                progressDialog.setMessage(msg);
            } else {
                progressDialog.setMessage(getString(R.string.str_loading));
            }
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public final void showLoading() {
        showProgress(null);
    }

    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private SwipeBackHelper swipeHelper;

    /**
     * The shorter overloads default to no dialog. The GET chain passes a null message and the POST
     * chain an empty one, and showProgress treats both the same way.
     */
    protected final void sendGet(String path, RequestParams params,
                                 Class<? extends BaseRespData> modelType, int reqCode) {
        sendGet(path, params, modelType, reqCode, false);
    }

    protected final void sendGet(String path, RequestParams params,
                                 Class<? extends BaseRespData> modelType, int reqCode, boolean showDialog) {
        sendGet(path, params, modelType, reqCode, showDialog, null);
    }

    protected final void sendGet(String path, RequestParams params,
                                 Class<? extends BaseRespData> modelType, final int reqCode, boolean showDialog,
                                 String msg) {
        // params is replaced by what addCommonParams returns, so the common parameters go out with
        // every request.
        params = RequestParamsUtils.addCommonParams(context, params);
        String requestLog = "请求地址：" + UrlBuilder.buildUrl(path) + "?" + params.toString();

        TagUtils.hideLoading();
        // GET replies go to ActivityRequestHandler, while POST uses LoadingActivityRequestHandler;
        // both receive this activity, the dialog flag, the message, reqCode and the model class.
        httpClient.get(context, UrlBuilder.buildUrl(path), params,
                new ActivityRequestHandler(this, showDialog, msg, reqCode, modelType));
    }

    /**
     * A null obj is ignored. Code "5000" is treated as a token error: it shows a long toast, logs
     * the application out and opens LoginActivity, and obj.msg is not shown. Any other code toasts
     * obj.msg. BaseFragment forwards its "5000" errors here.
     */
    protected void onError(int reqCode, BaseRespData obj) {
        if (obj != null) {
            if (TextUtils.equals(obj.code, "5000")) {
                Toast.makeText(this, getResources().getString(R.string.tips_token_error), Toast.LENGTH_LONG).show();
                application.logout();
                startActivity(new Intent(context, LoginActivity.class));
                return;
            } else {
                showToast(obj.msg);
            }
        }
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public final void sendPost(String path, RequestParams params,
                               Class<? extends BaseRespData> modelType, int reqCode) {
        sendPost(path, params, modelType, reqCode, false);
    }

    protected final void sendPost(String path, RequestParams params,
                                  Class<? extends BaseRespData> modelType, final int reqCode, boolean showDialog) {
        sendPost(path, params, modelType, reqCode, showDialog, "");
    }

    protected final void sendPost(String path, RequestParams params,
                                  Class<? extends BaseRespData> modelType, final int reqCode,
                                  boolean showDialog, String msg) {
        params = RequestParamsUtils.addCommonParams(context, params);
        String requestLog = "请求地址：" + UrlBuilder.buildUrl(path) + "?" + params.toString();

        TagUtils.hideLoading();
        httpClient.post(context, UrlBuilder.buildUrl(path), params,
                new LoadingActivityRequestHandler(this, showDialog, msg, reqCode, modelType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set first, because the helpers and the dialog below are built from it.
        context = this;
        sharedUtils = new SharedUtils(context);
        cacheManager = CacheManager.getInstance(this);
        application = (JApplication) getApplicationContext();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.str_loading));

        // 初始化滑动返回工具类
        swipeHelper = new SwipeBackHelper(this);
        // The helper's set-up is split across two lifecycle steps: onActivityCreate runs here and
        // onPostCreate runs in this class's onPostCreate.
        swipeHelper.onActivityCreate();
        swipeHelper.getSwipeBackLayout().setup();

        // 友盟
        MobclickAgent.updateOnlineConfig(context);
        // Automatic activity timing is turned off. BaseFragment reports pages with onPageStart and
        // onPageEnd, and onResume and onPause here report the session.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false); // 调试模式

    }

    protected void init() {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow simply closes this screen.
        finish();
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // 设置默认Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle("");
            toolbar.setSubtitle("");
            getSupportActionBar().setTitle("");
            getSupportActionBar().setSubtitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_backward);
        }

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarDivider = findViewById(R.id.toolbar_divider);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go only to toolbarTitle and super is not called, so in a layout without
        // toolbar_title this call does nothing.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(titleId);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // A view not found in the content falls back to the swipe helper's lookup. swipeHelper is
        // null until onCreate assigns it, so earlier calls return the plain result.
        View v = super.findViewById(id);
        if(v == null && swipeHelper != null){
            return (T) swipeHelper.findViewById(id);
        }
        return (T) v;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    public final void disableSwipeBack(){
        // Needs onCreate to have run, because swipeHelper is assigned there.
        swipeHelper.getSwipeBackLayout().setEdgeFlag(0);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Requests this screen sent are cancelled, so no reply reaches it, or its progress dialog,
        // once it is gone.
        httpClient.cancelRequests(context, true);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
