// Stand-in for the login/pay SDK's listener (no registry serves the SDK).
package com.wx.platform.callback;

public interface WXExitListener {
	void onExitSuccess();

	void onExitFailure(String errorMsg);

	void onGameExit();
}
