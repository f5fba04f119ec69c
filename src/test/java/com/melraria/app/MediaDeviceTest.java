/*
 * Exercises the media and device features the game calls through the helper. These are
 * speech-to-text, WAV playback, camera and gallery photos with crop, scale, upload and download,
 * device and battery facts, APK download and install, and the channel's user centre. Each test
 * runs launch() first. It then checks the result codes heard, the Robolectric shadows for
 * activities, media players, toasts and logs, the files on external storage, and the requests to
 * the fake backend. For photos, the test answers each activity the SDK starts for a result in
 * order: the camera or gallery first, then the crop, through the crop helper.
 */
package com.melraria.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;

import backend.BackEnd;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.melraria.GameTest;
import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPhoto;
import com.melraria.core.platform.U7Code;
import com.solvaria.unity.MmoActivity;
import com.tencent.cos.COSClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** Speech, audio, photos, device facts, APK download, user centre and ext functions. */
public class MediaDeviceTest extends GameTest {
	/**
	 * Photo file name used both for the local save path and for the upload key. The upload folder
	 * below repeats the part of the name before the underscore.
	 */
	private static final String PHOTO = "20261216_me.jpg";

	@Test
	public void speechGivesTheHeardWordsJoined() throws Exception {
		launch();
		// Queues the words the fake recognizer will return; the calls with 1 and then 2 produce a
		// single result whose text is those words joined with no separator.
		SpeechRecognizer.speak("你好", "世界", "！");
		unity(() -> helper.speech(1, ""));
		unity(() -> helper.speech(2, ""));
		JSONObject result = heard(U7Code.SDK_XFYUN_SPEECH);
		assertEquals(0, result.getInt("errorCode"));
		assertEquals("你好世界！", result.getString("audioTxt"));

		// Nothing is queued for the second round, so the result carries NO_MATCH and empty text;
		// it is the newest of two speech messages.
		unity(() -> helper.speech(1, ""));
		unity(() -> helper.speech(2, ""));
		waitFor(() -> heard().stream().filter(m -> m.optInt("code") == U7Code.SDK_XFYUN_SPEECH).count() == 2);
		JSONObject nothing = heard().get(heard().size() - 1).getJSONObject("data");
		assertEquals(SpeechError.NO_MATCH, nothing.getInt("errorCode"));
		assertEquals("", nothing.getString("audioTxt"));
	}

