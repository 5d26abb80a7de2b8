package com.soldador.download;

/**
 * A step of a download task. The task runs its service's interceptors, then its network
 * interceptors, then the byte stream step that writes the file; each step gets the PostCard of
 * the step before and returns the one to go on with. A step that sets the status to "pause",
 * "autoPause", "cancel" or "error" ends the run.
 */
public interface Process {

    PostCard intercept(Chain chain);

    interface Chain {
        PostCard postCard();

        OkDownloadService service();

        DownloadCallback callback();
    }
}
