// Stand-in for the login/pay SDK's listener (no registry serves the SDK).
package com.wx.platform.callback;

public interface WXCommonListener<T> {
	void onSuccess(T result);

	void onFailure(String msg);
}
