package demo;

import android.app.Dialog;

import com.tencent.ysdk.api.YSDKApi;
import com.wx.channel.Platform;
import com.wx.platform.control.WXCallCenter;

import java.lang.reflect.Field;
import java.security.Permission;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each test starts the app as Android would, from a new process's state: the SDK singletons and
 * the channel's kept account are cleared first, since the tests share one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launchApp() throws Exception {
		Field instance = Platform.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Platform.mAntiAddictExecuteState = false;
		YSDKApi.logout();
		YSDKApi.rechargeAnswer = null;
		YSDKApi.roleInfo = null;
		YSDKApi.executedInstruction = null;
		WXCallCenter.getInstance().delivered = false;
		controller = LaunchApp.launch();
		activity = controller.get();
	}

	/** Everything that reached the game's script so far, a line each. */
	static String script() {
		return logs(ConchJNI.TAG) + logs(ExportJavaFunction.TAG);
	}

	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/** The game's login, with QQ picked in the channel's login picker. */
	static void signIn() {
		JSBridge.login_Bridge("");
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.qq_wx_login_ui_qq).performClick();
		idle();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Runs an action that ends the process, and tells whether it tried to. */
	static boolean exits(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
