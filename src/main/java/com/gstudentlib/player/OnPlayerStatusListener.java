package com.gstudentlib.player;

/**
 * Playback events of a {@link Player}, with the player's tag.
 */
public interface OnPlayerStatusListener {
    void onCompletion(int tag);

    void onPrepared(int tag);
}
