/*
 * Handles the response to a request that removes a product image from the wish list, for one row
 * of ProductImageAdapter. onStart and onFinish show and hide the host screen's progress, but only
 * when the adapter's context is a BaseActivity. A parsed BaseRespData with code "200" posts event
 * 302, removes the image URL in JApplication and clears the row's added flag; every other outcome
 * shows the same failure toast.
 */
package com.solneren.jiae.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.JApplication;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.model.ProductImagesData;
import com.solneren.jiae.utils.TagUtils;
import com.solneren.jiae.utils.event.EventMessage;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

final class DeleteWishHandler extends TextHttpResponseHandler
{
	final ProductImageAdapter adapter;
	final ProductImagesData data;
	final int position;

	DeleteWishHandler(ProductImageAdapter adapter, ProductImagesData data, int position)
	{
		this.adapter = adapter;
		this.data = data;
		this.position = position;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		// Called for request failures that the HTTP library reports; the row and the wish list are
		// left unchanged.
		Toast.makeText(adapter.context, "删除心愿单失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onFinish()
	{
		super.onFinish();

		if (adapter.context instanceof BaseActivity)
		{
			((BaseActivity) adapter.context).hideProgress();
		}

	}

	@Override
	public final void onStart()
	{
		super.onStart();

		if (adapter.context instanceof BaseActivity)
		{
			((BaseActivity) adapter.context).showLoading();
		}

	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString)
	{
		String tag = ProductImageAdapter.logTag;
		String message = "删除心愿单成功：" + responseString;
		TagUtils.hideLoading();

		try
		{
			// A body that does not parse, or parses to no object, throws into the catch below, and
			// so does a position that is outside adapter.images.
			BaseRespData respData = JSON.parseObject(responseString, BaseRespData.class);

			if (TextUtils.equals(respData.code, "200"))
			{
				EventBus.getDefault().post(new EventMessage(302, null));

				JApplication.getInstance().removeFromWishList(data.imageUrl);

				adapter.images.get(position).isAdded = false;

				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(adapter.context, "删除心愿单失败", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(adapter.context, "删除心愿单失败", Toast.LENGTH_SHORT).show();
		}

	}
}
