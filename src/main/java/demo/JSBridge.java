/*
 * Connects the JavaScript game running in the LayaAir engine to the Android host. The game calls
 * these static methods by name, and results go back either through
 * ExportJavaFunction.CallBackToJS, keyed on a method name, or as script run with ConchJNI.RunJS.
 * mMainActivity and m_Handler are shared by almost every method, so mMainActivity must be set
 * before the game calls in. The splash methods drive MainActivity.mSplashDialog, and login,
 * logout, role and payment calls go to WXCommPlatform. appMsg_Bridge dispatches on an eventType
 * field and replies through sendEventToGame, which is the single reply channel for most
 * asynchronous answers.
 */
package demo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

	//主线程 下边就不需要专门去包装
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	//主Activity
	public static Activity mMainActivity = null;
	//startGame
	public static Boolean startGame;
	/**
	 * The dialog is a view, so dismissal is posted to the main thread rather than run on the
	 * caller's thread.
	 */
	public static void hideSplash() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	/**
	 * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; other strings throw
	 * IllegalArgumentException inside the posted Runnable, not back to the caller.
	 */
	public static void setFontColor(final String color) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * The JSONArray is copied into a String[] of the same length and order, so tips are shown in
	 * the order the game sent them; if a read fails, setTips is not called.
	 */
	public static void setTips(final JSONArray tips) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					String[] tipsArray = new String[tips.length()];
					for (int i = 0; i < tips.length(); i++) {
						tipsArray[i] = tips.getString(i);
					}
					MainActivity.mSplashDialog.setTips(tipsArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Same colour rules as setFontColor; the colour is parsed on the main thread.
	 */
	public static void bgColor(final String color) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
			}
		});
	}

	/**
	 * The cast truncates toward zero, so 42.9 shows as 42 and 99.99 as 99.
	 */
	public static void loading(final double percent) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setPercent((int)percent);
			}
		});
	}

	public static void showTextInfo(final boolean flag) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(flag);
			}
		});
	}

	public static void enterGame_Bridge(String param) {
	}

	/**
	 * 获取设备标识码方法
	 */
	public static void getAndroidID_Bridge(final String param) {
		// The parameter is ignored. The ID is returned under the name "getAndroidID_Bridge" so the
		// JS side matches the reply to this call.
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ExportJavaFunction.CallBackToJS(JSBridge.class, "getAndroidID_Bridge", getAndroidID());
			}
		});
	}

	/**
	 * Reads the ANDROID_ID setting through the activity's content resolver. It is shared by
	 * getAndroidID_Bridge, getUserId_Bridge and the "phoneId" event of appMsg_Bridge, so all three
	 * report the same value.
	 */
	public static String getAndroidID() {
		return Settings.System.getString(mMainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	//注册app前后台切换监听
	public static void registerAppFrontBackListener() {
		// Only the first call creates and registers the helper; later calls find the field set and
		// do nothing, so at most one listener exists.
		if (appFrontBackHelper == null) {
			appFrontBackHelper = new AppFrontBackHelper();
			// Each switch runs appFrontBackCallBack with "front_" or "back_" followed by Unix time
			// in whole seconds; the integer division drops milliseconds, so 1234567 ms gives
			// "front_1234".
			appFrontBackHelper.register(mMainActivity.getApplication(),
					new AppFrontBackHelper.OnAppStatusListener() {
						@Override
						public void onFront() {
							//切换到前台
							long time = System.currentTimeMillis()/1000;
							ConchJNI.RunJS("appFrontBackCallBack('front_"+time+"')");
							Log.e("0","--------------游戏切换到前台-----------------");
						}

						@Override
						public void onBack() {
							//切换到后台
							long time = System.currentTimeMillis()/1000;
							ConchJNI.RunJS("appFrontBackCallBack('back_"+time+"')");
							Log.e("0","--------------游戏切换到后台-----------------");
						}
					});
		}
	}

	/**
	 * Doubles as the "already registered" flag checked in registerAppFrontBackListener.
	 */
	public static AppFrontBackHelper appFrontBackHelper;

	/**
	 *
	 * @param params
	 * 返回设备标识码
	 */

	public static void getUserId_Bridge(final String params) {
		// Same value as getAndroidID_Bridge, returned under its own callback name.
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ExportJavaFunction.CallBackToJS(JSBridge.class, "getUserId_Bridge", getAndroidID());
			}
		});
	}

