// Stand-in for the app-store channel SDK's play-time instruction (no registry serves the SDK).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
	/** 0 when the instruction is valid. */
	public int ret;
	/** 1 tip, 2 forced logout, 3 web page. */
	public int type;
	public int modal;
	public String title;
	public String content;
	public String url;
}
