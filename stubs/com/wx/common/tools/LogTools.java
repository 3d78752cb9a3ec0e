// Stand-in for the login/pay SDK's log tool (no registry serves the SDK).
package com.wx.common.tools;

import android.util.Log;

public class LogTools {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
