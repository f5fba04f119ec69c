/*
 * Drives the channel account and payment flow the way the game's script layer would, by calling
 * the helper through unity(...) and then checking three things. It checks the result codes heard
 * back, the calls the channel manager double records in its calls list, and the paths the fake
 * backend records in BackEnd.requests. Each test calls launch() first, so the SDK is initialised
 * before any account action. Results pile up in heard(), so a repeated code is awaited by counting
 * every message with that code, never by checking the latest one alone.
 */
package com.melraria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import backend.BackEnd;

import com.melraria.GameTest;
import com.melraria.core.MelraRia;
import com.melraria.core.data.PayParams;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.core.platform.U7Code;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.solvaria.sdk.model.TFAppInfo;

import org.json.JSONObject;
import org.junit.Test;

/** Unity's login, token check, logout, switch, role data, pay and exit. */
public class AccountPayTest extends GameTest {
	/**
	 * Counts how often the channel's login was invoked, from its recorded call names, so a test
	 * can tell a fresh login attempt apart from a reused session.
	 */
	private long logins() {
		return QYManager.getInstace().calls.stream().filter("login"::equals).count();
	}

	@Test
	public void loginThenTokenCheckGivesTheUserAndARefusedTokenFails() throws Exception {
		launch();
		unity(helper::login);
		heard(U7Code.SDK_LOGIN_SUCCESS);
		unity(helper::cpLogin);
		JSONObject user = heard(U7Code.SDK_LOGIN_RESULT);
		assertEquals("player1", user.getString("nick_name"));
		assertEquals(7, user.getInt("channel"));
		assertTrue(user.has("device"));
		String token = user.getString("token");
		// The token check must have reached the backend with channel 7 and the exact token handed
		// to the game, as a prefix of the recorded request path.
		assertTrue(BackEnd.requests.stream().anyMatch(r -> r.startsWith("/cpLogin?channel=7&token=" + token)));

		// Pushing a login result directly replaces the held token with one the backend has never
		// issued, so the next check must end in the check-failed code, not a user.
		MelraRia.getInstance().onLoginResult(U7Code.SDK_LOGIN_SUCCESS, "", "", "", "", "token=forged");
		unity(helper::cpLogin);
		heard(U7Code.SDK_CPLOGIN_FAIL);
	}

	@Test
	public void tokenCheckWithoutLoginStartsOneAndAChannelLoginWithoutAccountFails() throws Exception {
		launch();
		// With no login yet, the token check starts exactly one channel login instead of asking
		// the backend.
		unity(helper::cpLogin);
		assertEquals(1, logins());
		heard(U7Code.SDK_LOGIN_SUCCESS);

		// A channel with no signed-in account makes the login itself fail before any backend call.
		QYManager.signIn(null);
		unity(helper::login);
		heard(U7Code.SDK_LOGIN_FAIL);

		QYManager.signIn("player1");
		// A login key that differs from the server's makes the backend's third-party login check
		// fail. That is the second LOGIN_FAIL, counted because the earlier one stays in heard().
		TFAppInfo.TF_LOGIN_KEY = "not the server's";
		unity(helper::login);
		waitFor(() -> heard().stream().filter(m -> m.optInt("code") == U7Code.SDK_LOGIN_FAIL).count() == 2);
		assertTrue(BackEnd.requests.stream().anyMatch(r -> r.startsWith("/api/ThirdLogin")));
	}

	@Test
	public void logoutDropsTheLoginSoTheNextCheckLogsInAgain() throws Exception {
		launch();
		unity(helper::login);
		heard(U7Code.SDK_LOGIN_SUCCESS);
		unity(helper::logout);
		assertTrue(QYManager.getInstace().calls.contains("logout"));
		unity(helper::cpLogin);
		// After logout the check must start a new channel login, the second one overall, and must
		// not send any stale token to /cpLogin.
		waitFor(() -> logins() == 2);
		assertFalse(BackEnd.requests.stream().anyMatch(r -> r.startsWith("/cpLogin")));
	}

	@Test
	public void switchAccountLogsOutAndInAgain() throws Exception {
		launch();
		unity(helper::login);
		heard(U7Code.SDK_LOGIN_SUCCESS);
		unity(helper::cpLogin);
		String first = heard(U7Code.SDK_LOGIN_RESULT).getString("token");

		QYManager.signIn("player2");
		unity(helper::switchAccount);
		// The switch reports state 1 first, then logs out and in again as the account set by
		// signIn just above.
		assertEquals(1, heard(U7Code.SDK_SWITCHLOGIN_SUC).getInt("state"));
		waitFor(() -> logins() == 2);
		// heard() still holds the first success, so the switch is complete only when two successes
		// are present.
		waitFor(() -> heard().stream().filter(m -> m.optInt("code") == U7Code.SDK_LOGIN_SUCCESS).count() == 2);
		unity(helper::cpLogin);
		waitFor(() -> heard().stream().filter(m -> m.optInt("code") == U7Code.SDK_LOGIN_RESULT).count() == 2);
		// The newest message is the second login result, whose data must name the new player and
		// carry a token different from the first.
		JSONObject second = heard().get(heard().size() - 1).getJSONObject("data");
		assertEquals("player2", second.getString("nick_name"));
		assertNotEquals(first, second.getString("token"));
	}

