package com.soldador.download;

import java.io.IOException;

/**
 * State changes of one download task. All calls run on the main thread.
 */
public interface DownloadCallback {
    /** Bytes arrived; {@link PostCard#getProgress()} of {@link PostCard#getTotal()}. */
    void onProcess(PostCard postCard);

    /** The download failed; {@code e} tells why ("memory unenough": not enough free storage). */
    void onFailure(PostCard postCard, IOException e);

    /** The file is complete. */
    void onResponse(PostCard postCard, int code);

    void onPause(PostCard postCard);

    /** The task waits for a free download slot. */
    void onWait(PostCard postCard);

    /** A paused task was queued again. */
    void onResume(PostCard postCard);

    /** The task started downloading. */
    void begin(PostCard postCard);
}
