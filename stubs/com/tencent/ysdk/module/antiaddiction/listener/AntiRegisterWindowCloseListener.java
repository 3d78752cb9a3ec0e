// Stand-in for the app-store channel SDK's real-name window listener (no registry serves the SDK).
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
	void onWindowClose();
}
