// Stand-in for the app-store channel SDK's pay listener (no registry serves the SDK).
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
