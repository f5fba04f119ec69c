/*
 * Answer callback: both outcomes carry a JSONObject, and callers read msg from it.
 */
package com.solvaria.sdk.callback;

import org.json.JSONObject;

/**
 * 网络请求与 SDK 事件回调
 */
public interface TFHttpCallBack {

	public void onSuccess(JSONObject result);

	public void onFailure(JSONObject result);
}
