/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.core;

import android.content.Context;

import com.chivox.cube.param.CoreCreateParam;
import com.chivox.cube.param.CoreLaunchParam;
import com.chivox.cube.util.constant.ErrorCode;
import com.chivox.media.OnReplayListener;

import java.io.File;

/** Starts the engine, records and scores, replays recordings: here each one reports failure at once. */
public final class CoreService {

    private static final CoreService INSTANCE = new CoreService();

    private CoreService() {
    }

    public static CoreService getInstance() {
        return INSTANCE;
    }

    private static ErrorCode.ErrorMsg notAvailable() {
        return new ErrorCode.ErrorMsg(ErrorCode.ENGINE_NOT_AVAILABLE,
                "speech scoring engine not available",
                "This build has no speech scoring engine.",
                "Use a build with the speech scoring engine.");
    }

    public void initCore(Context context, CoreCreateParam param, OnCreateProcessListener listener) {
        listener.onError(ErrorCode.ENGINE_NOT_AVAILABLE, notAvailable());
    }

    public void recordStart(Context context, Engine engine, long duration, CoreLaunchParam param,
                            OnLaunchProcessListener listener) {
        listener.onError(ErrorCode.ENGINE_NOT_AVAILABLE, notAvailable());
    }

    public void recordStop(Engine engine) {
    }

    public void replayStart(Context context, File recordFile, OnReplayListener listener) {
        listener.onError(ErrorCode.ENGINE_NOT_AVAILABLE, notAvailable());
    }
}
