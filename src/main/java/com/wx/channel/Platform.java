/*
 * Connects the game's WX platform layer to the YSDK channel for login (a QQ/WX chooser dialog or
 * auto-login), recharge, order delivery checks, role reports and anti-addiction instructions. A
 * single shared instance holds the current activity, the last pay info, the login dialog, the
 * signed-in uid and one polling timer, and all of these paths use them. Results go back to the
 * game through WXControlCenter callbacks. Delivery is confirmed by posting the YSDK login record
 * and an order id through WXCallCenter. The newest order id is kept in SpTools under "order_last",
 * so an undelivered order is queried again on the next init or pay. init should run first, since
 * it is the only place that calls YSDKApi.init and registers the listeners.
 */
package com.wx.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.wx.common.tools.LogTools;
import com.wx.common.tools.ResTools;
import com.wx.common.tools.SpTools;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.callback.WXUserCallBackListener;
import com.wx.platform.control.WXCallCenter;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用宝渠道
 */
public class Platform implements WXActivityListener {
    private static final String TAG = "yingyongbao";
    /**
     * Replaced on init and login, and read later by the anti-addiction dialogs and the
     * login-success dismiss, so it always points at the activity from the most recent of those
     * calls.
     */
    public Activity mActivity;
    /**
     * Created lazily by showLoginUI and reused afterwards, so show and dismiss act on one dialog
     * instance.
     */
    private Dialog qq_wx_loginDialog;
    private static Platform instance = null;
    public boolean isLogin = false;
    /**
     * Click guards for the QQ and WX buttons: each is cleared on a click and set again 5 s later
     * by postDelayed, or at once by onLoginFailure.
     */
    public boolean isCanUseQQ = true;
    public boolean isCanUseWX = true;
    public boolean needRealName = false;
    public boolean isShowUI = false;
    /**
     * The uid set once the game server authenticates a login and cleared on every logout path;
     * onResume and onPause use it to decide whether anti-addiction play time is tracked.
     */
    private String currentUser = null;
    /**
     * The latest order passed to pay, read by checkOrder's timer ticks and by payFailure.
     */
    private WXPayInfo payInfo;
    private UserLoginRet ret;

    private CountDownTimer timer = null;

    private Platform() {

    }

    /**
     * Double-checked creation, so only the first call builds the instance and later calls return
     * the same object.
     */
    public static Platform getInstance() {
        if (null == instance) {
            synchronized (Platform.class) {
                if (null == instance) {
                    instance = new Platform();
                }
            }
        }
        return instance;
    }

    //防沉迷指令是否正在执行（弹窗显示中）
    public static boolean mAntiAddictExecuteState = false;
    private static final boolean YSDK_DEBUG = false;

    private static void changeExecuteState(boolean state){
        mAntiAddictExecuteState = state;
    }

