// Stand-in for the login/pay SDK's signed-in user (no registry serves the SDK).
package com.wx.platform.model;

public class WXUser {
	private String uid;
	private String sessionId;
	private String data;

	public WXUser(String uid, String sessionId, String data) {
		this.uid = uid;
		this.sessionId = sessionId;
		this.data = data;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getData() {
		return data;
	}
}
