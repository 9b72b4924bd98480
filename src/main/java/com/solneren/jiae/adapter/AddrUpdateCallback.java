/*
 * Reports the progress and outcome of an address update through the adapter's context. onStart
 * shows a progress message, and onSuccess, onFinish and onFailure each hide it, but only when the
 * context is a BaseActivity; any other context gets only the toasts. A success shows a toast and
 * posts event 110 on the default EventBus.
 */
package com.solneren.jiae.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.solneren.jiae.BaseActivity;
import com.solneren.jiae.http.ResultCallback;
import com.solneren.jiae.model.BaseRespData;
import com.solneren.jiae.utils.event.EventMessage;

import de.greenrobot.event.EventBus;

final class AddrUpdateCallback implements ResultCallback
{
	final AddrListAdapter adapter;

	AddrUpdateCallback(AddrListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onStart()
	{
		if ((adapter.context instanceof BaseActivity))
		{
			((BaseActivity) adapter.context).showProgress("正在修改地址");
		}

	}

	@Override
	public final void onSuccess(BaseRespData respData)
	{
		if ((adapter.context instanceof BaseActivity))
		{
			((BaseActivity) adapter.context).hideProgress();
		}

		Toast.makeText(adapter.context, "修改成功", Toast.LENGTH_LONG).show();

		// Subscribers receive code 110 with a null payload; the adapter's rows are not changed
		// here.
		EventBus.getDefault().post(new EventMessage(110, null));
	}

	@Override
	public final void onFinish()
	{
		if ((adapter.context instanceof BaseActivity))
		{
			((BaseActivity) adapter.context).hideProgress();
		}

	}

	@Override
	public final void onFailure(BaseRespData respData)
	{
		if ((adapter.context instanceof BaseActivity))
		{
			((BaseActivity) adapter.context).hideProgress();
		}

		// Shows the server's msg text as it is, or a fixed message when there is none.
		if (respData != null && !TextUtils.isEmpty(respData.msg))
			Toast.makeText(adapter.context, respData.msg, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(adapter.context, "修改地址失败", Toast.LENGTH_LONG).show();
	}
}
