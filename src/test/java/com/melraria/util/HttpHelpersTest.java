package com.melraria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.AsyncTask;

import backend.BackEnd;

import com.melraria.GameTest;
import com.melraria.android.network.IResultCallback;
import com.melraria.android.network.NetUtils;
import com.melraria.android.network.NetworkHelper;
import com.melraria.helper.SdkTools;
import com.melraria.plugin.photo.HttpRequest;
import com.solvaria.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The HTTP helpers against the back-end stand-in, and what HttpUtils tells its callback. */
public class HttpHelpersTest extends GameTest {
	private static final String ORDER = "http://login.example/order";

	private String last() {
		return BackEnd.requests.get(BackEnd.requests.size() - 1);
	}

	@Test
	public void blockingHelpersSendAndRead() throws Exception {
		assertEquals(1, new JSONObject(NetUtils.get(ORDER + "?roleId=r1&serverId=3")).getInt("ret"));
		assertNull(NetUtils.get("http://login.example/"));
		assertEquals("token refused", new JSONObject(NetUtils.post("http://login.example/cpLogin", "token=x")).getString("msg"));
		assertEquals("/cpLogin?token=x", last());

		assertEquals(0, new JSONObject(HttpRequest.sendGet(ORDER, "serverId=3")).getInt("ret"));
		assertEquals("/order?serverId=3", last());
		assertEquals(1, new JSONObject(HttpRequest.sendPost(ORDER, "roleId=r2&serverId=4")).getInt("ret"));
		assertEquals("/order?roleId=r2&serverId=4", last());
	}

	@Test
	public void sdkToolsBlockUnityUntilVolleyAnswers() throws Exception {
		NetworkHelper.initNetwork(Robolectric.buildActivity(Activity.class).get());
		String order = unity(() -> SdkTools.httpGet(ORDER + "?roleId=r1&serverId=3"));
		assertTrue(new JSONObject(order).getString("msg").startsWith("G3-"));
		unity(() -> SdkTools.httpPost("http://login.example/cpLogin", "token=abc&flag&x=a=b"));
		assertEquals("/cpLogin?token=abc&", last());

		AsyncTask<Void, Void, String> serial = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				return SdkTools.httpGet(ORDER + "?roleId=r1&serverId=4");
			}
		}.execute();
		waitFor(() -> serial.getStatus() == AsyncTask.Status.FINISHED);
		assertTrue(new JSONObject(serial.get()).getString("msg").startsWith("G4-"));
	}

	@Test
	public void networkHelperAnswersLaterAndNeedsInit() throws Exception {
		IResultCallback answer = told::add;
		try {
			NetworkHelper.httpGet(ORDER, answer);
			fail("a request before initNetwork");
		} catch (RuntimeException e) {
			assertEquals("NetworkHelper is not init!!", e.getMessage());
		}
		NetworkHelper.initNetwork(Robolectric.buildActivity(Activity.class).get());
		NetworkHelper.httpGet(ORDER + "?roleId=r1&serverId=5", answer);
		Map<String, String> form = new HashMap<String, String>();
		form.put("token", "t1");
		NetworkHelper.httpPost("http://login.example/cpLogin", form, answer);
		waitFor(() -> told.size() == 2);
		assertTrue(told.stream().anyMatch(a -> a.contains("G5-")));
		assertTrue(told.stream().anyMatch(a -> a.contains("token refused")));
		assertTrue(BackEnd.requests.contains("/cpLogin?token=t1&"));

		NetworkHelper.httpGet("http://login.example/", answer);
		NetworkHelper.httpPost("http://login.example/", form, answer);
		waitFor(() -> told.size() == 4);
		assertEquals(java.util.Arrays.asList(null, null), told.subList(2, 4));
	}

	@Test
	public void httpUtilsSortsAnswersByRet() throws Exception {
		new HttpUtils().connect(null, ORDER + "?serverId=3", null, callBack);
		waitFor(() -> told.size() == 1);
		assertEquals("ok {\"ret\":0,\"msg\":\"no role\"}", told.get(0));
		new HttpUtils().connect(new JSONObject(), ORDER + "?roleId=r1&serverId=3", null, callBack);
		waitFor(() -> told.size() == 2);
		assertTrue(told.get(1).startsWith("fail {\"msg\":\"G3-"));
		assertTrue(last().endsWith("&data=%7B%7D"));
		new HttpUtils().connect(null, "http://login.example/picSign?time=1&sign=bad", null, callBack);
		waitFor(() -> told.size() == 3);
		assertEquals("ok {\"msg\":\"\"}", told.get(2));

		new HttpUtils().connect(null, "http://login.example/", null, callBack);
		waitFor(() -> told.size() == 4);
		assertTrue(told.get(3).startsWith("fail {\"msg\":"));

		int sent = BackEnd.requests.size();
		new HttpUtils().connect(null, "", null, callBack);
		waitFor(() -> true);
		assertEquals(sent, BackEnd.requests.size());
		assertEquals(4, told.size());
	}
}