//游戏本地数据---------------------------------------------------------
	/**
	 *获取本地存储数据
	 */
	public static void getUserShareData_Bridge(String key)  {
		// The read runs on the caller's thread and only the reply is posted. A missing key yields
		// the literal string "defaultValue", which the game has to treat as "not stored".
		SharedPreferences data = mMainActivity.getSharedPreferences(
				"mtg", Context.MODE_PRIVATE);
		final String value = data.getString(key, "defaultValue");
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				ExportJavaFunction.CallBackToJS(JSBridge.class, "getUserShareData_Bridge", value);
			}
		});
	}
	/**
	 *本地存储数据
	 */
	public static void writeUserShareData(String str) {
		try {
			// Expects an object such as {"key":"k","value":"v"}. A missing "key" or "value" throws
			// JSONException before the editor is opened, so nothing is written. The file name
			// "mtg" must match getUserShareData_Bridge. apply() writes to disk in the background
			// but makes the value readable at once.
			JSONObject strobj = new JSONObject(str);
			SharedPreferences data = mMainActivity.getSharedPreferences(
					"mtg",  Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = data.edit();
			editor.putString(strobj.getString("key"), strobj.getString("value"));
			editor.apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *关闭引擎在JS层的报错提示，JS层抛出的错误调用这个接口关闭提示
	 */
	public static void closeErrorAlert( ) {
		// Runs the engine's showAlertOnJsException with false, so later JS exceptions stop showing
		// the engine's alert.
		ConchJNI.RunJS("window.showAlertOnJsException(false)");
	}

	public static void addLog_Bridge(final String params) {
		// Logs the game's text unchanged at error level under tag "0", the tag used throughout
		// this class.
		Log.e("0", params);
	}

	//震动
	public static void shakePhone_Bridge(String str) {
		try {
			// All three fields are read with getString and then parsed, so both 300 and "300" are
			// accepted. repeat is an index into the pattern to loop from, and -1 means play once.
			JSONObject strobj = new JSONObject(str);
			Long shakeTime = Long.parseLong(strobj.getString("shakeTime"));
			int repeat = Integer.parseInt(strobj.getString("repeat"));//重复起始下标，-1为不重复
			int strong = Integer.parseInt(strobj.getString("strong"));//震动强度
			Vibrator vibrator = (Vibrator) mMainActivity.getSystemService( Context.VIBRATOR_SERVICE);
			// Up to and including Android O, the legacy pattern call is used and strong is
			// ignored. The pattern {0, shakeTime} means no initial delay, then shakeTime ms of
			// vibration.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
				vibrator.vibrate(new  long  [] { 0 , shakeTime}, repeat);
			}else{
				// A single shot uses strong as the amplitude, which VibrationEffect accepts only
				// in 1 to 255 or as DEFAULT_AMPLITUDE (-1). With repeat 0, the waveform loops the
				// whole pattern until stopShakePhone_Bridge cancels it; strong is unused on that
				// path.
				if (repeat == -1){
					vibrator.vibrate(VibrationEffect.createOneShot(shakeTime,
							strong));
				}else {
					vibrator.vibrate(VibrationEffect.createWaveform(new  long  [] { 0 , shakeTime},repeat));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//一键复制
	public static void copyText_Bridge(String str) {
		// Replaces the current clipboard contents with str as plain text under the label "Label";
		// the game gets no reply.
		ClipboardManager clipboard = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		ClipData mClipData = ClipData.newPlainText("Label", str);
		// 将ClipData内容放到系统剪贴板里。
		clipboard.setPrimaryClip(mClipData);
	}

	/**
	 * 取消震动
	 */
	public static void stopShakePhone_Bridge(String str) {
		// cancel() stops any running vibration, including a looping waveform started by
		// shakePhone_Bridge; the argument is ignored.
		Vibrator vibrator = (Vibrator)  mMainActivity.getSystemService( Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}

	/**
	 * 退出app
	 */
	public static void exitApplication() {
		// Nothing here finishes an activity. The app closes only if a receiver registered for the
		// action "finish" handles this broadcast.
		Intent intent = new Intent();
		intent.setAction( "finish" );
		mMainActivity.getApplicationContext().sendBroadcast( intent);
	}

//支持------------------------------------------------------------------
    public static void backPress_Bridge() {
    }


	/**
	 * 接收游戏与app的互动消息
	 * @param params
	 */
	public static void appMsg_Bridge(String params) {
		// Both "eventType" and "value" are required even where value is unused, for example
		// {"eventType":"phoneId","value":""}. Each test is a separate if, but one eventType can
		// equal at most one string, so one branch runs or none. Unknown types are ignored. Replies
		// use the eventType as the event name, so "packageName" returns
		// {"event":"packageName","jsonStr":"<package>"}.
		Log.e("0", "appMsg_Bridge:" + params);
		try {
			JSONObject strobj = new JSONObject(params);
			String eventType = strobj.getString("eventType");
			String value = strobj.getString("value");
			if ("gameUrl".equals(eventType)) {//游戏的当前url
				String gameUrl = ((MainActivity)mMainActivity).gameUrl;
				sendEventToGame("gameUrl", gameUrl);
			}
			// Sends an empty payload; the reply itself tells the game the host has marked the game
			// as started.
			if ("startGame".equals(eventType)&& startGame) {//是否SDK游戏开始调用
				sendEventToGame("startGame", "");
			}
			// value carries the group key. This path tells the game whether a screen opened, while
			// joinQQ below does not.
			if ("joinQQGroup".equals(eventType)) {//加入QQ群
				joinQQGroup(value);
			}
			if ("joinQQ".equals(eventType)) {//加入QQ
				joinQQ(value);
			}
			if ("packageName".equals(eventType)) {//包名
				sendEventToGame("packageName", mMainActivity.getPackageName());
			}
			if ("GameReportHelper".equals(eventType)){
				sendGameReportHelper(value);
			}
			if ("userSign".equals(eventType)){
				String userSign = ((MainActivity)mMainActivity).userSign;
				sendEventToGame("userSign",userSign);
			}
			if ("phoneId".equals(eventType)){
				sendEventToGame("phoneId",getAndroidID());
			}
			if ("serverNum".equals(eventType)){
				String serverNum = ((MainActivity)mMainActivity).serverNum;
				sendEventToGame("serverNum",serverNum);
			}

			if ("sendLocalNotifications".equals(eventType)){
				sendLocalNotifications(value);
			}
			if ("clearLocalNotifications".equals(eventType)){
				clearLocalNotifications();
			}
			if ("tpnsToken".equals(eventType)){
				String tpnsToken = ((MainActivity)mMainActivity).tpnsToken;
				sendEventToGame("tpnsToken",tpnsToken);
			}
			if ("openBrowser".equals(eventType)){
				openBrowser(value);
			}
			// value is passed on as the login type and becomes part of the reported event name.
			if ("gameRegisterEvent".equals(eventType)){//巨量join上报接口
				gameRegisterEventHandler(value);
			}
			if ("gameLoginEvent".equals(eventType)){//巨量join上报接口
				gameLoginEventHandler(value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//巨量join上报 注册
	public static void gameRegisterEventHandler(String loginType){
		// The event name is a fixed prefix plus loginType, so "phone" ends in "_register_phone";
		// the success flag is always true.
		GameReportHelper.onEventRegister("ourpalm_register_" + loginType, true);
		Log.e("0", "===>>> 巨量上报注册 loginType = register_"+loginType);
	}
	//巨量join上报 登录
	public static void gameLoginEventHandler(String loginType){
		// Same naming as registration with "_login_", for example "phone" ends in "_login_phone";
		// the success flag is always true.
		GameReportHelper.onEventLogin("ourpalm_login_" + loginType, true);
		Log.e("0", "===>>> 巨量上报登录 loginType = login_"+loginType);
	}

	/**
	 * 给游戏发送消息
	 *
	 * @param event
	 */
	public static void sendEventToGame(final String event, final String jsonStr) {
		// jsonStr is stored as a string, not as nested JSON, so a payload such as "{}" reaches the
		// game as text it must parse again. The reply is posted to the main thread, so callers on
		// any thread can use this.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event", event);
			jsonObject.put("jsonStr", jsonStr);
			Log.e("0", jsonObject.toString());
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// Every reply goes to the JS callback of appMsg_Bridge, so the game tells
					// replies apart only by the "event" field.
					ExportJavaFunction.CallBackToJS(JSBridge.class, "appMsg_Bridge", jsonObject.toString());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 给游戏发送debug日志
	 *
	 * @param log
	 */
	public static void addGameDebugLog(final String log) {
		// This method, addGameNotice and addGameNoticeById all send the event "addGameLog", so the
		// game cannot tell them apart.
		sendEventToGame("addGameLog", log);
	}

	/**
	 * 给游戏sdk日志
	 *
	 * @param log
	 */
	public static void addGameNotice(final String log) {
		sendEventToGame("addGameLog", log);
	}

	/**
	 * 给游戏sdk日志
	 *
	 * @param id
	 */
	public static void addGameNoticeById(final String id) {
		sendEventToGame("addGameLog", id);
	}

	/**
	 * 网络状态变更的回调
	 * 0：表示没有网络连接，
	 * 1：表示wifi连接，
	 * 2：表示3g或2g,
	 * 3:表示wifi与移动网络同时连接
	 */
	private static BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The outer test is true when either network is up. Wi-Fi alone gives "1" and mobile
			// alone gives "2". The final else, reached only when both are connected, gives "3".
			// Otherwise "0" is sent through sendEventToGame as the "netStatus" event.
			ConnectivityManager connectionManager = (ConnectivityManager)mMainActivity.getSystemService( Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(mobNetInfo!=null && mobNetInfo.isConnected() || wifiNetInfo.isConnected()){
				if(wifiNetInfo.isConnected() && (mobNetInfo==null || !mobNetInfo.isConnected())){
					sendEventToGame("netStatus", "1");
				}else if(!wifiNetInfo.isConnected() && mobNetInfo!=null && mobNetInfo.isConnected()){
					sendEventToGame("netStatus", "2");
				}else {
					sendEventToGame("netStatus", "3");
				}
			}else {
				sendEventToGame("netStatus", "0");
			}
		}
	};
	public static void addConnectionReceiver_Bridge(){
		// Listens for the platform's connectivity-change action; each delivery runs
		// connectionReceiver's onReceive.
		IntentFilter connectionFilter = new IntentFilter();
		connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered once, on the application, so later calls give no duplicate callbacks and
		// the registration holds no activity.
		if (!connectionReceiverRegistered) {
			connectionReceiverRegistered = true;
			mMainActivity.getApplicationContext().registerReceiver(connectionReceiver, connectionFilter);
		}
	}

	/**
	 * Set before registering and never reset, so only the first call of
	 * addConnectionReceiver_Bridge registers.
	 */
	private static boolean connectionReceiverRegistered = false;

	public static void sendAnalyticsInfoLog(String params) {
		Log.e("0", "sendAnalyticsInfoLog:" + params);
		try {
			HashMap<String, String> map = new HashMap<>();
			// "value" must be a string that itself holds a JSON object, such as "{\"k\":\"v\"}".
			// Each of its values is turned into a string with toString, so 5 becomes "5".
			JSONObject strobj = new JSONObject(params);
			String eventType = strobj.getString("eventType");
			String value = strobj.getString("value");
			JSONObject jsonObject = new JSONObject(value);//{"k":"v",....}
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				map.put(key, jsonObject.get(key).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

//登录支付----------------------------------------------------
	//sdk登录
	public static void login_Bridge(String param) {
		// The parameter is ignored. Success and failure reply on different channels: success calls
		// the login_Bridge JS callback with uid, sessionId and data, and failure sends the
		// "onLoginFailure" event with "{}".
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				WXCommPlatform.getInstance()
						.login(mMainActivity, new WXLoginListener() {
							@Override
							public void onLoginSuccess(WXUser user) {
								String uid = user.getUid();
								String sessionId = user.getSessionId();
								String data = user.getData();
								try {
									JSONObject json = new JSONObject();
									json.put("uid", uid);
									json.put("sessionId", sessionId);
									json.put("data", data);
									ExportJavaFunction.CallBackToJS(JSBridge.class, "login_Bridge", json.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// 登录成功
								Log.i("play800", "登录成功:@uid:" + user.getUid()
										+ ",@data:"+user.getData());
							}
							@Override
							public void onLoginFailure(String msg) {
								sendEventToGame("onLoginFailure", "{}");
								// 登录失败
								Log.e("play800", msg);
							}
						});
			}
		});
	}

	public static void logOut_Bridge() {
		// Only a successful logout reaches the game, as the "logOut" event; a failure produces no
		// reply.
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				WXCommPlatform.getInstance().logout(mMainActivity, new WXLogoutListener(){
					@Override
					public void onLogoutSuccess() {
						// 登出成功。。
						sendEventToGame("logOut", "{}");
					}
					@Override
					public void onLogoutFailure(String arg0) {
						// 登出失败。。
					}
				});
			}
		});
	}

	// 上传角色信息事件。
	public static void sendUpdateRoleEvent(String params) {
		Log.e("0", "sendUpdateRoleEvent:" + params);
		try {
			// Runs on the caller's thread, unlike login and pay. Every listed key is required, and
			// "power" must parse as a long; any missing key aborts before the SDK is called.
			JSONObject strobj = new JSONObject(params);
			Role role = new Role();
			role.id = strobj.getString("id");
			role.name = strobj.getString("name");
			role.level = strobj.getString("level");
			role.power = Long.parseLong(strobj.getString("power"));
			role.zoneId = strobj.getString("zoneId");
			role.zoneName = strobj.getString("zoneName");
			role.professionId = strobj.getString("professionId");
			role.professionName = strobj.getString("professionName");
			role.vipLevel = strobj.getString("vipLevel");
			role.createTime = strobj.getString("roleCreateTime");
			String timing = strobj.getString("timing");
			String uin = strobj.getString("openId");//游戏账号id
			Log.e("0", "-------sendUpdateRoleEvent---------" + params);
			// 上报类型：创建角色、进入游戏、角色升级
			SubmitData submitData = new SubmitData();
			// ROLE_CREATE maps to type 1, ROLE_ENTER_GAME to 0 and ROLE_LEVEL_UP to 2. Any other
			// timing returns without submitting anything.
			if ("ROLE_CREATE".equals(timing)) {
				submitData.setTypeId(1);
			} else if ("ROLE_ENTER_GAME".equals(timing)) {
				submitData.setTypeId(0);
			} else if ("ROLE_LEVEL_UP".equals(timing)) {
				submitData.setTypeId(2);
			} else {
				return;
			}
			// 角色id
			submitData.setRoleId(role.id);
			// 角色姓名
			submitData.setRoleName(role.name);
			// 角色等级
			submitData.setRoleLevel(role.level);
			// 服务器ID
			submitData.setZoneId(role.zoneId);
			// 服务器名称
			submitData.setZoneName(role.zoneName);
			// vip等级
			submitData.setVip(role.vipLevel);
			// 帮派
			submitData.setPartyName("无");
			// 角色创建时间
			submitData.setCreateRoleTime(role.createTime);
			// 在线时长
			submitData.setOnLineTime("0");
			// The party name is fixed to "无" and the online time to "0", whatever the game sends.
			WXCommPlatform.getInstance().submitRoleData(mMainActivity, submitData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void recharge_Bridge(final String jsonStr) {
		Log.e("0", "支付参数：" + jsonStr);
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Every key read below is required, so one missing key throws JSONException
					// and no payment starts. price and ratio use getInt, which also accepts
					// numeric strings.
					JSONObject strobj = new JSONObject(jsonStr);
					//商品Id
					String productId = strobj.getString("productId");
					String planId = strobj.getString("planId");
					//价格
					int price =  strobj.getInt("price");
					//商品名称
					String productName = strobj.getString("productName");
					//商品描述
					String propDes= strobj.getString("propDes");
					//游戏角色编号
					String uid = strobj.getString("uid");
					//游戏角色名称
					String userName = strobj.getString("userName");
					//商品数量
					String productCount =  strobj.getString("productCount");
					//背景
					String bg =strobj.getString("bg");
					//游戏透传参数
					String extendParams =  strobj.getString("extendParams");
					//用户游戏等级
					String userLv =  strobj.getString("userLv");
					//用户VIP等级
					String userVipLv =  strobj.getString("userVipLv");
					//服务器ID
					String serverId =  strobj.getString("serverId");
					//服务器名称
					String serverName =  strobj.getString("serverName");
					//代币的兑换比例
					int ratio =  strobj.getInt("ratio");

					WXPayInfo payInfo = new WXPayInfo();
					payInfo.setProductId(productId);
					payInfo.setProductName(productName);
					payInfo.setProductDesc(propDes);
					payInfo.setRatio(ratio);
					// The order ID is "NSOD-", the uid, "-" and the current milliseconds, so uid
					// "42" at 1000 ms gives "NSOD-42-1000". Two orders for one role in the same
					// millisecond would share an ID.
					payInfo.setOrderId("NSOD-" + uid + "-"
							+ System.currentTimeMillis());
					payInfo.setRoleId(uid);
					payInfo.setRoleName(userName);
					payInfo.setRoleLevel(userLv);
					payInfo.setServerId(serverId);
					payInfo.setServerName(serverName);
					// The count sent is always 1.
					payInfo.setGoodsCount(1);
					payInfo.setExtraInfo(extendParams);
					payInfo.setPrice(price);
					// Success and failure are only logged; no reply is sent to the game from here.
					WXCommPlatform.getInstance().pay(mMainActivity, payInfo, new WXPayListener()
					{
						@Override
						public void onPaySuccess(String orderId) {
							// Pay success.
							Log.i("play800", "支付成功:@orderId:" + orderId);
						}

						@Override
						public void onPayFailure(String msg, String orderId) {
							// Pay failed.
							Log.e("play800", msg + ";@orderId:" + orderId);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 *  加入QQ群
	 *  js传递qq群的key
	 */
	public static void joinQQGroup(String joinQQGroupKey) {
		// The key is appended to a fixed deep link as given. "1" means an activity started; any
		// exception, such as no app handling the link, sends "0".
		Log.e("0", "joinQQGroupKey:" + joinQQGroupKey);
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + joinQQGroupKey));
		try {
			mMainActivity.startActivity( intent);
			sendEventToGame("joinQQGroup", "1");
		} catch (Exception e) {
			sendEventToGame("joinQQGroup", "0");
		}
	}

	/**
	 * 加入QQ  客服QQ
	 * js传递qq
	 */
	public static void joinQQ(String chatNo) {
		// chatNo is appended as the uin query value without encoding.
		String url = "mqqwpa://im/chat?chat_type=wpa&version=1&uin=" + chatNo;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the chat screen open in its own task. Unlike joinQQGroup, the game hears
		// nothing back when no installed app handles the link.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mMainActivity.startActivity( intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void sendGameReportHelper(String params) {
		Log.e("0", "sendGameReportHelper:" + params);
		try {
			JSONObject strobj = new JSONObject(params);
			String eventType = strobj.getString("eventType");
			String jsonValue = strobj.getString("jsonValue");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendLocalNotifications(String params) {
		try {
			JSONObject strobj = new JSONObject(params);
			String jsonStr = strobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached only through the "openBrowser" event. Any string is parsed as a URI and opened with
	 * ACTION_VIEW; if nothing handles it, the exception is printed and the game is not told.
	 */
	private static void openBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mMainActivity.startActivity( intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void clearLocalNotifications() {
		Log.e("0", "清除信鸽SDJ本地消息提醒: ");
	}

	/**
	 * 截图
	 */
	public static void shardShot(String base64) {
		// Every call writes to the same shard.png under DCIM/Camera on external storage, replacing
		// the last one, and then asks the media scanner to index that file. If decoding yields
		// null, saveBitmapToFile writes nothing, but the scan broadcast is still sent.
		Bitmap bitmap = base64ToBitmap(base64);
		String fileName = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/shard.png";
		saveBitmapToFile(fileName,bitmap);
		mMainActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
	}

	public static void saveBitmapToFile(String fileName, Bitmap captureBitmap) {
		// An empty or null file name, or a null bitmap, skips the write. createNewFile returns
		// false when the file exists, and FileOutputStream then truncates it anyway.
		if (!TextUtils.isEmpty(fileName) && captureBitmap != null) {
			FileOutputStream out = null;
			try {
				File file = new File(fileName);
				// If file does not exists, then create it
				file.createNewFile();
				out = new FileOutputStream(file);
				// PNG, as the file's name says; PNG is lossless, so the quality is ignored.
				captureBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
				out.flush();
			} catch (FileNotFoundException e) {
				Log.i("ScreenShotUtil", "保存失败");
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						// The stream is closed in finally, so it is released even when compress or
						// flush throws.
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 *  将bitmap转为base64
	 *
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		// Returns null for a null bitmap or when an IOException occurs.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG at quality 100 drops any alpha channel. Base64.DEFAULT inserts line breaks
				// into long output.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect, so the second close here is
				// harmless and the bytes already read stay valid.
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return  result;
	}

	/**
	 * base64转bitmap
	 * @param base64
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64){
		// Expects bare Base64. A prefix such as "data:image/png;base64," makes Base64.decode throw
		// IllegalArgumentException, and bytes that are not an image make decodeByteArray return
		// null.
		byte[] bytes = Base64.decode(base64,Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
	}
}
