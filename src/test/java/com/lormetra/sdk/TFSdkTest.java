/*
 * Drives the SDK's own pages and calls end to end through GameTest. Each test launches the game,
 * makes an SDK call, and turns the main looper with waitFor until the told list or a page field
 * changes, then checks the result. A page is reached by taking the next activity the game started
 * and building it with Robolectric. Server answers come from BackEnd, whose payRoute setting and
 * request log the tests set and read.
 */
package com.lormetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import backend.BackEnd;

import com.melraria.GameTest;
import com.melraria.core.platform.U7Code;
import com.obmebex.sdkall.QYManager;
import com.solvaria.sdk.TFSDK;
import com.solvaria.sdk.callback.IActivityCallback;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.unity.MmoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The TF SDK's login and pay pages, and its calls, as a game or the plugin makes them. */
public class TFSdkTest extends GameTest {
	/**
	 * Fails unless the game's next started activity is exactly this page, then runs that intent
	 * through Robolectric's create, start and resume so the page's views exist.
	 */
	private <T extends android.app.Activity> T open(MmoActivity game, Class<T> page) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	@Test
	public void loginPageRegistersAndLogsInAndShowsARefusal() throws Exception {
		MmoActivity game = launch();
		// Selects the SDK's own login page and makes callBack the page's static callback, so its
		// success lands in told.
		TFAppInfo.USE_TF_LOGIN = true;
		TFSDK.setCallBack(callBack);
		TFSDK.getInstance().login(game, new JSONObject(), callBack);
		LoginActivity page = open(game, LoginActivity.class);
		page.account.setText("alice");
		page.password.setText("secret");
		page.register.performClick();
		waitFor(() -> !told.isEmpty());
		// substring(3) drops the "ok " prefix that callBack puts before each answer.
		JSONObject user = new JSONObject(told.get(0).substring(3));
		assertEquals("2", user.getString("type"));
		assertEquals("alice", user.getString("nick_name"));
		assertEquals(TFAppInfo.token, user.getString("token"));
		// A successful register finishes the page.
		assertTrue(page.isFinishing());

		// Logs in again on a new page, since the first one has finished.
		TFSDK.getInstance().login(game, new JSONObject(), callBack);
		LoginActivity again = open(game, LoginActivity.class);
		again.account.setText("alice");
		again.password.setText("wrong");
		again.login.performClick();
		waitFor(() -> again.message.getText().length() > 0);
		assertEquals("wrong account or password", again.message.getText().toString());
		assertFalse(again.isFinishing());
		// The refusal reaches only the page: told still holds just the register result.
		assertEquals(1, told.size());
	}

	/**
	 * Wraps one order under "order", with fen turned into the text total_fee, so 1200 gives
	 * "1200".
	 */
	private JSONObject order(int fen) throws Exception {
		return new JSONObject().put("order", new JSONObject().put("ProductName", "Gold").put("total_fee", "" + fen)
				.put("role_id", "r1").put("role_name", "Hero").put("server_id", "3").put("cp_trade_id", "G3-1")
				.put("money_type", "CNY"));
	}

