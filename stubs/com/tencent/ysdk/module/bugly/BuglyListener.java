// Stand-in for the app-store channel SDK's crash report listener (no registry serves the SDK).
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
