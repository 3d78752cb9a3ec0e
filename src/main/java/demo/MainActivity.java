/*
 * Hosts the game: it initialises the WXCommPlatform SDK, and once that succeeds it shows a splash,
 * checks for an APK update and then creates the LayaAir GameEngine plugin, whose view becomes the
 * activity content. Control runs from onCreate to initSDK, then initGame, then
 * checkApkUpdate(Context), which loads assets/config.ini into the config singleton before the
 * callback overload checks the network and the update setting. A callback value of 1 starts
 * initEngine; any other value finishes the activity. With no network a settings dialog is opened
 * for result AR_CHECK_UPDATE, and onActivityResult repeats the check. Each overridden lifecycle,
 * permission, result and intent callback is forwarded to the SDK, and the engine receives pause,
 * resume and destroy only after isLoad is set.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Toast;
import android.widget.VideoView;

import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXInitListener;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	public View gameView;
	public VideoView videoView;
	public MediaPlayer mediaPlayer;
	/**
	 * Set only at the end of initEngine; until then mPlugin is null, so onPause, onResume and
	 * onDestroy test this flag before calling into the engine.
	 */
	boolean isLoad = false;
	boolean isExit = false;

	public String userSign = "play800";
	public String loginInfo;
	public String serverNum = "1";
	public String tpnsToken;

	/**
	 * Static, so it is replaced each time initGame runs.
	 */
	public static SplashDialog mSplashDialog = null;

	private static final String gameVer = "1.0.10";
	private static final String gameResVer = "10";
	public static final int AR_CHECK_UPDATE = 1;

	public String gameUrl;

	/**
	 * Runs first in onCreate, so gameUrl is set before initEngine reads it.
	 */
	public void initParammeter(){	
   		userSign = "play800Channel";
		gameUrl = "https://cdn.example/MTG/"+userSign+"2/runtime.json";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initParammeter();
		// Below API 18 the engine's native libraries are loaded by hand here, before
		// super.onCreate, so they are present before the engine is built.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
		    System.loadLibrary("c++_shared");
		    System.loadLibrary("layaair");
            System.loadLibrary("v8.cr");
            System.loadLibrary("v8_libbase.cr");
            System.loadLibrary("v8_libplatform.cr");
		}
		super.onCreate(savedInstanceState);

		// Must run before any setContentView, because Window.requestFeature throws once content
		// has been added.
		resetBottomBar();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(mFinishReceiver , filter);
		initSDK();
	}

	private void initSDK() {
		// Only onInitSuccess leads on to the game; an init failure shows the SDK's message and
		// closes the activity.
		WXCommPlatform.getInstance().onCreate(this, new WXInitListener() {
				@Override
				public void onInitSuccess() {
					Log.i("play800", "sdk init successed.");
					if (isGrantExternalRW()){
						JSBridge.addLog_Bridge("开启读取外部存储成功");
						initGame();
					}
				}
				
				@Override
				public void onInitFailure(String msg) {
					Log.e("play800", "resultMsg." + msg);
					// The game can't start without the SDK: tell the user and close.
					Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
					finish();
				}
		});
		
		// A logout from the SDK is passed to the game script as a "logOut" event with an empty
		// JSON body, and onTimeOver closes the activity.
		WXCommPlatform.getInstance().addAccountListener(new WXAccountListener() {
			@Override
			public void onAccountLogout() {
				JSBridge.sendEventToGame("logOut", "{}");
			}

			@Override
			public void onTimeOver() {
				finish();
			}
		});
	}

	//日志打印
	public void printDeviceInfo(String tag) {
		// Builds one newline-separated block of "NAME value" pairs from android.os.Build and
		// writes it to the log under the caller's tag.
		String deviceInfo = "";
		deviceInfo += "PRODUCT " + Build.PRODUCT + "\n" + "BOARD " + Build.BOARD + "\n" + "BOOTLOADER "
				+ Build.BOOTLOADER + "\n" + "BRAND " + Build.BRAND + "\n" + "CPU_ABI " + Build.CPU_ABI + "\n"
				+ "CPU_ABI2 " + Build.CPU_ABI2 + "\n" + "DEVICE " + Build.DEVICE + "\n" + "DISPLAY "
				+ Build.DISPLAY + "\n" + "FINGERPRINT " + Build.FINGERPRINT + "\n" + "HARDWARE " + Build.HARDWARE
				+ "\n" + "HOST " + Build.HOST + "\n" + "ID " + Build.ID + "\n" + "MANUFACTURER "
				+ Build.MANUFACTURER + "\n" + "MODEL " + Build.MODEL + "\n" + "PRODUCT " + Build.PRODUCT + "\n"
				+ "RADIO " + Build.RADIO + "\n" + "SERIAL " + Build.SERIAL + "\n" + "TAGS " + Build.TAGS + "\n"
				+ "TIME " + Build.TIME + "\n" + "TYPE " + Build.TYPE + "\n" + "USER " + Build.USER + "\n";
		Log.i(tag, deviceInfo);
	}

	//权限申请
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The SDK sees every permission result first; only the AR_CHECK_UPDATE request code then
		// starts the game.
		WXCommPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		if (requestCode == AR_CHECK_UPDATE){
			JSBridge.addLog_Bridge("开启读取外部存储成功");
			initGame();
		}
	}

    //判断是否开启读取权限
	public boolean isGrantExternalRW() {
		return true;
	}

	/**
	 * Publishes this activity and the started flag to JSBridge before the splash, so bridge calls
	 * made from here on can reach the activity.
	 */
	public void initGame(){
		JSBridge.addLog_Bridge("启动游戏");
		JSBridge.mMainActivity = this;
		JSBridge.startGame = true;

		// 开屏界面
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

        // APK更新
		checkApkUpdate(this);
	}

	public void playVedioView(String path) {
	}

	private void playVedioViewEndHandler() {
	}

	/**
	 * Sets fullscreen without a title bar and keeps the screen on while the activity is visible.
	 */
	public void resetBottomBar() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View decorView = getWindow().getDecorView();
		// Only API 12 and 13 take this branch, which sets a raw visibility value on the decor
		// view.
		if (currentapiVersion > Build.VERSION_CODES.HONEYCOMB && currentapiVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			decorView.setSystemUiVisibility(8);
		} else if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// From API 14 on, the immersive flags are set on both the window attributes and the
			// decor view.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().setAttributes(params);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void initEngine(){
		// The engine runs in local mode only when gameUrl contains "stand.alone.version"; the URL
		// built in initParammeter does not, so localize is "false".
		boolean isStandAlone = gameUrl.indexOf("stand.alone.version") != -1;
		String localize = isStandAlone? "true": "false";
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		// The runtime proxy and both options are handed over before game_plugin_init, and the view
		// is fetched only after it.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", localize);
		mPlugin.game_plugin_set_option("gameUrl", gameUrl);
		mPlugin.game_plugin_init(3);
		gameView = mPlugin.game_plugin_get_view();
		setContentView(gameView);
		Log.d("setContentView","gameView");
		// From here on the lifecycle methods also forward to the engine.
		isLoad = true;
		JSBridge.closeErrorAlert();
	}
	public boolean isOpenNetwork(Context context) {
		// When the config turns network checking off, this always returns true and the update
		// check goes ahead.
		if (!config.GetInstance().m_bCheckNetwork)
			return true;	
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Needs an active network that is both available and connected; no active network at all
		// counts as offline.
		if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable() && manager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * p_nType becomes the request code of the settings activity, so onActivityResult can tell that
	 * the user is coming back from it.
	 */
	public void settingNetwork(final Context context,final int p_nType) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String sdkVersion = android.os.Build.VERSION.SDK;
					Intent intent = null;
					// Above API 10 the generic wireless settings action is used; older systems
					// open the settings app's WirelessSettings screen by component name.
					if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity)context).startActivityForResult(intent,p_nType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Declining closes the activity, so the game never starts without a network.
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog dialog = builder.create();
		// A touch outside the dialog does not dismiss it, so one of the two buttons must be
		// chosen.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	//SDK回传自更新请求
	public void checkApkUpdate(Context context,final ValueCallback<Integer> callback) {
		// config must already hold config.ini, because both isOpenNetwork and the
		// IsHandleUpdateAPK lookup read it.
		if (isOpenNetwork(context)) {
			String bHandleUpdate = config.GetInstance().getProperty("IsHandleUpdateAPK","0");
			// Any value other than "0" hands the update to AutoUpdateAPK, which passes its result
			// through to callback; a missing key defaults to "0".
			if(!"0".equals(bHandleUpdate))
			{
				Log.e("0",  "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context,new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("",  ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}

				});
				
			}else{
				Log.e("0",  "==============Java流程 checkApkUpdate 不许要自己管理update");
				// Reporting 1 means "no update needed", which the caller treats as permission to
				// start the engine.
				callback.onReceiveValue(1);
			}

		} else {
			// The callback is not called on this path; the flow resumes from onActivityResult once
			// the settings screen returns.
			settingNetwork(context,AR_CHECK_UPDATE);
		}

	}

	//SDK自己获取自更新请求
	public void checkApkUpdate(Context context) {
		// Reloaded on every check, including the retry that onActivityResult starts after the
		// network settings.
		InputStream inStream = this.getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(inStream);
        checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// Only 1 starts the engine; any other value closes the activity.
				if (value == 1){
					initEngine();
				}else{
					finish();
				}
			}
		});
	}

	//APK更新跳转回调
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WXCommPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
		// AR_CHECK_UPDATE comes back from the network settings screen opened by settingNetwork, so
		// the whole update check runs again.
		if (requestCode == AR_CHECK_UPDATE) {
			checkApkUpdate(this);
		}
	}

	protected void onPause() {
		super.onPause();
		// The engine is paused only once it exists; the SDK is told in every case.
		if (isLoad)
			mPlugin.game_plugin_onPause();
		WXCommPlatform.getInstance().onPause(this);
	}

	protected void onResume() {
		super.onResume();
		if (isLoad)
			mPlugin.game_plugin_onResume();
		WXCommPlatform.getInstance().onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mFinishReceiver);
		if (isLoad)
			mPlugin.game_plugin_onDestory();
		WXCommPlatform.getInstance().onDestroy(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and never reaches the default handling, which would finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final MainActivity mainActivity = this;
			// The SDK decides how the exit happens: either it confirms the exit itself, or it
			// hands over to onGameExit so the game can ask.
			WXCommPlatform.getInstance().exit(mainActivity,new WXExitListener() {                           					
				@Override
				public void onExitSuccess() {
					mainActivity.finish();
					// Ends the process as well as the activity.
					System.exit(0);
				}

				@Override
				public void onExitFailure(String errorMsg) {

				}

				@Override
				public void onGameExit() {
					// Title, message and button labels are looked up by name through ResourceUtil;
					// Cancel only closes the dialog.
					new AlertDialog.Builder(mainActivity)
							.setTitle(ResourceUtil.getStringResId(mainActivity,"exit_title"))
							.setMessage(ResourceUtil.getStringResId(mainActivity,"exit_message"))
							.setPositiveButton(ResourceUtil.getStringResId(mainActivity, "exit_btn_sure"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									mainActivity.finish();
									System.exit(0);
								}

							})
							.setNegativeButton(ResourceUtil.getStringResId(mainActivity, "exit_btn_cancel"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
							.show();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// onRestart and onStop notify the SDK before calling super, while the other lifecycle
		// methods call super first.
		WXCommPlatform.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	public void onStop() {
		WXCommPlatform.getInstance().onStop(this);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
        super.onConfigurationChanged(newConfig); 
		WXCommPlatform.getInstance().onConfigurationChanged(this, newConfig);
    } 
	
	
	@Override 
	protected void onNewIntent(Intent intent) { 
		super.onNewIntent(intent); 
		WXCommPlatform.getInstance().onNewIntent(this, intent);
	} 
	
	
	@Override 
	protected void onStart() { 
		super.onStart(); 
		WXCommPlatform.getInstance().onStart(this);
	} 
	
	
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState) { 
		super.onRestoreInstanceState(savedInstanceState); 

		WXCommPlatform.getInstance().onRestoreInstanceState(this, savedInstanceState);
	} 
	
	
	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
		super.onSaveInstanceState(outState); 
		WXCommPlatform.getInstance().onSaveInstanceState(this, outState);
	} 


	/**
	 * Created with the activity object, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with the "finish" action closes this activity from anywhere in the app.
			if ("finish".equals(intent.getAction())) {
				Log.e("#########", "I am " + MainActivity.this.getLocalClassName() + ",now finishing myself...");
				MainActivity.this.finish();
			}
		}
	};
}
