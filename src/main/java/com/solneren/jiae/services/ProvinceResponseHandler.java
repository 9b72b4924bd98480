/*
 * Receives the district JSON that GetProvinceService downloads and decides how that sync ends. A
 * failed request stops the service. A parsed list is handed to the service's ProvinceSaveTask,
 * which inserts it in the background and stops the service afterwards, so the service outlives the
 * download until the rows are saved.
 */
package com.solneren.jiae.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.solneren.jiae.model.ProvinceData;
import com.solneren.jiae.utils.TagUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

final class ProvinceResponseHandler extends TextHttpResponseHandler {

	final GetProvinceService service;

	ProvinceResponseHandler(GetProvinceService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String response, Throwable throwable) {
		service.stopSelf();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String response) {
		String log = "省份：" + response;
		TagUtils.hideLoading();
		List<ProvinceData> provinces;
		try {
			provinces = JSON.parseArray(response,
					ProvinceData.class);
		} catch (JSONException e) {
			// A body that is no JSON ends the sync like a failure.
			service.stopSelf();
			return;
		}
		// ProvinceSaveTask is an inner class of the service, so it needs the service instance to
		// be created.
		service.new ProvinceSaveTask(provinces).execute();
	}
}
