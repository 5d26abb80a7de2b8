package com.solvadex.base;

/**
 * Process-wide values of the base library. The host app fills them in when it starts and when
 * the user changes.
 */
public final class GSBaseConstants {
    /** Debug build of the host app. */
    public static boolean isDebug = false;
    /** Whether requests may go through a system proxy. */
    public static boolean isSupportProxy = false;
    /** Distribution channel of the host app. */
    public static String channel = "";
    /** Id of the signed-in user, "" when none. */
    public static String userId = "";
    /** Facts about this device and app build. */
    public static DeviceInfoBean deviceInfoBean = new DeviceInfoBean();

    private GSBaseConstants() {
    }
}
