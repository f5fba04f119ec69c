package com.melraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import backend.BackEnd;

import com.melraria.helper.MelraRiaHelper;
import com.obmebex.sdkall.QYManager;
import com.solvaria.sdk.callback.TFHttpCallBack;
import com.obmebex.sdkall.sdk.activity.SplashActivity;
import com.solvaria.unity.MmoActivity;
import com.youwanoppo.GameSplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, against the back-end stand-in, and calls into it as Unity does:
 * from a thread of its own, hearing back what UnityPlayer is sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/** The singletons that live as long as the app's process; each test starts a new one. */
	private static final String[][] SINGLETONS = {
			{ "com.melraria.core.MelraRia", "_instance" }, { "com.melraria.helper.MelraRiaHelper", "_instance" },
			{ "com.melraria.core.impl.MelraRiaUserPay", "_instance" }, { "com.melraria.core.impl.MelraRiaSpeech", "_instance" },
			{ "com.melraria.core.impl.MelraRiaPhoto", "_instance" }, { "com.solvaria.sdk.TFSDK", "instance" },
			{ "com.lormetra.platform.ThirdPlatform", "instance" }, { "com.obmebex.sdkall.QYManager", "instance" },
			{ "com.solvaria.sdk.model.TFPayInfo", "instance" }, { "com.solvaria.sdk.utils.DialogUtils", "progressDlg" },
			{ "com.melraria.android.network.NetworkHelper", "queue" }, { "com.melraria.core.PluginFactory", "plugins" } };

	/** What callBack, a TF callback, was told: "ok {...}" or "fail {...}". */
	protected final List<String> told = new ArrayList<String>();
	protected final TFHttpCallBack callBack = new TFHttpCallBack() {
		@Override
		public void onSuccess(JSONObject result) {
			told.add("ok " + result);
		}

		@Override
		public void onFailure(JSONObject result) {
			told.add("fail " + result);
		}
	};
	protected ActivityController<MmoActivity> game;
	/** The launched game's helper, the class Unity calls. */
	protected MelraRiaHelper helper;
	private HandlerThread unityThread;

	@Before
	public void newProcess() throws Exception {
		BackEnd.start();
		BackEnd.payRoute = 1;
		BackEnd.requests.clear();
		for (String[] singleton : SINGLETONS) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			if (field.get(null) instanceof Map) {
				((Map<?, ?>) field.get(null)).clear();
			} else {
				field.set(null, null);
			}
		}
		QYManager.signIn("player1");
		QYManager.setPaid(false);
		unityThread = new HandlerThread("UnityMain");
		unityThread.start();
	}

	@After
	public void endProcess() throws Exception {
		unityThread.quit();
		// Answers still on their way land in this test, not in the next one.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The launcher activity from the manifest, its splash, then the activity its action names. */
	protected MmoActivity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(GameSplashActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
		assertEquals(MmoActivity.class.getName(), target.activityInfo.name);
		game = Robolectric.buildActivity(MmoActivity.class, next).setup();
		helper = game.get().melraRiaHelper();
		return game.get();
	}

	/** Runs call on Unity's thread, turning Android's main looper until it returns. */
	protected <T> T unity(final Callable<T> call) throws Exception {
		final Object[] result = new Object[2];
		new Handler(unityThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = call.call();
				} catch (Throwable e) {
					result[1] = e;
				}
				synchronized (result) {
					result.notifyAll();
				}
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != null || result[1] != null;
			}
		});
		if (result[1] != null) {
			throw new AssertionError("Unity's call failed", (Throwable) result[1]);
		}
		return (T) result[0];
	}

	/** Runs call on Unity's thread, as unity(Callable) does, for calls that return nothing. */
	protected void unity(final Runnable call) throws Exception {
		unity(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				call.run();
				return true;
			}
		});
	}

	/** Turns the main looper, as Android would, until done holds; ten seconds at most. */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out; Unity heard " + heard());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Unity has heard, in order. */
	protected List<JSONObject> heard() throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			messages.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
		}
		return messages;
	}

	/** Waits for Unity to hear the code, and gives that message's data (or the message without one). */
	protected JSONObject heard(final int code) throws Exception {
		final JSONObject[] found = new JSONObject[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				for (JSONObject message : heard()) {
					if (message.getInt("code") == code) {
						found[0] = message.has("data") ? message.getJSONObject("data") : message;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}
}
