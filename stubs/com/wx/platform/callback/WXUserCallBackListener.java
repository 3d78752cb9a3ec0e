// Stand-in for the login/pay SDK's listener (no registry serves the SDK).
package com.wx.platform.callback;

import com.wx.platform.model.WXUser;

public interface WXUserCallBackListener {
	void authenticate(WXUser wxUser);
}
