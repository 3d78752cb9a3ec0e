// Stand-in for the app-store channel SDK's pay result (no registry serves the SDK).
package com.tencent.ysdk.module.pay;

public class PayRet {
	/** 0 when the pay flow completed; payState then tells its outcome, else flag the reason. */
	public int ret;
	/** 0 paid, 1 cancelled, 2 failed, -1 unknown. */
	public int payState;
	public int flag;
}
