// Stand-in for the app-store channel SDK's login record (no registry serves the SDK).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	/** 0 while the record is valid. */
	public int ret;
	/** 0 for a signed-in account; else the reason (3100: not signed in or expired). */
	public int flag;
	public int platform;
	public String open_id;
	public String nick_name;
	public String pf;
	public String pf_key;
	public String access_token;
	public String pay_token;

	public String getAccessToken() {
		return access_token;
	}

	public String getPayToken() {
		return pay_token;
	}

	@Override
	public String toString() {
		return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", open_id=" + open_id
				+ ", nick_name=" + nick_name + ", pf=" + pf + "}";
	}
}
