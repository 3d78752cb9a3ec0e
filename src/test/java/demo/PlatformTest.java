/*
 * Tests the channel layer between JSBridge and YSDKApi. It covers login through the QQ/WeChat
 * picker and auto-login, the login failure flags, logout and account switch, role reports,
 * recharge with its result codes, replay of paid orders at start, and the play-time instructions.
 * Results are read from YSDKApi's public fields, from whether a login record exists, and from log
 * lines under the play800 and yingyongbao tags.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.wx.channel.Platform;
import com.wx.channel.YSDKCallback;
import com.wx.platform.control.WXCallCenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PlatformTest extends AppTestBase {
	/**
	 * A complete order. unpaidRechargeIsAFailure expects price 60 with ratio 10 to reach the SDK
	 * as 6. rechargeNeedsSignInAndEveryKey drops bg to show that a missing key stops the charge.
	 */
	private static final String ORDER = "{\"productId\":\"p1\",\"planId\":\"1\",\"price\":60,\"productName\":\"60钻石\","
			+ "\"propDes\":\"d\",\"uid\":\"1001\",\"userName\":\"hero\",\"productCount\":\"1\",\"bg\":\"\","
			+ "\"extendParams\":\"ext\",\"userLv\":\"5\",\"userVipLv\":\"0\",\"serverId\":\"s1\",\"serverName\":\"一服\",\"ratio\":10}";

	/**
	 * Flag 0 in the login record means an account is signed in.
	 */
	private static boolean signedIn() {
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		return record.flag == 0;
	}

	/**
	 * Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
	 * number of non-overlapping matches. For example, "a;b;" split on ";" gives three pieces, so
	 * the count is 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/**
	 * A second login_Bridge is expected to answer the script from the kept account without showing
	 * the picker again, so the answer appears twice.
	 */
	@Test
	public void loginThroughPickerThenAutoLogin() {
		signIn();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(signedIn());
		assertTrue(script().contains("JSBridge.login_Bridge: {\"uid\":\""));
		JSBridge.login_Bridge("");
		idle();
		assertEquals(2, count(script(), "JSBridge.login_Bridge: "));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Each flag goes to the login callback with isCanUseQQ cleared first. The failure count goes
	 * 1, 2, 2, 3, so 3103 is expected to send no failure. Flags 2003 and 3103 leave isCanUseQQ
	 * false, while 1001 and 9999 set it true.
	 */
	@Test
	public void loginFlagsDecideFailure() {
		JSBridge.login_Bridge("");
		idle();
		YSDKCallback callback = new YSDKCallback();
		int[] flags = { 1001, 2003, 3103, 9999 };
		int[] failures = { 1, 2, 2, 3 };
		for (int i = 0; i < flags.length; i++) {
			Platform.getInstance().isCanUseQQ = false;
			UserLoginRet ret = new UserLoginRet();
			ret.flag = flags[i];
			callback.OnLoginNotify(ret);
			idle();
			assertEquals(failures[i], count(script(), "{\"event\":\"onLoginFailure\",\"jsonStr\":\"{}\"}"));
			assertEquals(flags[i] != 2003 && flags[i] != 3103, Platform.getInstance().isCanUseQQ);
		}
		// Flag 3101 is expected to open the login picker again after the last one was dismissed.
		ShadowDialog.getLatestDialog().dismiss();
		UserLoginRet ret = new UserLoginRet();
		ret.flag = 3101;
		callback.OnLoginNotify(ret);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * logOut_Bridge clears the account and tells the script. switchAccount also clears it and
	 * reopens the picker.
	 */
	@Test
	public void logoutAndSwitchAccount() {
		signIn();
		JSBridge.logOut_Bridge();
		idle();
		assertFalse(signedIn());
		assertTrue(script().contains("{\"event\":\"logOut\",\"jsonStr\":\"{}\"}"));
		signIn();
		Platform.getInstance().switchAccount(activity);
		assertFalse(signedIn());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void roleReportTimings() {
		// An open JSON object ending in a comma. Each call appends the timing and the closing
		// brace.
		String role = "{\"id\":\"r1\",\"name\":\"hero\",\"level\":\"7\",\"power\":\"100\",\"zoneId\":\"z1\",\"zoneName\":\"一区\","
				+ "\"professionId\":\"1\",\"professionName\":\"剑士\",\"vipLevel\":\"0\",\"roleCreateTime\":\"1700000000\",\"openId\":\"o1\",";
		for (String timing : new String[] { "ROLE_CREATE", "ROLE_ENTER_GAME", "ROLE_LEVEL_UP" }) {
			YSDKApi.roleInfo = null;
			JSBridge.sendUpdateRoleEvent(role + "\"timing\":\"" + timing + "\"}");
			// Each of these timings is expected to report zone, role, creation time and level,
			// which YSDKApi joins with commas.
			assertEquals("z1,一区,r1,hero,1700000000,7", YSDKApi.roleInfo);
		}
		YSDKApi.roleInfo = null;
		// ROLE_LOGOUT, and a role without openId, are expected to report nothing.
		JSBridge.sendUpdateRoleEvent(role + "\"timing\":\"ROLE_LOGOUT\"}");
		JSBridge.sendUpdateRoleEvent(role.replace("\"openId\":\"o1\",", "") + "\"timing\":\"ROLE_CREATE\"}");
		assertNull(YSDKApi.roleInfo);
	}

	/**
	 * With no answer set, the charge comes back with payState 2. It is expected to log a failure
	 * under play800 with an order id starting NSOD-1001-, and never a success.
	 */
	@Test
	public void unpaidRechargeIsAFailure() {
		signIn();
		JSBridge.recharge_Bridge(ORDER);
		idle();
		assertTrue(logs("YSDKApi").contains("recharge 6 (ext)"));
		assertTrue(logs("play800").contains("支付失败;@orderId:NSOD-1001-"));
		assertFalse(logs("play800").contains("支付成功"));
	}

	/**
	 * A paid answer is not reported as success while the call center's delivered flag is unset. A
	 * later activity start replays it, logging 自动补单, and reports success.
	 */
	@Test
	public void paidRechargeIsDeliveredAndReplayedAtStart() {
		signIn();
		PayRet paid = new PayRet();
		YSDKApi.rechargeAnswer = paid;
		JSBridge.recharge_Bridge(ORDER);
		idle();
		assertFalse(logs("play800").contains("支付成功"));
		WXCallCenter.getInstance().delivered = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(logs("yingyongbao").contains("自动补单"));
		assertTrue(logs("play800").contains("支付成功:@orderId:NSOD-1001-"));

		// A delivered order is neither replayed nor reported again.
		JSBridge.recharge_Bridge(ORDER);
		idle();
		// The second recharge adds one success. A third start then neither replays the order nor
		// reports it again.
		assertEquals(2, count(logs("play800"), "支付成功"));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, count(logs("yingyongbao"), "自动补单"));
		assertEquals(2, count(logs("play800"), "支付成功"));
	}

	/**
	 * Before sign-in the order is refused with 登录过期 and never reaches YSDKApi. After sign-in, an
	 * order without bg is kept from it too.
	 */
	@Test
	public void rechargeNeedsSignInAndEveryKey() {
		JSBridge.recharge_Bridge(ORDER);
		idle();
		assertTrue(logs("play800").contains("登录过期;@orderId:NSOD-1001-"));
		assertFalse(logs("YSDKApi").contains("recharge"));
		signIn();
		JSBridge.recharge_Bridge(ORDER.replace("\"bg\":\"\",", ""));
		idle();
		assertFalse(logs("YSDKApi").contains("recharge"));
	}

	@Test
	public void payStatesAndFlags() {
		signIn();
		JSBridge.recharge_Bridge(ORDER);
		idle();
		YSDKCallback callback = new YSDKCallback();
		// Each row is {ret, payState, flag}.
		int[][] answers = { { 0, 1, 0 }, { 0, 2, 0 }, { 0, -1, 0 }, { 0, 7, 0 }, { 1, 0, 4001 }, { 1, 0, 4002 }, { 1, 0, -1 },
				{ 1, 0, 5 }, { 1, 0, 3100 } };
		for (int[] answer : answers) {
			PayRet ret = new PayRet();
			ret.ret = answer[0];
			ret.payState = answer[1];
			ret.flag = answer[2];
			callback.OnPayNotify(ret);
		}
		// The regex strips the order id so only the message words stay. The substring starts at
		// the first recharge's 支付失败.
		String failures = logs("play800").replaceAll(";@orderId:NSOD-1001-\\d+", "");
		// Nine answers leave eight lines after the first failure, so one ret 0 answer logs
		// nothing. For ret 1, flag 4001 gives 用户取消, 4002 gives 参数错误, -1 gives 支付异常, 5 gives 支付失败,
		// and 3100 gives 登录过期 and signs the account out.
		assertEquals("支付失败\n支付取消\n支付失败\n支付结果未知\n用户取消\n参数错误\n支付异常\n支付失败\n支付失败,登录过期\n",
				failures.substring(failures.indexOf("支付失败")));
		assertFalse(signedIn());
	}

	@Test
	public void playTimeInstructions() {
		signIn();
		YSDKCallback callback = new YSDKCallback();
		// A login-limit tip with ret 1 is ignored. With ret 0 it opens an alert titled with the
		// tip's title.
		AntiAddictRet tip = instruction(1, 0);
		tip.ret = 1;
		callback.onLoginLimitNotify(tip);
		assertNull(YSDKApi.executedInstruction);
		tip.ret = 0;
		callback.onLoginLimitNotify(tip);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		// A time-limit notice that arrives while that alert is open is expected to leave the
		// reported instruction as the tip.
		callback.onTimeLimitNotify(instruction(3, 1));
		assertEquals(tip, YSDKApi.executedInstruction);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Type 3 with modal 1 opens a popup page. Closing it signs out, finishes the activity and
		// sends logOut to the script.
		callback.onTimeLimitNotify(instruction(3, 1));
		PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(page.isShowing());
		page.getContentView().findViewById(R.id.pop_window_close).performClick();
		idle();
		assertFalse(page.isShowing());
		assertFalse(signedIn());
		assertTrue(activity.isFinishing());
		assertTrue(script().contains("{\"event\":\"logOut\",\"jsonStr\":\"{}\"}"));

		// In a fresh launch, a type 2 notice opens an alert whose positive button tries to end the
		// process and leaves mAntiAddictExecuteState false.
		MainActivity next = LaunchApp.launch().get();
		callback.onTimeLimitNotify(instruction(2, 0));
		assertTrue(exits(() -> {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));
		assertTrue(next.isFinishing());
		assertFalse(Platform.mAntiAddictExecuteState);
	}

	/**
	 * Only type and modal change between calls. The title, text and url stay fixed.
	 */
	private static AntiAddictRet instruction(int type, int modal) {
		AntiAddictRet ret = new AntiAddictRet();
		ret.type = type;
		ret.modal = modal;
		ret.title = "提示";
		ret.content = "今日游戏时间已用完";
		ret.url = "about:blank";
		return ret;
	}

	/**
	 * The message is expected to end in a yyyy-MM-dd HH:mm:ss time stamp.
	 */
	@Test
	public void crashReportsGetATimedMessage() {
		assertTrue(new YSDKCallback().OnCrashExtMessageNotify().matches(
				"new Upload extra crashing message for bugly on \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}
}
