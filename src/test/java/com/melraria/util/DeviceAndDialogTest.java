/*
 * Tests the device, alert and dialog helpers on a bare Robolectric activity, with no SDK launch.
 * It covers device ids under both permission states, display size, network type and mobile
 * generation, and the carrier name chosen by subscriber-id prefix. For the exit alert, the test
 * clicks its buttons and runs the main looper so posted callbacks fire. The exit helper must
 * finish the activity, go home and kill the process. DialogUtils keeps a single progress dialog,
 * so a second show is ignored and a dismiss cancels a show not yet run.
 */
package com.melraria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melraria.GameTest;
import com.solvaria.sdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/** DeviceUtils' queries, AlertUtils' exit alert and exit, DialogUtils' progress dialog. */
public class DeviceAndDialogTest extends GameTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets a fresh activity and phone
	 * shadow.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));

	@Test
	public void deviceIdDisplayAndReplace() {
		phone.setDeviceId("86012");
		// The id is the phone's device id followed by "_0_0"; without permission the device-id
		// part is also "0".
		assertEquals("86012_0_0", DeviceUtils.getDeviceID(activity));
		phone.setReadPhoneStatePermission(false);
		assertEquals("0_0_0", DeviceUtils.getDeviceID(activity));

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, DeviceUtils.getDisplayMetrics(activity));
		// Every "|" becomes "#".
		assertEquals("a#b#c", DeviceUtils.replace("a|b|c"));
	}

	/** A connected network, named as Android names its types. */
	private static NetworkInfo network(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// The type name is set directly, because getNetWork reports a connected Wi-Fi by this
		// name.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	@Test
	public void networkTypeByConnectionAndGeneration() {
		ShadowConnectivityManager connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
		connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		assertEquals("WIFI", DeviceUtils.getNetWork(activity));

		connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
		int[] types = { TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPAP,
				TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR };
		// On mobile the radio type picks the generation: EDGE gives 2G, HSPA+ gives 3G, LTE gives
		// 4G, and a type outside these, such as NR, gives "other".
		String[] generations = { "2G", "3G", "4G", "other" };
		for (int i = 0; i < types.length; i++) {
			phone.setNetworkType(types[i]);
			assertEquals(generations[i], DeviceUtils.getNetWork(activity));
		}

		connectivity.setActiveNetworkInfo(null);
		// With no active network the result is the text "null", not a null reference.
		assertEquals("null", DeviceUtils.getNetWork(activity));
		assertFalse(DeviceUtils.isNetworkAvailable(activity));
	}

	@Test
	public void providerByImsiPrefix() {
		// Each subscriber id is paired with the carrier name its prefix must yield; the last
		// matches no known prefix and gives an empty string.
		String[][] providers = { { "460071234", "chinaMobile" }, { "460061234", "chinaUnicom" },
				{ "460051234", "chinaTelecom" }, { "460201234", "chinaTietong" }, { "310260000", "" } };
		for (String[] provider : providers) {
			phone.setSubscriberId(provider[0]);
			assertEquals(provider[1], DeviceUtils.getProvidersName(activity));
		}
	}

	@Test
	public void exitAlertButtonsReachTheirCallbacks() {
		final List<String> clicked = new ArrayList<String>();
		AlertCallBack callBack = new AlertCallBack() {
			@Override
			public void onClickOk() {
				clicked.add("ok");
			}

			@Override
			public void onClickCancel() {
				clicked.add("cancel");
			}
		};
		AlertUtils.showExitAlert(activity, callBack);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertUtils.showExitAlert(activity, callBack);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Button callbacks are posted to the main looper, so it must run before the clicks are
		// counted in order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList("ok", "cancel"), clicked);

		// With no callback, a click still dismisses the alert; the third log line under the tag
		// records the confirm click.
		AlertUtils.showExitAlert(activity, null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertEquals("点击了确定", ShadowLog.getLogsForTag("melraria: AlertUtils").get(2).msg);
	}

	@Test
	public void systemExitFinishesGoesHomeAndEndsTheProcess() {
		AlertUtils.systemExit(activity);
		assertTrue(activity.isFinishing());
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void progressDialogShowsOnceThenDismisses() {
		DialogUtils.showDialog("加载中", activity);
		// The second show comes before the first has run on the main looper and must not add
		// another dialog.
		DialogUtils.showDialog("加载中", activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("加载中", shadowOf(dialog).getMessage().toString());
		DialogUtils.dismissDialog();
		assertFalse(dialog.isShowing());

		// A dismiss before the looper runs the show leaves the shown count at 1, so that dialog
		// never appears.
		DialogUtils.showDialog("加载中", activity);
		DialogUtils.dismissDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
