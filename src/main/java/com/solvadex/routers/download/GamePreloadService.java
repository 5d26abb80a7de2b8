package com.solvadex.routers.download;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Preloads game (interactive lesson) resources; found through ARouter by its interface.
 */
public interface GamePreloadService extends IProvider {

    /** Deletes the folder the preloaded resources are kept in. */
    void deletePreloadDir();

    /** Deletes the preloaded files; {@code listener} hears the outcome. */
    void clearPreloadLocalCache(FileDeleteListener listener);

    /** Stops and forgets the preload downloads in progress. */
    void clearPreloadDownloadTask();

    interface FileDeleteListener {
        void onSuccess();

        void onFailed(String failed);
    }
}
