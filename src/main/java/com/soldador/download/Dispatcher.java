package com.soldador.download;

/**
 * Decides when the tasks of a download service run, and pauses and resumes them.
 */
public interface Dispatcher {

    /** Runs the task now or queues it. */
    void enqueue(RealTask task);

    /** Pauses the task whose address is or ends with {@code key}. */
    void onPause(String key);

    /** Queues again the paused task whose address is or ends with {@code key}. */
    void onResume(String key);

    /** The task's run ended (complete, failed, paused or cancelled). */
    void finished(RealTask task);
}
