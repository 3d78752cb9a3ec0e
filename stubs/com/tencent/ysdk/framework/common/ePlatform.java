// Stand-in for the app-store channel SDK's sign-in platforms (no registry serves the SDK).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX;

	/** The platform with this number (its position here); None for any other number. */
	public static ePlatform getEnum(int platform) {
		for (ePlatform value : values()) {
			if (value.ordinal() == platform) {
				return value;
			}
		}
		return None;
	}
}
