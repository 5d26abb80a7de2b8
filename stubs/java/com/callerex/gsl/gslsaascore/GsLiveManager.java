/*
 * Stand-in for the live-room engine's manager (com.callerex live SDK): the live classroom is an
 * engine that this build does not run. It reports the versions that the app logs with crashes.
 */
package com.callerex.gsl.gslsaascore;

public final class GsLiveManager {

    private static final GsLiveManager INSTANCE = new GsLiveManager();

    private GsLiveManager() {
    }

    public static GsLiveManager getInstance() {
        return INSTANCE;
    }

    /** No live engine is linked into this build. */
    public String getSaasVersion() {
        return "none";
    }

    public String getSdkVersion() {
        return "none";
    }
}
