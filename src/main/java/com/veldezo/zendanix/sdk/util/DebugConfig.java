package com.veldezo.zendanix.sdk.util;

/**
 * When ENABLE is true the SDK writes its debug output (SdkLogger.debug).
 */
public class DebugConfig {
	public static boolean ENABLE = false;
}