	@Test
	public void roleDataReachesTheChannelWithItsInfoType() throws Exception {
		launch();
		String role = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"serverId\":3,\"serverIp\":\"game.example\","
				+ "\"serverPort\":9000,\"serverName\":\"S3\",\"money\":100,\"roleVip\":\"2\",\"roleGuild\":\"g\","
				+ "\"createTime\":\"1700000000\",\"upLevelTime\":\"1700000100\"}";
		// Each pair maps a game submit type to the info type the channel must receive: create
		// gives 0, login gives 1, level-up gives 2.
		int[][] infoTypes = { { U7Code.SUBMIT_TYPE_CREATE, 0 }, { U7Code.SUBMIT_TYPE_LOGIN, 1 }, { U7Code.SUBMIT_TYPE_LEVELUP, 2 } };
		for (int[] type : infoTypes) {
			unity(() -> helper.doEventData(type[0], role));
			waitFor(() -> QYManager.getInstace().calls.contains("sdkRoleInfo " + type[1] + " r1"));
		}
		RoleInfos sent = QYManager.getInstace().lastRole;
		assertEquals("Hero", sent.roleName);
		// Numbers in the role JSON reach the channel as strings: roleLevel 5 becomes "5" and money
		// 100 becomes balance "100".
		assertEquals("5", sent.roleLevel);
		assertEquals("3", sent.serverId);
		assertEquals("S3", sent.serverName);
		assertEquals("100", sent.balance);
		assertEquals("2", sent.vip);
		assertEquals("1700000000", sent.createRoleTime);

		unity(() -> helper.doEventData(U7Code.SUBMIT_TYPE_SERVER, role));
		waitFor(() -> true);
		// A server-select submit has no channel counterpart, so exactly the three earlier role
		// calls are recorded.
		assertEquals(3, QYManager.getInstace().calls.stream().filter(c -> c.startsWith("sdkRoleInfo")).count());
	}

	@Test
	public void payGetsAnOrderAndOpensTheChannelPayScreenUnpaid() throws Exception {
		launch();
		unity(() -> helper.pay("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"serverId\":\"3\","
				+ "\"serverIp\":\"game.example\",\"serverPort\":\"9000\",\"productName\":\"Gold\",\"money\":6,"
				+ "\"roleVip\":1,\"waresid\":\"w60\",\"serverName\":\"S3\",\"areaId\":\"1\"}"));
		waitFor(() -> QYManager.getInstace().lastPay != null);
		QYPayInfo pay = QYManager.getInstace().lastPay;
		// The channel pay info must use the order id from the game's order request, which starts
		// with this prefix.
		assertTrue(pay.cpOrderId.startsWith("B1001"));
		assertEquals(6, pay.money);
		assertEquals("r1", pay.roleId);
		assertEquals("Hero", pay.roleName);
		assertTrue(BackEnd.requests.stream().anyMatch(r -> r.startsWith("/order?channel=7&roleId=r1")));
		// The amount 6 is sent as total_fee "600", a factor of 100, inside URL-encoded JSON.
		assertTrue(BackEnd.requests.stream().anyMatch(r -> r.startsWith("/api/PayOrder") && r.contains("%22total_fee%22%3A%22600%22")));
		// The channel pay screen opens but no payment completes, so the game hears PAY_FAIL, no
		// PAY_SUCCESS, and no pay event goes to the backend.
		heard(U7Code.SDK_PAY_FAIL);
		assertFalse(heard().stream().anyMatch(m -> m.optInt("code") == U7Code.SDK_PAY_SUCCESS));
		assertFalse(BackEnd.requests.stream().anyMatch(r -> r.startsWith("/api/Event") && r.contains("%22pay%22")));
	}

	@Test
	public void aPaymentForAnotherSdkTakesTheChannelWhileNoneIsThere() throws Exception {
		launch();
		PayParams pay = PayParams.create("{\"roleId\":\"r1\",\"money\":6,\"serverName\":\"S3\"}");
		// An order id and a different sdk id set by hand must still route the payment to this
		// channel when no other payment SDK is present.
		pay.setOrderId("G3-7");
		pay.setSdkId("other");
		unity(() -> MelraRiaUserPay.getInstance().pay(pay));
		waitFor(() -> QYManager.getInstace().lastPay != null);
		assertEquals(6, QYManager.getInstace().lastPay.money);
	}

	@Test
	public void backKeyExitsThroughTheChannel() throws Exception {
		// launch() returns the activity, so the back key is sent to it directly; the exit must
		// both be reported to the game and reach the channel.
		launch().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		heard(U7Code.SDK_EXIT);
		assertTrue(QYManager.getInstace().calls.contains("sdkExit"));
	}
}
