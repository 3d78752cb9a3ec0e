// Stand-in for the login/pay SDK's string store, kept in the app's SharedPreferences.
package com.wx.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SpTools {
	private static SpTools instance = new SpTools();
	private SharedPreferences mPreferences;

	public static SpTools getInstance() {
		return instance;
	}

	public void init(Context context) {
		mPreferences = context.getSharedPreferences("wx_sdk", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}
}
