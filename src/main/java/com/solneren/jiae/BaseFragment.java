/*
 * Base fragment that mirrors BaseActivity's request and progress helpers for fragments hosted in a
 * BaseActivity. onAttach stores the host and builds the preferences helper and the progress
 * dialog. Each fragment owns its own AsyncHttpClient, and onDestroyView cancels its requests. GETs
 * go through the silent handler and POSTs through the loading handler, and token errors are passed
 * to the host activity's onError. Page views are reported to Umeng by class name on resume and
 * pause.
 */
package com.solneren.jiae;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.solneren.jiae.http.UrlBuilder;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.RequestParamsUtils;
import com.solneren.jiae.utils.SharedUtils;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    protected static final String TAG = TagUtils.getTag(BaseActivity.class);

    /**
     * The client belongs to this instance, so the context-based cancel in onDestroyView reaches
     * only this fragment's requests, even though the context is the host activity.
     */
    private final AsyncHttpClient httpClient = new AsyncHttpClient();

    // 通用弹出窗口
    private ProgressDialog progressDialog;

    protected JApplication application;

    public Context context;

    SharedUtils sharedUtils;

    /**
     * Set in onAttach and cleared in onDetach. showToast and the "5000" path in onError use it, so
     * both need the fragment attached.
     */
    public BaseActivity activity;

    protected void onSuccess(final int reqCode, BaseRespData obj) {
    }

    protected void onRequestFinish(final int reqCode) {
    }

    /**
     * Does nothing before onAttach creates the dialog; a null or empty msg uses the default
     * loading text.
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

    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected final void sendGet(String path, RequestParams params,
                                 Class<? extends BaseRespData> modelType, int reqCode) {
        // GETs here have no dialog option and always go through sendSilentGet.
        sendSilentGet(path, params, modelType, reqCode);
    }

    protected void onError(int reqCode, BaseRespData obj) {
        // Unlike BaseActivity, an empty msg drops the error entirely, even for code "5000".
        // Otherwise "5000" is handed to the host activity for logout and login, and other codes
        // toast msg.
        if (obj != null && !TextUtils.isEmpty(obj.msg)) {
            if (TextUtils.equals(obj.code, "5000")) {
                activity.onError(reqCode, obj);
                return;
            } else {
                showToast(obj.msg);
            }
        }
    }

    public final void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    protected final void sendSilentGet(String path, RequestParams params,
                                  Class<? extends BaseRespData> modelType, final int reqCode) {
        params = RequestParamsUtils.addCommonParams(context, params);
        String requestLog = "请求地址：" + UrlBuilder.buildUrl(path) + "?" + params.toString();

        TagUtils.hideLoading();
        httpClient.get(context, UrlBuilder.buildUrl(path), params,
                new SilentFragmentRequestHandler(this, "", reqCode, modelType));
    }

    protected final void sendPost(String path, RequestParams params,
                                  Class<? extends BaseRespData> modelType, int reqCode) {
        params = RequestParamsUtils.addCommonParams(context, params);
        String requestLog = "请求地址：" + UrlBuilder.buildUrl(path) + "?" + params.toString();

        TagUtils.hideLoading();
        // POSTs use the loading handler with an empty message, so the default loading text is
        // shown if a dialog appears.
        httpClient.post(context, UrlBuilder.buildUrl(path), params,
                new LoadingFragmentRequestHandler(this, "", reqCode, modelType));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity makes this cast throw.
        this.activity = (BaseActivity) activity;
        context = getActivity();
        sharedUtils = new SharedUtils(context);
        application = (JApplication) getActivity().getApplicationContext();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.str_loading));
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // Cancelling when the view goes stops replies from arriving for views that no longer
        // exist.
        httpClient.cancelRequests(context, true);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the concrete subclass's simple name, so each fragment type is reported
        // separately; this pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