	@Test
	public void payRouteTwoOpensThePayPageUnpaidAndBelowTheMinimumTakesTheChannel() throws Exception {
		MmoActivity game = launch();
		// With payRoute 2, an order of 1200 fen opens PayActivity instead of the channel's pay.
		BackEnd.payRoute = 2;
		TFSDK.getInstance().orderinfo(game, order(1200), callBack);
		waitFor(() -> !told.isEmpty());
		PayActivity page = open(game, PayActivity.class);
		assertEquals("Gold  ¥12.0", page.product.getText().toString());
		page.pay.performClick();
		waitFor(() -> page.message.getText().length() > 0);
		// GameTest sets paid to false, so the page shows the server's unpaid answer for trade
		// G3-1.
		assertEquals("unpaid: G3-1 has no payment", page.message.getText().toString());

		// 300 fen is below the pay page's minimum, so the channel pay takes the order: it receives
		// 3, that is 300 / 100, and no page opens.
		TFSDK.getInstance().orderinfo(game, order(300), callBack);
		waitFor(() -> QYManager.getInstace().lastPay != null);
		assertEquals(3, QYManager.getInstace().lastPay.money);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void anOrderWithoutAmountOrPayRouteFails() throws Exception {
		MmoActivity game = launch();
		JSONObject noFee = order(0);
		// An order without total_fee ends in SDK_PAY_FAIL for the game and never reaches the
		// channel pay.
		noFee.getJSONObject("order").remove("total_fee");
		TFSDK.getInstance().orderinfo(game, noFee, callBack);
		heard(U7Code.SDK_PAY_FAIL);
		assertEquals(null, QYManager.getInstace().lastPay);

		// With a key the server doesn't share, the signed request fails the server's check, and
		// its bad sign answer comes back as a failure.
		TFAppInfo.TF_PAY_KEY = "not the server's";
		TFSDK.getInstance().orderinfo(game, order(1200), callBack);
		waitFor(() -> told.contains("fail {\"msg\":\"bad sign\"}"));
	}

	@Test
	public void tfCalls() throws Exception {
		MmoActivity game = launch();
		TFSDK sdk = TFSDK.getInstance();
		JSONObject bob = new JSONObject().put("account", "bob").put("password", "pw");
		sdk.register(game, bob, callBack);
		waitFor(() -> told.size() == 1);
		// Register answers with the user under msg.
		assertEquals("bob", new JSONObject(told.get(0).substring(3)).getJSONObject("msg").getString("nick_name"));
		sdk.logout(game, bob, callBack);
		waitFor(() -> told.size() == 2);
		assertEquals("bob", new JSONObject(told.get(1).substring(3)).getJSONObject("msg").getString("nick_name"));
		sdk.getPayOrder(game, order(100).put("app_id", "1001"), callBack);
		waitFor(() -> told.size() == 3);
		// Each wait ends before the next call, so index 2 is the order answer; its msg starts with
		// B1001.
		assertTrue(told.get(2).startsWith("ok {\"ret\":0,\"msg\":\"B1001"));

		sdk.setPackageID("42");
		// After setPackageID, two Init requests have been seen in all, but AppActive only once.
		waitFor(() -> BackEnd.requests.stream().filter(r -> r.startsWith("/api/Init")).count() == 2);
		assertEquals(1, BackEnd.requests.stream().filter(r -> r.startsWith("/api/AppActive")).count());

		Application app = RuntimeEnvironment.getApplication();
		sdk.onAppCreate(app);
		// The test APK has no channel entry, so the channel reads as 0.
		assertEquals(0, sdk.getLogicChannel());
		File apk = new File(app.getCacheDir(), "channel.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/channel/tfchannel_15"));
		zip.close();
		// Pointing sourceDir at a zip holding entry META-INF/channel/tfchannel_15 makes the
		// channel read as 15.
		app.getApplicationInfo().sourceDir = apk.getPath();
		assertEquals(15, sdk.getLogicChannel());

		List<String> lifecycle = new ArrayList<String>();
		// equals answers by identity, so a second registration of the same recorder can be
		// recognised; every other call records its method name.
		IActivityCallback recorder = (IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IActivityCallback.class }, (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : lifecycle.add(method.getName()));
		sdk.setActivityCallback(recorder);
		sdk.setActivityCallback(recorder);
		// A null and a repeated recorder are both ignored, so the list below holds each hook once.
		sdk.setActivityCallback(null);
		sdk.onCreate();
		sdk.onStart();
		sdk.onResume();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 2, null);
		sdk.onBackPressed();
		sdk.onPause();
		sdk.onStop();
		sdk.onRestart();
		sdk.onDestroy();
		// Each hook reaches the recorder once, in call order.
		assertEquals(java.util.Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onActivityResult",
				"onBackPressed", "onPause", "onStop", "onRestart", "onDestroy"), lifecycle);
	}
}
