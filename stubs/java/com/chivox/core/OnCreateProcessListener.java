/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.core;

import com.chivox.cube.util.constant.ErrorCode;

/** Told whether the engine started. */
public interface OnCreateProcessListener {
    void onError(int code, ErrorCode.ErrorMsg errorMsg);

    void onCompletion(int code, Engine engine);
}
