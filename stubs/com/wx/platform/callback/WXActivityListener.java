// Stand-in for the login/pay SDK's listener (no registry serves the SDK).
package com.wx.platform.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** What the SDK hands its channel from the host activity's lifecycle. */
public interface WXActivityListener {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration configuration);

	void onNewIntent(Activity activity, Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

	void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

	void onSaveInstanceState(Activity activity, Bundle outState);
}
