package com.melraria.helper;

import android.os.AsyncTask;
import android.util.Log;

import com.melraria.android.network.NetworkHelper;

import java.util.HashMap;
import java.util.Map;

public class SdkTools {

	public static String httpGet(String url) {
		String result;
		try {
			// get() blocks the calling thread until the request ends. Any failure, including
			// interruption, returns null. The task runs on the pool, so a caller that is itself a
			// serial background task does not wait on its own queue.
			result = new RequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();
		} catch (Exception e) {
			Log.e("U9SDK", "err", e);
			result = null;
		}
		return result;
	}

	public static String httpPost(String url, String param) {
		String result;
		try {
			result = new RequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, param).get();
		} catch (Exception e) {
			Log.e("U9SDK", "err", e);
			result = null;
		}
		return result;
	}

    public static void httpRequest(String url, Runnable runnable){
        
    }
	static class HttpTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			return null;
		}
	}
    
	static class RequestTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Two params mean POST, with params[1] as "a=1&b=2". Pieces that do not split into
			// exactly two, like "flag" or "a=b=c", are dropped. For duplicate keys the last one
			// wins.
			if (params.length == 2) {
				String[] paramStr = params[1].split("&");
				Map<String, String> postParams = new HashMap<String, String>();
				for (String str : paramStr) {
					String[] keyValue = str.split("=");
					if (keyValue.length == 2) {
						postParams.put(keyValue[0], keyValue[1]);
					}
				}
				return NetworkHelper.httpPostSync(params[0], postParams);
			} else {
				return NetworkHelper.httpGetSync(params[0]);
			}
		}
	}

}
