package com.solvadex.routers.download

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.File

/**
 * Keeps the preloaded interactive-lesson resources in files/preload; nothing in this app starts
 * preload downloads, so there are none to stop.
 */
@Route(path = "/solvadex/gamePreload")
class GamePreloadServiceImpl : GamePreloadService {

    private lateinit var preloadDir: File

    override fun init(context: Context) {
        preloadDir = File(context.filesDir, "preload")
    }

    override fun deletePreloadDir() {
        preloadDir.deleteRecursively()
    }

    override fun clearPreloadLocalCache(listener: GamePreloadService.FileDeleteListener) {
        if (preloadDir.deleteRecursively()) listener.onSuccess() else listener.onFailed(preloadDir.path)
    }

    override fun clearPreloadDownloadTask() = Unit
}
