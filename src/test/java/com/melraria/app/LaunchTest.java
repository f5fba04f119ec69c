/*
 * Checks the start-up path from the manifest onward: the application class is the SDK's own, and
 * launch() creates the four plugins by key and starts the push service. It also checks that the
 * backend sees an initialising request before an activation request. A second test walks the
 * activity through pause, stop, restart and destroy. It checks that each step is forwarded to the
 * channel and that the screen wake lock follows the visible state.
 */
package com.melraria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import backend.BackEnd;

import com.melraria.GameTest;
import com.melraria.core.PluginFactory;
import com.melraria.helper.MelraRiaApplication;
import com.melraria.plugin.me.MeUserPaySdk;
import com.melraria.plugin.photo.Photo;
import com.melraria.plugin.push.GeTui;
import com.melraria.plugin.push.PushService;
import com.melraria.plugin.xfyun.XfYunSdk;
import com.obmebex.sdkall.QYManager;
import com.solvaria.unity.MmoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

/** The launch through the manifest, and the game activity's lifecycle. */
public class LaunchTest extends GameTest {

	@Test
	public void launchStartsTheSdkAndLogsInAtOnce() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MelraRiaApplication);
		launch();

		assertTrue(PluginFactory.getPlugin("login_pay") instanceof MeUserPaySdk);
		assertTrue(PluginFactory.getPlugin("speech") instanceof XfYunSdk);
		assertTrue(PluginFactory.getPlugin("push") instanceof GeTui);
		assertTrue(PluginFactory.getPlugin("photo") instanceof Photo);
		// The push service must be the next service the application started.
		assertEquals(PushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// Activation is sent asynchronously, so the test waits for it. Only then is the first
		// request checked: /api/Init with a word-character sign and URL-encoded JSON data, where
		// %7B is "{".
		waitFor(() -> BackEnd.requests.stream().anyMatch(r -> r.startsWith("/api/AppActive")));
		assertTrue(BackEnd.requests.get(0).matches("/api/Init\\?sign=\\w+&data=%7B.+"));

		// Right after launch a login reaches the channel at once, without waiting for anything
		// further.
		unity(helper::login);
		assertTrue(QYManager.getInstace().calls.contains("login"));
		assertEquals(3, heard(3).getInt("code"));
	}

	@Test
	public void lifecycleReachesTheChannelAndTheBackKeyExits() throws Exception {
		MmoActivity activity = launch();
		// The most recent wake lock is the one the activity took on resume; it must be released on
		// stop and held again after resume.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertTrue(QYManager.getInstace().calls.containsAll(java.util.Arrays.asList("init", "onStart", "onResume")));

		game.pause().stop();
		assertFalse(lock.isHeld());
		assertTrue(QYManager.getInstace().calls.containsAll(java.util.Arrays.asList("onPause", "onStop")));
		// Restarting, resuming and delivering a new intent must take a fresh held wake lock and
		// forward onNewIntent to the channel.
		game.restart().start().resume().newIntent(new android.content.Intent());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(QYManager.getInstace().calls.contains("onNewIntent"));

		// The back press must produce exactly one channel exit and kill this process.
		activity.onBackPressed();
		assertEquals(12, heard(12).getInt("code"));
		assertEquals(1, QYManager.getInstace().calls.stream().filter("sdkExit"::equals).count());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The activity is still destroyed after the kill, since the shadow process does not end
		// the test, and destroy must reach the channel.
		game.destroy();
		assertTrue(QYManager.getInstace().calls.contains("sdkDestroy"));
	}
}
