/*
 * Covers the SDK's parsing, URL building and start-up logic directly, without going through the
 * helper. UserParams and PayParams read JSON fields in a fixed order. Parsing stops at the first
 * missing key, and bad JSON still yields an object with null fields. MelraRiaParams fills
 * format-string URLs from its config and reads that config at call time, so later edits to the
 * JSONObject change what it returns. The last tests check ClassUtils reflection, MelraRiaLog,
 * start-up with no config asset, and a login requested before initialisation finishes.
 */
package com.melraria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.melraria.GameTest;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.core.platform.U7Code;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.util.ClassUtils;
import com.melraria.util.MelraRiaLog;
import com.obmebex.sdkall.QYManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Parsing, the config's URLs, ClassUtils, MelraRiaLog, and how the SDK starts. */
public class ParsingAndStartTest extends GameTest {

	@Test
	public void userParamsStopAtTheFirstMissingKey() {
		UserParams full = UserParams.valueOf("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"serverId\":3,"
				+ "\"serverIp\":\"game.example\",\"serverPort\":9000,\"serverName\":\"S3\",\"money\":100,\"roleVip\":\"2\","
				+ "\"roleGuild\":\"g\",\"createTime\":\"1\",\"upLevelTime\":\"2\",\"areaId\":4}");
		assertEquals("2", full.upLevelTime);
		assertEquals(4, full.areaId);
		// serverIp is missing, so parsing stops there: serverId, read before it, is 3, but
		// serverPort stays 0 even though it is present.
		UserParams partial = UserParams.valueOf("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"serverId\":3,\"serverPort\":9000}");
		assertEquals(3, partial.serverId);
		assertEquals(0, partial.serverPort);
		// Unparsable text still returns an object, only with its fields left null.
		assertNull(UserParams.valueOf("not json").roleId);
	}

	@Test
	public void payParamsReadMoneyAndStopAtAMissingServerName() {
		PayParams full = PayParams.create("{\"roleId\":\"r1\",\"money\":6.5,\"roleVip\":\"3\",\"serverName\":\"S3\",\"areaId\":\"1\"}");
		assertEquals(6.5f, full.getAmount(), 0);
		assertEquals(3, full.getRoleVip());
		assertEquals("1", full.getAreaId());
		PayParams partial = PayParams.create("{\"roleId\":\"r1\",\"areaId\":\"1\"}");
		// Without money the amount is NaN rather than 0, and parsing stops before areaId, so it
		// stays null although present.
		assertTrue(Float.isNaN(partial.getAmount()));
		assertNull(partial.getAreaId());
		assertNull(PayParams.create("[").getRoleId());
	}

	@Test
	public void configGivesTheOrderAndLoginUrls() throws Exception {
		JSONObject config = new JSONObject().put("confs", new JSONObject().put("U7_Channel", 7)
				.put("U7_Login_Url", "http://login.example/cpLogin%s?channel=%s&%s")
				.put("U7_Order_Url", "http://login.example/order?channel=%s&roleId=%s&serverIp=%s&serverPort=%s&serverId=%s&info=%s"))
				.put("plugins", new JSONObject());
		MelraRiaParams params = new MelraRiaParams(config);
		PayParams pay = PayParams.create("{\"roleId\":\"r1\",\"serverIp\":\"game.example\",\"serverPort\":\"9000\","
				+ "\"serverId\":\"3\",\"productName\":\"Gold\",\"money\":6}");
		// The order URL is filled in this order: channel, roleId, serverIp, serverPort, serverId,
		// info. info joins "amount=" with the money printed as a float (6 becomes 6.0), then
		// "#produceName=" with the product name.
		assertEquals("http://login.example/order?channel=7&roleId=r1&serverIp=game.example&serverPort=9000&serverId=3"
				+ "&info=amount=6.0#produceName=Gold", params.getU7OrderUrl(pay));
		// The login URL's first placeholder is empty and the last takes the token text verbatim;
		// the POST form leaves it empty, ending in "&".
		assertEquals("http://login.example/cpLogin?channel=7&token=t", params.getU7LoginUrl("token=t"));
		assertEquals("http://login.example/cpLogin?channel=7&", params.getU7LoginUrlPost());

		// Debug mode is switched on after the params were built and still takes effect: the first
		// placeholder becomes "Test". The new channel id also reaches the SDK param JSON.
		config.getJSONObject("confs").put("U9_DebugMode", true);
		params.setChannelId(9);
		assertEquals("http://login.example/cpLoginTest?channel=9&token=t", params.getU7LoginUrl("token=t"));
		assertEquals(9, new JSONObject(params.getSdkParamJson()).getInt("channel"));
	}

	/**
	 * Has only a one-argument constructor, so ClassUtils can build it with an activity but not
	 * without arguments.
	 */
	public static class Screen {
		final Activity activity;

		public Screen(Activity activity) {
			this.activity = activity;
		}
	}

	@Test
	public void classUtilsAndLog() {
		assertNull(ClassUtils.newInstance("com.melraria.NoSuchPlugin"));
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		assertSame(activity, ((Screen) ClassUtils.newInstance(Screen.class.getName(), activity)).activity);
		// Without a matching constructor, newInstance returns null rather than throwing.
		assertNull(ClassUtils.newInstance(Screen.class.getName()));

		// A null message is logged as "msg is empty"; while logging is turned off the error is
		// dropped, leaving one entry for the tag.
		MelraRiaLog.i("t", null);
		MelraRiaLog.setOpenLog(false);
		MelraRiaLog.e("t", "silent");
		MelraRiaLog.setOpenLog(true);
		assertEquals(1, ShadowLog.getLogsForTag("melraria: t").size());
		assertEquals("msg is empty", ShadowLog.getLogsForTag("melraria: t").get(0).msg);
	}

	/** An activity whose package has no melraria_config. */
	public static class NoConfig extends Activity {
		/**
		 * Answers with the system's assets, so the SDK's config file cannot be found for this
		 * activity.
		 */
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void missingConfigMakesNoPluginAndFailsInitButTheModulesStart() throws Exception {
		NoConfig activity = Robolectric.buildActivity(NoConfig.class).setup().get();
		List<Integer> results = new ArrayList<Integer>();
		MelraRia.getInstance().setSdkListener(new MelraRiaListener() {
			@Override
			public void onResult(int code, String data) {
				results.add(code);
			}

			@Override
			public void onLoginResult(int code, String lgToken, String date, String userName, String channelId, String retJson) {
			}
		});
		// With no config, init reports INIT_FAIL asynchronously and no plugin is created, yet
		// battery tracking still answers 100.
		MelraRia.getInstance().u7Init(activity, null);
		waitFor(() -> results.contains(U7Code.SDK_INIT_FAIL));
		assertNull(PluginFactory.getPlugin("login_pay"));
		assertNull(PluginFactory.getPlugin("photo"));
		assertEquals(100, MelraRiaUserPay.getInstance().getBatteryLevel());
	}

	private long logins() {
		return QYManager.getInstace().calls.stream().filter("login"::equals).count();
	}

	@Test
	public void loginBeforeInitWaitsForSuccessButNotForFailure() throws Exception {
		// A login asked for before launch is held until init succeeds, then runs exactly once.
		unity(MelraRiaHelper.getInstance()::login);
		launch();
		waitFor(() -> logins() == 1);
		heard(U7Code.SDK_LOGIN_SUCCESS);

		// A later init failure must not start another login, while a fresh request still does.
		MelraRia.getInstance().onResult(U7Code.SDK_INIT_FAIL, "");
		assertEquals(1, logins());
		unity(helper::login);
		waitFor(() -> logins() == 2);
	}
}
