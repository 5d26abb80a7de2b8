/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.cube.param;

import com.chivox.core.CoreType;
import com.chivox.cube.pattern.Rank;

/** How to score one recording: the kind of scoring, the reference text and the options. */
public class CoreLaunchParam {

    /** The scoring request sent with a recording. */
    public static class Request {
        private Rank rank;

        public Rank getRank() {
            return rank;
        }

        public void setRank(Rank rank) {
            this.rank = rank;
        }
    }

    private final CoreType coreType;
    private final String refText;
    private final Request request = new Request();
    private boolean resultDetailsPhoneForEnWordScore;
    private float precision;
    private boolean vadEnable;
    private boolean soundIntensityEnable;

    /** The two flags are taken as given and not used by the stand-in. */
    public CoreLaunchParam(boolean firstFlag, CoreType coreType, String refText, boolean lastFlag) {
        this.coreType = coreType;
        this.refText = refText;
    }

    public Request getRequest() {
        return request;
    }

    public boolean getResultDetailsPhoneForEnWordScore() {
        return resultDetailsPhoneForEnWordScore;
    }

    public void setResultDetailsPhoneForEnWordScore(boolean value) {
        this.resultDetailsPhoneForEnWordScore = value;
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

    public boolean isVadEnable() {
        return vadEnable;
    }

    public void setVadEnable(boolean vadEnable) {
        this.vadEnable = vadEnable;
    }

    public boolean isSoundIntensityEnable() {
        return soundIntensityEnable;
    }

    public void setSoundIntensityEnable(boolean soundIntensityEnable) {
        this.soundIntensityEnable = soundIntensityEnable;
    }
}
