// Stand-in for the analytics SDK's game events (no registry serves it): logs each event.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
	public static final String TAG = "GameReportHelper";

	public static void onEventRegister(String method, boolean isSuccess) {
		Log.i(TAG, "register " + method + " " + isSuccess);
	}

	public static void onEventLogin(String method, boolean isSuccess) {
		Log.i(TAG, "login " + method + " " + isSuccess);
	}
}
