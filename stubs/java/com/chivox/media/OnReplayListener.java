/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.media;

import com.chivox.cube.util.constant.ErrorCode;

/** Follows the replay of a recording. */
public interface OnReplayListener {
    void onBeforeReplay(long time);

    void onError(int errorCode, ErrorCode.ErrorMsg errorMsg);

    void onAfterReplay(int code);
}
