package com.gstudentlib.base;

import com.gstudentlib.bean.StudentInfo;
import com.solvadex.base.DeviceInfoBean;
import com.solvadex.base.GSBaseConstants;

/**
 * Process-wide values of the student library: the signed-in student, request header values and
 * the speech engine's keys. The host app fills them in when it starts and when the user changes.
 */
public final class STBaseConstants {
    /** Debug build of the host app. */
    public static boolean isDebug = false;
    /** Value of the "apiVersion" request header. */
    public static String apiVersion = "";
    /** Distribution channel of the host app. */
    public static String channel = "";
    /** Session token of the signed-in student, "" when none. */
    public static String Token = "";
    /** The student's id in the business system, "" when none. */
    public static String businessUserId = "";
    /** Id of the signed-in student, "" when none. */
    public static String userId = "";
    /** The signed-in student, null when none. */
    public static StudentInfo userInfo;
    /** Facts about this device and app build (the base library's instance). */
    public static DeviceInfoBean deviceInfoBean = GSBaseConstants.deviceInfoBean;

    /** Speech scoring engine: app key, secret key, provision file name and cloud server address. */
    public static String appKey = "";
    public static String secertKey = "";
    public static String provisionFilename = "";
    public static String cloudServer = "";

    private STBaseConstants() {
    }

    /**
     * The signed-in student's real name. Throws NullPointerException when no student is set.
     */
    public static String getUserName() {
        return userInfo.getTruthName();
    }
}
