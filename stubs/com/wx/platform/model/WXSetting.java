// Stand-in for the login/pay SDK's settings: whether the SDK readied what the channel needs.
package com.wx.platform.model;

public class WXSetting {
	private boolean successful;

	public WXSetting(boolean successful) {
		this.successful = successful;
	}

	public boolean isSuccessful() {
		return successful;
	}
}
