/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.core;

/** A started engine. The stand-in never starts one, so no Engine is ever made. */
public final class Engine {

    private Engine() {
    }

    public long getPointer() {
        return 0L;
    }

    public boolean isRunning() {
        return false;
    }

    /** Frees the engine (spelled as the callers spell it). */
    public void destory() {
    }
}
