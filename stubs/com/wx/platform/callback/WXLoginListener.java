// Stand-in for the login/pay SDK's listener (no registry serves the SDK).
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXLoginListener {
	void onLoginSuccess(WXUser user);

	void onLoginFailure(String msg);
}
