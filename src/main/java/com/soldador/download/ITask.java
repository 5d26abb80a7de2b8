package com.soldador.download;

/**
 * One download, made by a download service for a {@link PostCard}.
 */
public interface ITask {

    /** Queues the download; {@code callback} hears its state changes. */
    void enqueue(DownloadCallback callback);

    interface Factory {
        ITask newTask(PostCard postCard);
    }
}
