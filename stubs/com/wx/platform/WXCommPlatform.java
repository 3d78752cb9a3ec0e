// Replacement for the login/pay SDK's entry point (no registry serves the SDK): starts the app-store
// channel, keeps the game's listeners and hands every call on to the channel.
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.channel.Platform;
import com.wx.common.tools.SpTools;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

public class WXCommPlatform {
	private static WXCommPlatform instance = new WXCommPlatform();

	public static WXCommPlatform getInstance() {
		return instance;
	}

	private WXActivityListener channel() {
		return WXControlCenter.getInstance().getActivityListener();
	}

	public void onCreate(Activity activity, WXInitListener listener) {
		SpTools.getInstance().init(activity);
		WXControlCenter.getInstance().initListener = listener;
		Platform.getInstance().setActivityListener();
		Platform.getInstance().init(activity, new WXSetting(true));
		channel().onCreate(activity);
	}

	public void addAccountListener(WXAccountListener listener) {
		WXControlCenter.getInstance().accountListener = listener;
	}

	public void login(Activity activity, WXLoginListener listener) {
		WXControlCenter.getInstance().loginListener = listener;
		Platform.getInstance().login(activity);
	}

	public void logout(Activity activity, WXLogoutListener listener) {
		WXControlCenter.getInstance().logoutListener = listener;
		Platform.getInstance().logout(activity);
	}

	public void pay(Activity activity, WXPayInfo payInfo, WXPayListener listener) {
		WXControlCenter.getInstance().payListener = listener;
		Platform.getInstance().pay(activity, payInfo);
	}

	public void submitRoleData(Activity activity, SubmitData submitData) {
		Platform.getInstance().submitRoleData(activity, submitData);
	}

	/** The channel has no exit screen of its own, so the game shows its dialog. */
	public void exit(Activity activity, WXExitListener listener) {
		listener.onGameExit();
	}

	public void onStart(Activity activity) {
		channel().onStart(activity);
	}

	public void onRestart(Activity activity) {
		channel().onRestart(activity);
	}

	public void onResume(Activity activity) {
		channel().onResume(activity);
	}

	public void onPause(Activity activity) {
		channel().onPause(activity);
	}

	public void onStop(Activity activity) {
		channel().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		channel().onDestroy(activity);
	}

	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		channel().onConfigurationChanged(activity, configuration);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		channel().onNewIntent(activity, intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		channel().onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		channel().onRestoreInstanceState(activity, savedInstanceState);
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
		channel().onSaveInstanceState(activity, outState);
	}
}
