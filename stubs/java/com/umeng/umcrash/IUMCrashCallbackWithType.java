/*
 * Stand-in for Umeng crash reporting (com.umeng.umcrash), which Maven Central does not serve: only
 * the members this app calls. It keeps the extra crash information and callback it is given and
 * reports nothing.
 */
package com.umeng.umcrash;

/** Gives extra text to attach to a crash report of the given type. */
public interface IUMCrashCallbackWithType {

    enum CrashType {
        CRASH_TYPE_NATIVE,
        CRASH_TYPE_JAVA,
        CRASH_TYPE_ANR,
        CRASH_TYPE_CUSTOM_LOG,
        CRASH_TYPE_BLOCK
    }

    String onCallback(CrashType type);
}
