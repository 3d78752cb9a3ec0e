/*
 * Receives YSDK login, payment, anti-addiction and crash-report callbacks and forwards each
 * outcome to the Platform singleton. For login, a zero flag hands the result to Platform.login,
 * while most non-zero flags first end the YSDK session with logout and then report a failure
 * message. Payments are split first on ret.ret, then on payState when the flow ran or on flag when
 * it did not; only payState 0 leads to an order check. Anti-addiction notices are passed on only
 * when their ret is 0.
 */
package com.wx.channel;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.wx.common.tools.LogTools;
import com.wx.platform.control.WXControlCenter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance can serve as the listener for all four YSDK interfaces; it keeps no state beyond
 * the log tag, so everything shared lives in Platform.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener,
    AntiAddictListener {

  private static final String TAG = "YSDKCallback";

  @Override
  public void OnLoginNotify(UserLoginRet ret) {
    LogTools.e(TAG, "OnLoginNotify" + ret.toString());
    LogTools.e(TAG, "Platform.getInstance().isLogin ===> " + Platform.getInstance().isLogin);
    // Login result flags as reported by YSDK
    switch (ret.flag) {
      // Flag 0 is the only branch that calls Platform.login, and it passes the whole result object
      // on.
      case 0:
        Platform.getInstance().login(ret);
        break;
      case 2002:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:用户取消授权,请重试");
        break;
      case 2003:
        YSDKApi.logout();
        WXControlCenter.getInstance().onLoginFailure("登录失败:用户拒绝了授权,请重试");
        break;
      case 2004:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:微信登录失败,请重试");
        break;
      case 2000:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:手机未安装微信,请安装后重试");

        break;
      case 2001:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:手机微信呢版本太低,请升级后重试");
        break;
      case 1001:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:用户取消");
        break;
      case 1002:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:QQ登录失败,请重试");
        break;
      case 1003:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:QQ登录异常,请重试");
        break;
      case 1004:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:手机未安装手Q,请安装后重试");
        break;
      case 1005:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:手Q版本太低,请升级后重试");
        break;
      case 3100:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:您尚未登录或者之前的登录已过期,请重试");
        break;
      // After logout and the failure report, the dialog is dismissed first and then the login UI
      // is reopened on Platform's stored activity so the user can try again.
      case 3101:
        YSDKApi.logout();
        Platform.getInstance().dismiss();
        Platform.getInstance().onLoginFailure("登录失败:您的帐号没有进行实名认证,请实名认证后重试");
        LogTools.e(TAG, "Login_NotRegisterRealName");
        Platform.getInstance().showLoginUI(Platform.getInstance().mActivity);
        break;
      // Unlike the other listed flags, this branch neither logs out nor reports a failure; it only
      // dismisses the dialog.
      case 3103:
        Platform.getInstance().dismiss();
        LogTools.e(TAG, "Login_NeedRegisterRealName");
        break;
      // Any flag not listed above is still handled as a failure, after logout.
      default:
        YSDKApi.logout();
        Platform.getInstance().onLoginFailure("登录失败:显示登录界面");
        break;
    }
  }

  @Override
  public void OnWakeupNotify(WakeupRet ret) {
  }

  @Override
  public void OnRelationNotify(UserRelationRet ret) {

  }

  @Override
  public void OnPayNotify(PayRet ret) {
    LogTools.e(TAG, "支付回调");
    // ret.ret 0 only means the pay flow itself ran; payState then gives the actual outcome.
    if (ret.ret == 0) {
      LogTools.e(TAG, "支付流程成功");
      LogTools.e(TAG, "ret.payState :" + ret.payState);
      switch (ret.payState) {
        case 0:
          // Success is not final here; Platform.checkOrder is left to confirm the order.
          Platform.getInstance().checkOrder();
          break;
        case 1:
          Platform.getInstance().payFailure("支付取消");
          break;
        case 2:
          Platform.getInstance().payFailure("支付失败");
          break;
        case -1:
          Platform.getInstance().payFailure("支付结果未知");
          break;
        // An unlisted payState reaches Platform with no call at all.
        default:
          break;
      }
    } else {
      LogTools.e(TAG, "支付流程失败");

      switch (ret.flag) {
        // This branch reports the failure before calling logout, the reverse of the login
        // branches.
        case 3100:
          Platform.getInstance().payFailure("支付失败,登录过期");
          YSDKApi.logout();
          break;
        case 4001:
          Platform.getInstance().payFailure("用户取消");
          break;
        case 4002:
          Platform.getInstance().payFailure("参数错误");
          break;
        case -1:
          Platform.getInstance().payFailure("支付异常");
          break;
        default:
          Platform.getInstance().payFailure("支付失败");
          break;
      }

    }
  }

  @Override
  public void onLoginLimitNotify(AntiAddictRet ret) {
    LogTools.e(TAG, "onLoginLimitNotify ===> " + ret.type);
    // A notice with a non-zero ret is only logged and never reaches Platform.
    if (ret.ret == 0) {
      Platform.getInstance().executeInstruction(ret);
    }
  }

  @Override
  public void onTimeLimitNotify(AntiAddictRet ret) {
    LogTools.e(TAG, "onTimeLimitNotify ===> " + ret.type);
    if (ret.ret == 0) {
      Platform.getInstance().executeInstruction(ret);
    }
  }

  @Override
  public byte[] OnCrashExtDataNotify() {
    // No binary extra data is attached to crash reports.
    return null;
  }

  @Override
  public String OnCrashExtMessageNotify() {
    LogTools.e("", "OnCrashExtMessageNotify called");
    final Date date = new Date();
    // The message carries the local time when the callback ran, formatted with the default locale.
    return "new Upload extra crashing message for bugly on "
        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }
}