	@Test
	public void playAudioAndRecordUrlPlayTheDecodedWav() throws Exception {
		launch();
		// Every media source reports a 1000 ms duration with no preparation delay, so playback can
		// start immediately.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// A bare WAV header is enough, since the test checks only that the bytes are written and
		// played.
		byte[] wav = "RIFF\0\0\0\0WAVEfmt ".getBytes("ISO-8859-1");
		// NO_WRAP keeps the Base64 free of line breaks, so it can sit inside the JSON string
		// passed to extFunc 4001.
		String audio = Base64.encodeToString(wav, Base64.NO_WRAP);

		unity(() -> helper.playAudio(audio));
		unity(() -> helper.extFunc(4001, "{\"recordUrl\":\"" + audio + "\"}"));
		// Direct playback and ext function 4001 each create one player, and both must be started.
		assertEquals(2, players.size());
		for (ShadowMediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		}
		File[] written = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("itatest"));
		// The decoded audio is written to external storage under a name starting "itatest", byte
		// for byte equal to the original.
		assertArrayEquals(wav, Files.readAllBytes(written[0].toPath()));
	}

	/** The camera or the gallery answers, the crop answers with a picture. */
	private void crop(ShadowActivity screen, Bitmap picture) {
		// Takes the next activity started for a result, which must be the crop, and answers it
		// with the bitmap in the "data" extra.
		Intent crop = screen.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	@Test
	public void takenPhotoIsCroppedSavedSmallAndUploadedThenDownloaded() throws Exception {
		MmoActivity activity = launch();
		ShadowActivity screen = shadowOf(activity);
		unity(() -> helper.takePhoto(0, PHOTO));
		Intent camera = screen.getNextStartedActivityForResult().intent;
		// Mode 0 opens the camera. Its result carries no data, yet the SDK must still go on to the
		// crop.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		screen.receiveResult(camera, Activity.RESULT_OK, null);
		crop(screen, Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888));

		assertEquals(0, heard(U7Code.SDK_PHOTO_SUC).getInt("ret"));
		assertTrue(BackEnd.requests.stream().anyMatch(r -> r.startsWith("https:/picSign?time=")));
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + activity.getPackageName() + "/files/game/photo/" + PHOTO);
		Bitmap small = BitmapFactory.decodeFile(saved.getPath());
		// A 256 by 256 crop is saved scaled to 64 by 64, a quarter on each side.
		assertEquals(64, small.getWidth());
		assertEquals(64, small.getHeight());
		File stored = new File(COSClient.storageRoot(), "gjxycos/image/20261216/" + PHOTO);
		byte[] uploaded = Files.readAllBytes(stored.toPath());
		// The upload needs a signature request to the backend first. The stored object must then
		// match the saved file exactly.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), uploaded);

		// Deleting the local copy and then downloading must restore it with the uploaded bytes.
		saved.delete();
		unity(() -> ((IPhoto) PluginFactory.getPlugin("photo")).downPhoto(PHOTO));
		heard(U7Code.SDK_PHOTO_DOWN_SUC);
		assertArrayEquals(uploaded, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void cancelledCameraCropsNothingAndAPhotoThatCannotBeWrittenIsNotSent() throws Exception {
		MmoActivity activity = launch();
		ShadowActivity screen = shadowOf(activity);
		unity(() -> helper.takePhoto(0, PHOTO));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// After a cancelled camera, the next activity started for a result is not a crop.
		assertNotEquals("com.android.camera.action.CROP", screen.getNextStartedActivityForResult().intent.getAction());

		// A directory created at the photo's own path stops the file from being written, so the
		// upload is never signed.
		new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName()
				+ "/files/game/photo/" + PHOTO).mkdirs();
		unity(() -> helper.takePhoto(0, PHOTO));
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		crop(screen, Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888));
		waitFor(() -> true);
		assertFalse(BackEnd.requests.stream().anyMatch(r -> r.contains("picSign")));
	}

	@Test
	public void galleryPhotoIsCroppedAndANameOutsideThePhotoFolderIsRefused() throws Exception {
		MmoActivity activity = launch();
		ShadowActivity screen = shadowOf(activity);
		// Mode 1 opens the gallery. The name climbs out of the photo folder with "..", which must
		// be refused after the crop.
		unity(() -> helper.takePhoto(1, "../../../20261216_out.jpg"));
		Intent gallery = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// peek leaves the crop in the queue so crop() can still consume it; the picked URI must be
		// passed on as the crop's data.
		assertEquals(picked, screen.peekNextStartedActivityForResult().intent.getData());
		crop(screen, Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888));

		waitFor(() -> true);
		assertFalse(heard().stream().anyMatch(m -> m.optInt("code") == U7Code.SDK_PHOTO_SUC));
		// Neither a success code nor a file at the escaped location may appear.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/20261216_out.jpg").exists());
	}

	@Test
	public void deviceFacts() throws Exception {
		MmoActivity activity = launch();
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		// Without the phone-state permission the device id is an empty string; with it, the id is
		// 36 characters long.
		phone.setReadPhoneStatePermission(false);
		assertEquals("", unity(() -> helper.getDeivceId()));
		phone.setReadPhoneStatePermission(true);
		assertEquals(36, unity(() -> helper.getDeivceId()).length());

		assertEquals(100, (int) unity(() -> helper.getBatteryLevel()));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		waitFor(() -> helper.getBatteryLevel() == 90);

		assertEquals("1.0.0", unity(() -> helper.getGameVersion()));
		// The SDK config is a JSON string carrying the channel, the platform name and the pack id.
		JSONObject config = new JSONObject(unity(() -> helper.getSdkConfig()));
		assertEquals(7, config.getInt("channel"));
		assertEquals("android", config.getString("platformStr"));
		assertEquals(1, config.getInt("packId"));
		unity(() -> helper.toastText("保存成功"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadApkSavesItAndStartsTheInstaller() throws Exception {
		MmoActivity activity = launch();
		unity(() -> helper.downloadApk("http://login.example/game.apk"));
		// The download runs off the test thread, so the test waits until an activity has been
		// started.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// The saved file must begin with the ZIP signature "PK", as every APK does.
		assertEquals("PK", new String(apk, 0, 2, "ISO-8859-1"));
	}

	@Test
	public void userCentreAndExtFunctionsReachTheChannel() throws Exception {
		launch();
		unity(helper::showUserCenter);
		unity(() -> helper.extFunc(5001, "{\"page\":\"notice\"}"));
		// The channel plugin logs each call under the tag with the "melraria: " prefix: first the
		// user centre, then the ext call.
		waitFor(() -> ShadowLog.getLogsForTag("melraria: MeUserPaySdk").size() == 2);
		assertEquals("userCenter", ShadowLog.getLogsForTag("melraria: MeUserPaySdk").get(0).msg);
		// The ext call's log line carries its JSON after a 10-character prefix, with the function
		// type merged into the caller's fields.
		JSONObject special = new JSONObject(ShadowLog.getLogsForTag("melraria: MeUserPaySdk").get(1).msg.substring(10));
		assertEquals(5001, special.getInt("type"));
		assertEquals("notice", special.getString("page"));
	}
}