    public void init(Activity activity, WXSetting wxSetting) {
        this.mActivity = activity;
        // Debug output is off because the flag is a false constant.
        YSDKApi.init(YSDK_DEBUG);
        // Init success or failure is reported only from the passed setting; YSDK init has no
        // effect on which callback fires.
        if(wxSetting.isSuccessful()){
            WXControlCenter.getInstance().onInitSuccess();
        }else{
            WXControlCenter.getInstance().onInitFailure("初始化参数配置失败");
        }
        // An empty id stores nothing, so this call only re-queries an order left in "order_last"
        // by an earlier session.
        autoPay("");
        YSDKApi.setUserListener(new YSDKCallback());
        YSDKApi.setBuglyListener(new YSDKCallback());
        YSDKApi.setAntiAddictListener(new YSDKCallback());
        YSDKApi.setAntiAddictLogEnable(false);
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                LogTools.e(TAG,"onWindowClose... 实名验证窗口关闭了...");
            }
        });
    }

    public void login(Activity activity) {
        isLogin = true;
        this.mActivity = activity;
        // A missing or failed login record gives None, which opens the chooser dialog; otherwise
        // YSDK resumes the stored QQ or WX session.
        if (this.getPlatform() == ePlatform.None) {
            showLoginUI(activity);
        } else {
            YSDKApi.autoLogin();
        }
    }

    public void switchAccount(Activity activity) {
        isLogin = true;
        // showLoginUI logs out again, so this call only adds an earlier logout and the currentUser
        // reset.
        YSDKApi.logout();
        currentUser = null;
        showLoginUI(activity);
    }

    public void logout(Activity activity) {
        YSDKApi.logout();
        currentUser = null;
        // Success is reported right after the YSDK logout call, without waiting for any result.
        WXControlCenter.getInstance().onLogoutSuccess();
    }

    public void pay(Activity activity, WXPayInfo wxPayInfo) {
        this.payInfo = wxPayInfo;
        // The previous saved order is queried and the new id is saved before the login check, so
        // even an order that fails as expired is queried on the next init or pay.
        autoPay(payInfo.getOrderId());
        // A non-zero ret in a fresh login record counts as an expired session: the player is
        // logged out and the pay fails with no recharge.
        if (this.getUserLoginRet().ret != 0) {
            LogTools.e(TAG, "UserLogin logout");
            YSDKApi.logout();
            currentUser = null;
            WXControlCenter.getInstance().onPayFailure("登录过期", payInfo.getOrderId());
            return;
        }
        // Integer division, e.g. a price of 605 gives 60 and becomes the string "60".
        String payNumber = "" + payInfo.getPrice() / 10;
        String payName = "1";
        // The icon is loaded from assets on each pay and sent as PNG bytes; if the asset is
        // missing or cannot be decoded, the pay fails before recharge.
        Bitmap bitmap = getImageFromAssetsFile(activity, "currency_icon.png");
        if (bitmap == null) {
            WXControlCenter.getInstance().onPayFailure("currency_icon 缺少", payInfo.getOrderId());
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] payReserve1Bytes = baos.toByteArray();

        // The recharge result goes to a new YSDKCallback, not to this class.
        YSDKApi.recharge(payName, payNumber, false, payReserve1Bytes, payInfo.getExtraInfo(), new YSDKCallback());
    }

    public void submitRoleData(Activity activity, SubmitData submitData) {
        // Long.parseLong throws NumberFormatException if the create time or level is not a plain
        // integer, so the role is not reported in that case.
        YSDKApi.reportGameRoleInfo(submitData.getZoneId(), submitData.getZoneName(), submitData.getRoleId(), submitData.getRoleName(), Long.parseLong(submitData.getCreateRoleTime()), Long.parseLong(submitData.getRoleLevel()), -1, null);
    }


    /**
     * 自动补单
     */
    private void autoPay(String order_id) {
        // Only one pending order is remembered; each non-empty id saved later overwrites it.
        String order_last = SpTools.getInstance().getString("order_last");
        if (!TextUtils.isEmpty(order_last)) {
            LogTools.e(TAG, "自动补单");
            // The query runs before the new id is stored, so for pay the older order is checked
            // and the new one is not yet checked.
            queryOrder(order_last);
        }
        if (!TextUtils.isEmpty(order_id)) {
            SpTools.getInstance().putString("order_last", order_id);
        }
    }

    public void checkOrder() {
        // Does nothing until pay has stored an order with a non-empty id.
        if (payInfo != null) {
            final String orderId = payInfo.getOrderId();
            if (!TextUtils.isEmpty(orderId)) {
                // Polls about every 5 s for 51 s. Each tick reads payInfo again, so if pay()
                // replaces payInfo, later ticks query the newer order. A successful query in
                // queryOrder, or a newer check, stops the timer early.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(51000, 5000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        queryOrder(payInfo.getOrderId());
                    }
                    @Override
                    public void onFinish() {
                        LogTools.e(TAG,"onFinish");
                    }
                };
                timer.start();
            }
        }
    }

    public void payFailure(String msg){
        if(payInfo != null){
            WXControlCenter.getInstance().onPayFailure(msg, payInfo.getOrderId());
        }
    }

    public void onLoginFailure(String msg) {
        isCanUseQQ = true;
        isCanUseWX = true;
        WXControlCenter.getInstance().onLoginFailure(msg);
    }

    private void queryOrder(final String order_id) {
        // Reached from autoPay with the saved id and from checkOrder ticks with the current
        // payInfo id.
        LogTools.e(TAG, "发货中:" + order_id);
        final JSONObject jsonObject = new JSONObject();
        try {

            // A fresh login record is read on each query, so the tokens sent are whatever YSDK
            // holds at that moment.
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            jsonObject.put("openid", ret.open_id);
            jsonObject.put("access_token", ret.getAccessToken());
            jsonObject.put("pay_token", ret.getPayToken());
            jsonObject.put("pf", ret.pf);
            jsonObject.put("pfkey", ret.pf_key);
            // The zone is fixed at "1" for every delivery query.
            jsonObject.put("zoneid", "1");
            jsonObject.put("orderid", order_id);

            WXCallCenter.getInstance().onCommonRequest(jsonObject.toString(), "/sdk_callback/payback/111/1_5_0", new WXCommonListener<String>() {
                @Override
                public void onSuccess(String s) {
                    // Stops any polling timer and drops the saved order on success, so the order is
                    // not queried again after it has been delivered.
                    if(timer != null){
                        timer.onFinish();
                        timer.cancel();
                    }
                    // The saved id is cleared only when it matches, so a newer order saved in the
                    // meantime is kept for a later retry.
                    if (order_id.equals(SpTools.getInstance().getString("order_last"))) {
                        SpTools.getInstance().putString("order_last", "");
                    }
                    WXControlCenter.getInstance().onPaySuccess(order_id);
                    LogTools.e(TAG, "发货成功:" + s);
                }

                @Override
                public void onFailure(String s) {
                    // A failed delivery only logs, so "order_last" stays set and the order is
                    // queried again later.
                    LogTools.e(TAG, "发货失败:" + s);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.e(TAG, "发货异常");
            // Only a failure while building or sending the request (for example a JSON error)
            // reports a pay failure for this order.
            WXControlCenter.getInstance().onPayFailure("发货异常", order_id);
        }
    }


    private Dialog getDialog(Activity activity) {
        return ResTools.getDialog(activity, "qq_wx_login_ui", "login_dialog");
    }

    /**
     * 未登录返回None
     */
    private ePlatform getPlatform() {
        UserLoginRet ret = this.getUserLoginRet();
        // A flag of 0 marks a valid record; its platform value is mapped to the enum. Any other
        // flag counts as not logged in.
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        } else {
            return ePlatform.None;
        }
    }

    private UserLoginRet getUserLoginRet() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }


    /**
     * Called with the YSDK login result; the dialog is dismissed on the UI thread because this
     * callback may come from another thread.
     */
    public void login(UserLoginRet ret) {
        LogTools.e(TAG, "UserLogin login...");
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Platform.this.dismiss();
                }
            });
        }

        this.ret = ret;
        LogTools.e(TAG, "登录回调:" + ret.toString());
        Map<String, String> map = new HashMap<>();
        map.put("openid", ret.open_id);
        map.put("access_token", ret.getAccessToken());
        map.put("logintype", "" + ret.platform);
        // The version value is a fixed string sent to the game server with every login.
        map.put("version", "1.4.5");

        // The game server checks the open id and token; only its authenticate callback marks the
        // user as signed in and starts anti-addiction timing.
        WXControlCenter.getInstance().onLoginNew(ret.open_id, ret.nick_name, map, new WXUserCallBackListener() {
            @Override
            public void authenticate(WXUser wxUser) {
                LogTools.e(TAG, "开启渠道实名认证");
                Platform.this.currentUser = wxUser.getUid();
                WXControlCenter.getInstance().onLoginSuccess(wxUser);
                YSDKApi.setAntiAddictGameStart();
            }
        });
    }

    private Bitmap getImageFromAssetsFile(Activity activity, String fileName) {
        Bitmap image = null;
        AssetManager am = activity.getResources().getAssets();
        try {
            // Any IOException, such as a missing asset, is caught and leaves the result null, as
            // does a stream that BitmapFactory cannot decode.
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public void setActivityListener() {
        // Needed so the lifecycle callbacks below receive the game activity's events.
        WXControlCenter.getInstance().setActivityListener(this);
    }

    @Override
    public void onCreate(Activity activity) {

    }


    @Override
    public void onStart(Activity activity) {

    }



    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Play time is counted only while a signed-in user exists: it starts on resume and ends on
        // pause.
        if (currentUser != null) {
            YSDKApi.setAntiAddictGameStart();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (currentUser != null) {
            YSDKApi.setAntiAddictGameEnd();
        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // YSDK must receive activity results so its QQ or WX login flow can finish.
        YSDKApi.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }




    private void postDelayed(Runnable r) {
        // The Handler binds to the calling thread's looper; the button clicks call this on the UI
        // thread.
        new Handler().postDelayed(r, 5000);
    }

    public void show() {
        if (this.qq_wx_loginDialog != null && !this.qq_wx_loginDialog.isShowing()) {
            this.qq_wx_loginDialog.show();
        }
    }

    public void dismiss() {
        if (this.qq_wx_loginDialog != null && this.qq_wx_loginDialog.isShowing()) {
            this.qq_wx_loginDialog.dismiss();
        }
    }

    public void showLoginUI(Activity activity) {
        LogTools.e(TAG, "UserLogin showLoginUI");
        // Any current YSDK session is ended first, so the dialog always starts a new login.
        YSDKApi.logout();
        currentUser = null;

        if (activity == null) {
            return;
        }

        // The dialog is built once from the "qq_wx_login_ui" layout; later calls reuse it and only
        // reattach the click listeners.
        if (qq_wx_loginDialog == null) {
            qq_wx_loginDialog = getDialog(activity);
        }

        LinearLayout qq = qq_wx_loginDialog.findViewById(ResTools.getId(activity, "qq_wx_login_ui_qq"));
        LinearLayout wx = qq_wx_loginDialog.findViewById(ResTools.getId(activity, "qq_wx_login_ui_wx"));

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click within 5 s does not start another YSDK login, though isLogin is
                // still set.
                if (isCanUseQQ) {
                    isCanUseQQ = false;
                    YSDKApi.login(ePlatform.QQ);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCanUseQQ = true;
                        }
                    });
                }
                isLogin = true;
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanUseWX) {
                    isCanUseWX = false;
                    YSDKApi.login(ePlatform.WX);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCanUseWX = true;
                        }
                    });
                }
                isLogin = true;
            }
        });

        show();
    }


    public void executeInstruction(AntiAddictRet ret) {
        final int modal = ret.modal;
        // Types 1, 2 and 3 are handled here; any other type does nothing and is not reported.
        switch (ret.type) {
            // 强制下线
            case 2:
                LogTools.e("Test", "AntiAddictRet.TYPE_LOGOUT");
                // The dialog cannot be cancelled, so the player must confirm; each instruction
                // shown is reported to YSDK with the current time.
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeExecuteState(false);
                            YSDKApi.logout();
                            WXControlCenter.getInstance().onLogoutSuccess();
                            YSDKApi.setAntiAddictGameEnd();
                            if (mActivity != null) {
                                // System.exit does not return, so the lines after this block run
                                // only when no activity is stored.
                                mActivity.finish();
                                System.exit(0);
                            }
                            WXCallCenter.getInstance().onTimeOver();
                            currentUser = null;
                        }
                    });

                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            // 打开网页
            case 3:
                LogTools.e(TAG, "AntiAddictRet.TYPE_OPEN_URL modal: " + modal);
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    View v = View.inflate(mActivity, ResTools.getLayoutId(mActivity,"pop_window_web_layout"), null);
                    WebView webView = v.findViewById(ResTools.getId(this.mActivity,"pop_window_webview"));
                    final Button button = v.findViewById(ResTools.getId(this.mActivity,"pop_window_close"));
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // The popup is fixed at 1000 by 1000 pixels, and outside touches do not close
                    // it, so only the close button ends it.
                    final PopupWindow popupWindow = new PopupWindow(v, 1000, 1000);
                    //设置是否能响应点击事件
                    popupWindow.setTouchable(true);
                    //设置以外点击事件
                    popupWindow.setOutsideTouchable(false);
                    //设置透明
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeExecuteState(false);
                            popupWindow.dismiss();
                            // With modal set to 1, closing the page also logs the player out and
                            // finishes the activity, without exiting the process; other modal
                            // values just close the popup.
                            if (modal == 1) {
                                YSDKApi.logout();
                                WXControlCenter.getInstance().onLogoutSuccess();
                                YSDKApi.setAntiAddictGameEnd();
                                currentUser = null;
                                if (Platform.this.mActivity != null) {
                                    Platform.this.mActivity.finish();
                                }
                                WXCallCenter.getInstance().onTimeOver();
                            }
                        }
                    });
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            // 提示
            case 1:
                // A plain notice: confirming only clears the shared state so the next instruction
                // can be shown.
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeExecuteState(false);
                        }
                    });

                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }


    }
}
