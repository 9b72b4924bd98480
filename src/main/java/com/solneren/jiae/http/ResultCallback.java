/*
 * Receives a request's lifecycle: onStart, then onSuccess for code "200" or onFailure, then
 * onFinish.
 */
package com.solneren.jiae.http;

import com.solneren.jiae.model.BaseRespData;

public abstract interface ResultCallback {
	/**
	 * result can be null when PostFormTask gets nothing it could parse.
	 */
	public abstract void onFailure(BaseRespData result);

	public abstract void onFinish();

	public abstract void onStart();

	public abstract void onSuccess(BaseRespData result);
}
