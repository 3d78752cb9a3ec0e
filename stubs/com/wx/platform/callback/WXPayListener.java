// Stand-in for the login/pay SDK's listener (no registry serves the SDK).
package com.wx.platform.callback;

public interface WXPayListener {
	void onPaySuccess(String orderId);

	void onPayFailure(String msg, String orderId);
}
