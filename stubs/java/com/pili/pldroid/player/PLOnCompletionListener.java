/*
 * Stand-in for PLDroidPlayer (com.pili.pldroid.player), which Maven Central does not serve: video
 * decoding is a native player, so only the members this app calls are here. The stand-in video
 * view plays nothing: each setVideoPath is answered, on the main thread, with
 * PLOnErrorListener.ERROR_CODE_OPEN_FAILED.
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
