// Replacement for the login/pay SDK's control center (no registry serves the SDK): turns the
// channel's results into calls on the listeners that the game handed the SDK.
package com.wx.platform.control;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.model.WXUser;

import java.util.Map;

import org.json.JSONObject;

public class WXControlCenter {
	private static final String TAG = "WXControlCenter";
	private static WXControlCenter instance = new WXControlCenter();
	public WXInitListener initListener;
	public WXAccountListener accountListener;
	public WXLoginListener loginListener;
	public WXLogoutListener logoutListener;
	public WXPayListener payListener;
	private WXActivityListener activityListener;

	public static WXControlCenter getInstance() {
		return instance;
	}

	public void setActivityListener(WXActivityListener listener) {
		activityListener = listener;
	}

	public WXActivityListener getActivityListener() {
		return activityListener;
	}

	public void onInitSuccess() {
		initListener.onInitSuccess();
	}

	public void onInitFailure(String msg) {
		initListener.onInitFailure(msg);
	}

	/**
	 * The SDK's sign-in exchange. Stand-in: no account server, so the SDK's user is made from the
	 * channel's account: its open id as uid, its access token as session id, the rest as data.
	 */
	public void onLoginNew(String openId, String nickName, Map<String, String> params, WXUserCallBackListener listener) {
		JSONObject data = new JSONObject(params);
		try {
			data.put("nickname", nickName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.authenticate(new WXUser(openId, params.get("access_token"), data.toString()));
	}

	public void onLoginSuccess(WXUser user) {
		if (loginListener != null) {
			loginListener.onLoginSuccess(user);
		}
	}

	public void onLoginFailure(String msg) {
		if (loginListener != null) {
			loginListener.onLoginFailure(msg);
		}
	}

	/** A logout that the game asked for answers its listener; any other reaches the account listener. */
	public void onLogoutSuccess() {
		WXLogoutListener listener = logoutListener;
		logoutListener = null;
		if (listener != null) {
			listener.onLogoutSuccess();
		} else if (accountListener != null) {
			accountListener.onAccountLogout();
		}
	}

	public void onPaySuccess(String orderId) {
		LogTools.e(TAG, "pay success: " + orderId);
		if (payListener != null) {
			payListener.onPaySuccess(orderId);
		}
	}

	public void onPayFailure(String msg, String orderId) {
		LogTools.e(TAG, "pay failure: " + msg + " " + orderId);
		if (payListener != null) {
			payListener.onPayFailure(msg, orderId);
		}
	}
}
