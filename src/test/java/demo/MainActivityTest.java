/*
 * Checks MainActivity's start-up, its network and update gates, the back-key exit dialog, the
 * paths that finish it, and how lifecycle calls and account events reach the channel SDK. Each
 * test starts from AppTestBase's launched activity. Tests that need another start build a second
 * MainActivity with Robolectric, and exits() catches the process exit that a quit button attempts.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.ysdk.api.YSDKApi;
import com.wx.platform.control.WXCallCenter;
import com.wx.platform.control.WXControlCenter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	/**
	 * After launch the splash is showing, the engine view is the first child of the content frame
	 * and JSBridge holds this activity.
	 */
	@Test
	public void launchShowsSplashAndStartsEngine() {
		assertTrue(MainActivity.mSplashDialog.isShowing());
		assertTrue(activity.isLoad);
		assertSame(activity.gameView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(script().contains("window.showAlertOnJsException(false)"));
		assertSame(activity, JSBridge.mMainActivity);

		// An SDK init failure is expected to toast its message and finish the activity.
		WXControlCenter.getInstance().onInitFailure("初始化参数配置失败");
		assertEquals("初始化参数配置失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/**
	 * With no active network, a new activity gets no game view and shows a dialog. Its positive
	 * button starts wireless settings for a result. Coming back with Wi-Fi connected loads the
	 * game and passes request code AR_CHECK_UPDATE to YSDKApi.
	 */
	@Test
	public void noNetworkAsksForSettingsAndRetriesOnReturn() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(offline.gameView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(offline).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());

		LaunchApp.connectWifi();
		shadowOf(offline).receiveResult(settings, Activity.RESULT_OK, null);
		assertTrue(offline.isLoad);
		assertEquals(MainActivity.AR_CHECK_UPDATE, YSDKApi.activityRequestCode);

		// This time the negative button is pressed, which finishes the activity instead.
		shadowOf(manager).setActiveNetworkInfo(null);
		offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(offline.isFinishing());
	}

	/**
	 * CheckNetwork=0 makes isOpenNetwork report true while offline, and IsHandleUpdateAPK=1 runs
	 * the update check, which answers the callback once and logs under AutoUpdateAPK.
	 */
	@Test
	public void configDecidesNetworkCheckAndUpdate() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		final List<Integer> answers = new ArrayList<Integer>();
		config.GetInstance().init(new ByteArrayInputStream("CheckNetwork=0\nIsHandleUpdateAPK=1\n".getBytes()));
		assertTrue(activity.isOpenNetwork(activity));
		activity.checkApkUpdate(activity, answers::add);
		assertEquals(1, answers.size());
		assertFalse(logs("AutoUpdateAPK").isEmpty());

		// After re-initialising with CheckNetwork=1, the same offline state reads as no network.
		// The update check adds no answer and shows an alert dialog instead.
		config.GetInstance().init(new ByteArrayInputStream("CheckNetwork=1\n".getBytes()));
		assertFalse(activity.isOpenNetwork(activity));
		activity.checkApkUpdate(activity, answers::add);
		assertEquals(1, answers.size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * The back key is expected to be consumed and to open an exit dialog. The negative button only
	 * closes it, while the positive button finishes the activity and tries to end the process.
	 */
	@Test
	public void backKeyAsksTheGameDialog() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(exits(() -> {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));
		assertTrue(activity.isFinishing());
	}

	/**
	 * exitApplication is expected to finish the activity through a broadcast, which idle lets
	 * arrive.
	 */
	@Test
	public void finishBroadcastClosesTheActivity() {
		JSBridge.exitApplication();
		idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Pause and resume are expected to stop and restart play-time counting in YSDKApi. An activity
	 * result passes its request code through.
	 */
	@Test
	public void lifecycleReachesTheChannel() {
		signIn();
		controller.pause();
		assertFalse(YSDKApi.gameTimeRunning);
		controller.resume();
		assertTrue(YSDKApi.gameTimeRunning);
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(7, YSDKApi.activityRequestCode);
	}

	/**
	 * A logout from the SDK is expected to send logOut with an empty JSON object. The call
	 * center's time-over finishes the activity.
	 */
	@Test
	public void accountEventsFromTheSdk() {
		WXControlCenter.getInstance().onLogoutSuccess();
		idle();
		assertTrue(script().contains("{\"event\":\"logOut\",\"jsonStr\":\"{}\"}"));
		WXCallCenter.getInstance().onTimeOver();
		assertTrue(activity.isFinishing());
	}
}
