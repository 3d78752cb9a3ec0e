// Stand-in for the app-store channel SDK (no registry serves it): a local sign-in, a billing
// stand-in that answers unpaid unless a test's own call sets rechargeAnswer, and a play-time
// service that keeps and logs what it gets.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.UUID;

public class YSDKApi {
	private static final String TAG = "YSDKApi";
	private static UserListener userListener;
	private static BuglyListener buglyListener;
	private static AntiAddictListener antiAddictListener;
	private static AntiRegisterWindowCloseListener windowCloseListener;
	/** The signed-in account, null when nobody is signed in. */
	private static UserLoginRet record;
	/** Set by a test's own call only; null answers unpaid. */
	public static PayRet rechargeAnswer;
	/** Kept from the play-time calls. */
	public static boolean gameTimeRunning;
	public static String roleInfo;
	public static AntiAddictRet executedInstruction;
	public static int activityRequestCode;

	public static void init(boolean debug) {
		Log.i(TAG, "init, debug " + debug);
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setAntiAddictLogEnable(boolean enable) {
		Log.i(TAG, "anti-addiction log " + enable);
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		windowCloseListener = listener;
	}

	/** Signs a new local account in on the platform and reports it. */
	public static void login(ePlatform platform) {
		// In this stub login signs in a random local account and calls the listener at once, on
		// the calling thread. The real SDK goes through the platform's own authorization first.
		UserLoginRet ret = new UserLoginRet();
		ret.platform = platform.ordinal();
		ret.open_id = UUID.randomUUID().toString();
		ret.nick_name = platform.name() + " " + ret.open_id.substring(0, 8);
		ret.pf = platform.name().toLowerCase();
		ret.pf_key = UUID.randomUUID().toString();
		ret.access_token = UUID.randomUUID().toString();
		ret.pay_token = UUID.randomUUID().toString();
		record = ret;
		autoLogin();
	}

	public static void autoLogin() {
		UserLoginRet ret = new UserLoginRet();
		getLoginRecord(ret);
		userListener.OnLoginNotify(ret);
	}

	public static void getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
			return;
		}
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.nick_name = record.nick_name;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.access_token = record.access_token;
		ret.pay_token = record.pay_token;
	}

	public static void logout() {
		record = null;
	}

	public static void recharge(String payName, String payNumber, boolean isCanChange, byte[] payReserve1Bytes,
			String extraInfo, PayListener listener) {
		// This stub ignores payName, isCanChange and payReserve1Bytes and answers the listener at
		// once. The real SDK opens its payment screen and reports later.
		Log.i(TAG, "recharge " + payNumber + " (" + extraInfo + ")");
		PayRet ret = rechargeAnswer;
		if (ret == null) {
			ret = new PayRet();
			ret.payState = 2;
		}
		listener.OnPayNotify(ret);
	}

	public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
			long createTime, long level, long fight, HashMap<String, String> ext) {
		roleInfo = zoneId + "," + zoneName + "," + roleId + "," + roleName + "," + createTime + "," + level;
		Log.i(TAG, "role " + roleInfo);
	}

	public static void setAntiAddictGameStart() {
		gameTimeRunning = true;
		Log.i(TAG, "play time start");
	}

	public static void setAntiAddictGameEnd() {
		gameTimeRunning = false;
		Log.i(TAG, "play time end");
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		executedInstruction = ret;
		Log.i(TAG, "instruction " + ret.type + " executed at " + time);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityRequestCode = requestCode;
		Log.i(TAG, "activity result " + requestCode + " " + resultCode);
	}
}
