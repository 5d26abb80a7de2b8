/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.cube.param;

/** How to start the engine: the scoring server and its time limits. */
public class CoreCreateParam {

    private final String cloudServer;
    private int cloudConnectTimeout;
    private int cloudServerTimeout;
    private int vadSpeechLowSeek;
    private boolean profEnable;
    private String profOutput;

    /** The last flag is taken as given and not used by the stand-in. */
    public CoreCreateParam(String cloudServer, int cloudConnectTimeout, int cloudServerTimeout,
                           boolean flag) {
        this.cloudServer = cloudServer;
        this.cloudConnectTimeout = cloudConnectTimeout;
        this.cloudServerTimeout = cloudServerTimeout;
    }

    public int getCloudConnectTimeout() {
        return cloudConnectTimeout;
    }

    public void setCloudConnectTimeout(int cloudConnectTimeout) {
        this.cloudConnectTimeout = cloudConnectTimeout;
    }

    public int getCloudServerTimeout() {
        return cloudServerTimeout;
    }

    public void setCloudServerTimeout(int cloudServerTimeout) {
        this.cloudServerTimeout = cloudServerTimeout;
    }

    public int getVadSpeechLowSeek() {
        return vadSpeechLowSeek;
    }

    public void setVadSpeechLowSeek(int vadSpeechLowSeek) {
        this.vadSpeechLowSeek = vadSpeechLowSeek;
    }

    public void setProfEnable(boolean profEnable) {
        this.profEnable = profEnable;
    }

    public void setProfOutput(String profOutput) {
        this.profOutput = profOutput;
    }
}
