// Replacement for the login/pay SDK's call center (no registry serves the SDK). Its order server
// is a billing stand-in: it answers "not delivered" unless a test's own call sets delivered.
package com.wx.platform.control;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXCommonListener;

public class WXCallCenter {
	private static final String TAG = "WXCallCenter";
	private static WXCallCenter instance = new WXCallCenter();
	/** Set by a test's own call only. */
	public boolean delivered = false;

	public static WXCallCenter getInstance() {
		return instance;
	}

	public void onCommonRequest(String json, String path, WXCommonListener<String> listener) {
		LogTools.e(TAG, "order server " + path + ": " + json);
		if (delivered) {
			listener.onSuccess(json);
		} else {
			listener.onFailure("not delivered");
		}
	}

	public void onTimeOver() {
		if (WXControlCenter.getInstance().accountListener != null) {
			WXControlCenter.getInstance().accountListener.onTimeOver();
		}
	}
}
