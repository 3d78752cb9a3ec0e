/*
 * Drives the JSBridge entry points the game's script calls and checks their effects on the splash
 * dialog, on Android services as Robolectric shadows them (vibrator, clipboard, connectivity,
 * started activities, broadcasts) and on what goes back to the script, read from the log through
 * script() and logs(). Each test starts from the MainActivity that AppTestBase launches. Most call
 * idle() before asserting, since several answers only show up after the main looper runs.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

public class JSBridgeTest extends AppTestBase {

	@Test
	public void splashFollowsTheScript() throws Exception {
		TextView tips = (TextView) MainActivity.mSplashDialog.findViewById(R.id.splash_tips);
		TextView percent = (TextView) MainActivity.mSplashDialog.findViewById(R.id.splash_percent);
		JSBridge.setTips(new JSONArray("[\"first\",\"second\"]"));
		// A load of 99.9 is expected to show as 99%, so the fraction is dropped, not rounded up.
		JSBridge.loading(99.9);
		JSBridge.setFontColor("#FF0000");
		JSBridge.bgColor("#0000FF");
		// The first tip is expected to show as soon as the posted work runs, before any interval
		// passes.
		idle();
		assertEquals("first", tips.getText().toString());
		assertEquals("99%", percent.getText().toString());
		assertEquals(Color.RED, percent.getCurrentTextColor());
		// Each three-second idle passes one tip interval, so with two tips the text goes first,
		// second, first.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("second", tips.getText().toString());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("first", tips.getText().toString());
		JSBridge.showTextInfo(false);
		idle();
		assertEquals(View.GONE, tips.getVisibility());
		JSBridge.hideSplash();
		idle();
		assertFalse(MainActivity.mSplashDialog.isShowing());
	}

	/**
	 * Expects the value stored under the android_id key to come back from getAndroidID_Bridge,
	 * getUserId_Bridge and the phoneId event alike.
	 */
	@Test
	public void deviceIdReachesTheScript() {
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		JSBridge.getAndroidID_Bridge("");
		JSBridge.getUserId_Bridge("");
		JSBridge.appMsg_Bridge("{\"eventType\":\"phoneId\",\"value\":\"\"}");
		idle();
		assertTrue(script().contains("JSBridge.getAndroidID_Bridge: a1b2c3"));
		assertTrue(script().contains("JSBridge.getUserId_Bridge: a1b2c3"));
		assertTrue(script().contains("\"event\":\"phoneId\",\"jsonStr\":\"a1b2c3\""));
	}

	/**
	 * Registers after the activity has already started. Stopping it must still send back to the
	 * script and no front, and starting it again must send front.
	 */
	@Test
	public void frontAndBackReachTheScript() {
		JSBridge.registerAppFrontBackListener();
		controller.pause().stop();
		assertTrue(logs(ConchJNI.TAG).contains("appFrontBackCallBack('back_"));
		assertFalse(logs(ConchJNI.TAG).contains("front_"));
		controller.restart().start().resume();
		assertTrue(logs(ConchJNI.TAG).contains("appFrontBackCallBack('front_"));
	}

	/**
	 * A record without a value field is expected to read back as defaultValue.
	 */
	@Test
	public void localStoreKeepsTheScriptsData() {
		JSBridge.writeUserShareData("{\"key\":\"level\",\"value\":\"12\"}");
		JSBridge.writeUserShareData("{\"key\":\"noValue\"}");
		JSBridge.getUserShareData_Bridge("level");
		idle();
		assertTrue(script().contains("JSBridge.getUserShareData_Bridge: 12"));
		JSBridge.getUserShareData_Bridge("noValue");
		idle();
		assertTrue(script().contains("JSBridge.getUserShareData_Bridge: defaultValue"));
	}

	@Test
	public void vibrationStartsAndStops() {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// repeat -1 gives a single vibration of shakeTime milliseconds.
		JSBridge.shakePhone_Bridge("{\"shakeTime\":\"200\",\"repeat\":\"-1\",\"strong\":\"128\"}");
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		JSBridge.stopShakePhone_Bridge("");
		assertFalse(shadowOf(vibrator).isVibrating());
		// With repeat 0 a pattern is used: index 1 holds the first on-time, 300 ms, and the
		// pattern repeats from index 0.
		JSBridge.shakePhone_Bridge("{\"shakeTime\":\"300\",\"repeat\":\"0\",\"strong\":\"128\"}");
		assertEquals(0, shadowOf(vibrator).getRepeat());
		assertEquals(300, shadowOf(vibrator).getPattern()[1]);
	}

	/**
	 * The text is expected to be the first item of the primary clip.
	 */
	@Test
	public void copyTextFillsTheClipboard() {
		JSBridge.copyText_Bridge("gift-code");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Asks for six events with an empty value, then sends a userSign request that has no value
	 * field.
	 */
	@Test
	public void appMsgAnswersTheScript() {
		for (String event : new String[] { "gameUrl", "startGame", "packageName", "userSign", "serverNum", "tpnsToken" }) {
			JSBridge.appMsg_Bridge("{\"eventType\":\"" + event + "\",\"value\":\"\"}");
		}
		JSBridge.appMsg_Bridge("{\"eventType\":\"userSign\"}");
		idle();
		String script = script();
		assertTrue(script.contains("\"jsonStr\":\"https:\\/\\/cdn.example\\/MTG\\/play800Channel2\\/runtime.json\""));
		assertTrue(script.contains("{\"event\":\"startGame\",\"jsonStr\":\"\"}"));
		assertTrue(script.contains("{\"event\":\"packageName\",\"jsonStr\":\"demo.game\"}"));
		assertTrue(script.contains("{\"event\":\"serverNum\",\"jsonStr\":\"1\"}"));
		// The tpnsToken answer is expected to carry no jsonStr key.
		assertTrue(script.contains("{\"event\":\"tpnsToken\"}"));
		// indexOf equal to lastIndexOf means the userSign answer appears no more than once, so the
		// two userSign requests don't both get it.
		assertEquals(script.indexOf("\"userSign\",\"jsonStr\":\"play800Channel\""),
				script.lastIndexOf("\"userSign\",\"jsonStr\":\"play800Channel\""));
	}

	@Test
	public void appMsgActions() {
		JSBridge.appMsg_Bridge("{\"eventType\":\"joinQQGroup\",\"value\":\"KEY\"}");
		// The group key is expected at the end of the data URI, percent-encoded as &k=KEY.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3DKEY"));
		JSBridge.appMsg_Bridge("{\"eventType\":\"joinQQ\",\"value\":\"10001\"}");
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&version=1&uin=10001", chat.getDataString());
		JSBridge.appMsg_Bridge("{\"eventType\":\"openBrowser\",\"value\":\"https://example.com/\"}");
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// The register and login events are expected to reach GameReportHelper as
		// ourpalm_register_ and ourpalm_login_ followed by the value.
		JSBridge.appMsg_Bridge("{\"eventType\":\"gameRegisterEvent\",\"value\":\"qq\"}");
		JSBridge.appMsg_Bridge("{\"eventType\":\"gameLoginEvent\",\"value\":\"wx\"}");
		assertTrue(logs("GameReportHelper").contains("ourpalm_register_qq"));
		assertTrue(logs("GameReportHelper").contains("ourpalm_login_wx"));

		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
		// no known activity handles, so the same three requests now fail. joinQQGroup is expected
		// to have answered 1 on the first pass and 0 on this one.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		JSBridge.appMsg_Bridge("{\"eventType\":\"joinQQGroup\",\"value\":\"KEY\"}");
		JSBridge.appMsg_Bridge("{\"eventType\":\"joinQQ\",\"value\":\"10001\"}");
		JSBridge.appMsg_Bridge("{\"eventType\":\"openBrowser\",\"value\":\"https://example.com/\"}");
		idle();
		assertTrue(script().contains("{\"event\":\"joinQQGroup\",\"jsonStr\":\"1\"}"));
		assertTrue(script().contains("{\"event\":\"joinQQGroup\",\"jsonStr\":\"0\"}"));
	}

	@Test
	public void networkStatusReachesTheScript() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		JSBridge.addConnectionReceiver_Bridge();
		// Each row is {Wi-Fi connected, mobile connected}. The matching answers are 1 for Wi-Fi
		// only, 2 for mobile only, 3 for both and 0 for none.
		boolean[][] states = { { true, false }, { false, true }, { true, true }, { false, false } };
		String[] answers = { "1", "2", "3", "0" };
		for (int i = 0; i < states.length; i++) {
			shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, states[i][0]));
			shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, states[i][1]));
			activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
			idle();
			// endsWith checks that the last line sent to the script is the one for this broadcast.
			assertTrue(script().endsWith("{\"event\":\"netStatus\",\"jsonStr\":\"" + answers[i] + "\"}\n"));
		}
	}

	/**
	 * Builds an available network of the given type whose detailed and plain states both read
	 * connected or both read disconnected.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void screenshotIsSaved() {
		Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GREEN);
		// The camera folder is made first, so the save only has to write the file.
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		// The bitmap goes through bitmapToBase64 and back through shardShot. shard.png must be
		// non-empty, and the first broadcast must ask the media scanner to scan the file.
		JSBridge.shardShot(JSBridge.bitmapToBase64(shot));
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shard.png");
		assertTrue(saved.length() > 0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity).getBroadcastIntents().get(0).getAction());
	}

	/**
	 * A debug log, a notice and a notice by id are all expected to come back as one addGameLog
	 * event each, with the id sent as its text.
	 */
	@Test
	public void eventsAndLogsReachTheGame() {
		JSBridge.sendEventToGame("custom", "{\"a\":1}");
		JSBridge.addGameDebugLog("debug");
		JSBridge.addGameNotice("notice");
		JSBridge.addGameNoticeById("42");
		idle();
		assertTrue(script().contains("{\"event\":\"custom\",\"jsonStr\":\"{\\\"a\\\":1}\"}"));
		assertTrue(script().contains("{\"event\":\"addGameLog\",\"jsonStr\":\"debug\"}"));
		assertTrue(script().contains("{\"event\":\"addGameLog\",\"jsonStr\":\"notice\"}"));
		assertTrue(script().contains("{\"event\":\"addGameLog\",\"jsonStr\":\"42\"}"));
		// addLog_Bridge and sendAnalyticsInfoLog are expected to log under the tag 0.
		// printDeviceInfo logs under the tag it is given, including the device model.
		JSBridge.addLog_Bridge("from script");
		activity.printDeviceInfo("device");
		JSBridge.sendAnalyticsInfoLog("{\"eventType\":\"e\",\"value\":\"{\\\"k\\\":\\\"v\\\"}\"}");
		assertTrue(logs("0").contains("from script"));
		assertTrue(logs("device").contains("MODEL "));
		assertTrue(logs("0").contains("sendAnalyticsInfoLog:"));
	}

	@Test
	public void loginSoundPlays() throws Exception {
		SoundManager.initSound(activity);
		SoundManager.playSound(R.raw.login);
		// soundPool is a private static field of SoundManager, read by reflection so its shadow
		// can tell whether R.raw.login was played.
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.login));
	}
}
