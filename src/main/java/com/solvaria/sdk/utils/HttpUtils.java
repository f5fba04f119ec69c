/*
 * Sends one HTTP GET request off the main thread and reports the JSON reply to a TFHttpCallBack.
 * connect stores the callback, URL-encodes the JSON argument and starts the task. doInBackground
 * calls beginRequest, which adds the data to the URL and reads the body. onPostExecute runs on the
 * main thread and routes the outcome to onSuccess or onFailure, using the status and the reply's
 * "ret" field. An AsyncTask can be executed only once, so each request needs a new HttpUtils
 * instance.
 */
package com.solvaria.sdk.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.ResponeResult;
import com.solvaria.sdk.model.TFAppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过http向服务器发送请求 只发送Get请求
 * 
 */
public class HttpUtils extends AsyncTask<String, Integer, ResponeResult> {
	TFHttpCallBack tfhttpCallBack;
	Activity activity;

	/**
	 * 开始网络请求
	 * 
	 * @param urlAddress
	 * @param param
	 * @return 请求结果
	 */
	ResponeResult beginRequest(String urlAddress, String param) {
		// The status stays -1 unless the whole body is read; only then is it set to 0.
		ResponeResult responeResult = new ResponeResult(-1);
		HttpURLConnection conn = null;
		try {
			// The encoded parameter travels in the URL as "data".
			if (param != null) {
				urlAddress += (urlAddress.contains("?") ? "&" : "?") + "data=" + param;
			}
			URL url = new URL(urlAddress);
			conn = (HttpURLConnection) url.openConnection();
			// The same TIME_OUT value, in milliseconds, bounds both the connection and each read.
			conn.setConnectTimeout(TFAppInfo.TIME_OUT);
			conn.setReadTimeout(TFAppInfo.TIME_OUT);

			conn.setRequestMethod("GET");
			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String result = "";
			String line = null;
			while ((line = br.readLine()) != null) {
				result += line;
			}
			is.close();
			br.close();
			result = new String(result.getBytes(), "utf-8");
			LogUtil.d("服务器数据:" + result);
			responeResult.setStatus(0);
			responeResult.setResult(result);
		} catch (IOException e) {
			// Any IOException, including a malformed URL, keeps status -1 and stores the exception
			// message as the result for onPostExecute.
			responeResult.setResult(e.getLocalizedMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return responeResult;
	}

	String getParam(JSONObject clientData) {
		String param = null;
		if (clientData == null) {
			param = null;
		} else {
			param = clientData.toString();
			try {
				// If encoding throws, param keeps the unencoded JSON text set on the line above.
				param = URLEncoder.encode(clientData.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return param;
	}

	/**
	 * 方法入口
	 * 
	 * @param param
	 * @param urlAddress
	 * @param activity
	 * @param httpCallBack
	 */
	public void connect(JSONObject param, String urlAddress,
			Activity activity, TFHttpCallBack httpCallBack) {
		tfhttpCallBack = httpCallBack;
		this.activity = activity;

		String paramString = getParam(param);

		if (null == urlAddress || 0 == urlAddress.length()) {
			LogUtil.w("url is null");
		} else {
			if (param == null) {
				LogUtil.d("最终请求的网址：" + urlAddress);
				execute(urlAddress, null);
			} else {
				execute(urlAddress, paramString);
			}
		}

	}

	@Override
	protected ResponeResult doInBackground(String... params) {

		// connect always passes two arguments, so params[1] exists, though it may be null.
		return beginRequest(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(ResponeResult result) {
		super.onPostExecute(result);
		// A non-zero status sends the error message to onFailure.
		if (result.getStatus() == 0) {
			try {
				JSONObject reply = new JSONObject(result.getResult());
				// A non-zero "ret" goes to onFailure carrying only the reply's "msg". A "ret" of 0
				// passes the whole reply to onSuccess.
				if (reply.getInt("ret") != 0) {
					LogUtil.e("请求失败，网络请求结果:" + reply.optString("msg"));
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("msg", reply.optString("msg"));
					if (tfhttpCallBack != null) {
						tfhttpCallBack.onFailure(jsonObject);
					}
				} else {
					if (tfhttpCallBack == null) {
						LogUtil.e("回调方法为空");
					} else {
						tfhttpCallBack.onSuccess(reply);
					}
				}
			} catch (JSONException e) {
				// This branch runs when the body is not JSON or has no integer "ret". The raw text
				// is then handed to onSuccess wrapped as {"msg": body}.
				LogUtil.w("catch后网络请求结果:" + result.getResult());
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("msg", result.getResult());
					tfhttpCallBack.onSuccess(jsonObject);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			LogUtil.e("错误，网络请求结果:" + result.getResult());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("msg", "" + result.getResult());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (tfhttpCallBack != null) {
				tfhttpCallBack.onFailure(jsonObject);
			}
		}
	}
}
