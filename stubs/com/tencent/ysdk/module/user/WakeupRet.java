// Stand-in for the app-store channel SDK's wake-up result (no registry serves the SDK).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
