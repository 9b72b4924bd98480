/*
 * Runs a paged keyword search inside a blurred, dimmed dialog pinned to the bottom of the screen
 * at full screen width. The keyboard's search key and a refresh from the list both call onRefresh,
 * which resets pageNo to 1, while load-more calls onLoadMore, which raises it. Both go through
 * search, which sends search/query and names this fragment as the callback. onSuccess clears the
 * adapter on page 1, appends the parsed page, switches load-more on or off and toggles the empty
 * view. pageNo is the paging state that these methods share.
 */
package com.solneren.jiae.activity.home.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.R;
import com.solneren.jiae.adapter.HomeAdapter;
import com.solneren.jiae.http.HttpHelper;
import com.solneren.jiae.http.ResultCallback;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.MainInfoListData;
import com.solneren.jiae.utils.BlurDialogFragment;
import com.solneren.jiae.view.refresh.PullToRefreshBase;
import com.solneren.jiae.view.refresh.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** 搜索页面 */
public class SearchFragment extends BlurDialogFragment implements SwipeRefreshLayout.OnRefreshListener,
		TextView.OnEditorActionListener, TextWatcher, View.OnClickListener, ResultCallback,
		PullToRefreshBase.OnPullRefreshListener {


    /** 页面部件 */
	private PullToRefreshListView refreshListView;
	private TextView cancelView;
	private EditText keyWordEdit;
	private View emptyView;
	/** 适配器 */
	HomeAdapter adapter;

	/**
	 * Pages start at 1. onRefresh resets this to 1, and onLoadMore raises it before each request;
	 * a page that fails or is not asked for lowers it again.
	 */
	private int pageNo = 1;
	private List<MainInfoListData> resultList;
	public final int requestCode = 100;

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		// attachToRoot is false because the dialog places the returned view itself.
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	protected final boolean isBlurBackground() {
		return true;
	}

	@Override
	protected final boolean isDimBackground() {
		return true;
	}

	@Override
	protected final float getBlurRadius() {
		return 5;
	}

	@Override
	protected final int getDownSampling() {
		return 7;
	}

	@Override
	protected final boolean isActionBarBlur() {
		return true;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// The window is pinned to the bottom and given the display's full pixel width, so the
		// search sheet spans the screen edge to edge.
		Dialog dialog = new Dialog(getActivity(), R.style.ShareDialogTheme);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public void initView(final View view) {
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		cancelView = (TextView) view.findViewById(R.id.tvCancel);
		keyWordEdit = (EditText) view.findViewById(R.id.edKeyWord);
		emptyView = view.findViewById(android.R.id.empty);
		// The empty view stays hidden until a search comes back with no rows at all.
		emptyView.setVisibility(View.GONE);

		cancelView.setOnClickListener(this);
		keyWordEdit.addTextChangedListener(this);
		keyWordEdit.setOnEditorActionListener(this);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnPullRefreshListener(this);

		adapter = new HomeAdapter(getActivity());
		// resultList is replaced on every successful response, so it only ever holds the latest
		// page.
		resultList = new ArrayList<>();
		refreshListView.setAdapter(adapter);
		// The listener gets this fragment so that it can read rows from the adapter.
		refreshListView.setOnItemClickListener(new SearchResultClickListener(this));
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// On the keyboard's search action, the keyboard is hidden and then the search runs from page 1.
		// Returning false leaves the event unconsumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			onRefresh();
		}
		return false;
	}

	private void search() {
		String keyWord = keyWordEdit.getText().toString().trim();
		// Blank or whitespace-only input shows a toast, stops the indicators and sends no request.
		// Each page holds 20 results.
		if (TextUtils.isEmpty(keyWord)) {
			Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_LONG).show();
			refreshListView.setRefreshing(false);
			// This undoes the raise made by onLoadMore: for example, a load-more from page 1 sets
			// pageNo to 2, and a blank keyword drops it back to 1. max stops it going below 1
			// after onRefresh has already set it to 1.
			pageNo = Math.max(1, pageNo - 1);
		} else {
			RequestParams params = new RequestParams();
			params.put("keyWord", keyWord);
			params.put("pageNo", pageNo);
			params.put("pageSize", 20);
			// Passing this routes the result to onSuccess or onFailure.
			HttpHelper.get(getActivity(), "search/query", params, this);
		}
	}

	@Override
	public void onClick(final View v) {
		// Quick repeated taps are ignored.
		if (JApplication.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.tvCancel:
				dismiss();
				break;
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		search();
	}

	@Override
	public void onLoadMore() {
		pageNo ++;
		search();
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Emptying the field makes the list transparent and hides the empty view, so whatever lies
		// behind the list shows through. Any text turns the list white.
		if(TextUtils.isEmpty(s.toString())){
			refreshListView.setBackgroundColor(getResources().getColor(R.color.transparent));
			emptyView.setVisibility(View.GONE);
		}else{
			refreshListView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

	public void onRequestStart() {
	}

	@Override
	public void onSuccess(final BaseRespData response) {
		// Both indicators are stopped, because either a refresh or a load-more may have sent this
		// request.
		refreshListView.setRefreshing(false);
		refreshListView.onLoadMoreComplete();
		resultList = JSON.parseArray(JSON.parseObject(response.data).getString("resultList").toString(), MainInfoListData.class);
		// Only page 1 clears the adapter; every later page is appended to the rows already shown.
		if (pageNo == 1) {
			adapter.clear();
		}
		// An empty page turns load-more off, and any non-empty page turns it back on, even one
		// shorter than 20.
		if(resultList.size() != 0){
			refreshListView.setLoadMoreEnabled(true);
		} else {
			refreshListView.setLoadMoreEnabled(false);
		}
		adapter.addAll(resultList);
		// The empty view depends on the adapter's total, not on this page: an empty page 3 after
		// full pages 1 and 2 keeps it hidden.
		if (adapter.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(final BaseRespData errorResponse) {
		// Both indicators stop, the page that failed is asked for again by the next load-more, and
		// the server's message (or 搜索失败) is shown.
		refreshListView.setRefreshing(false);
		pageNo = Math.max(1, pageNo - 1);
		Toast.makeText(refreshListView.getContext(), TextUtils.isEmpty(errorResponse.msg) ? "搜索失败" : errorResponse.msg, Toast.LENGTH_LONG).show();
	}


	@Override
	public void onFinish() {
	}
}
