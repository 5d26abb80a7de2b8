package com.soldador.studycenter.utils

import com.solvadex.InitBaseLib
import com.solvadex.utils.FileUtil
import java.io.File

/** Where the study centre's H5 pages (module "tol") are: unpacked on the device, or on the H5 server. */
object StudyCenterUtils {

    private const val MODULE = "tol"

    /** The path of [page] in the unpacked study-centre pages. */
    fun getLocalNativeH5Url(page: String): String = FileUtil.getHtmlPath(MODULE, page)

    /**
     * The address to load for a page's local path: the file when it is there and pages are not to
     * come from the server, else the same page on the H5 server.
     */
    fun loadUrl(localUrl: String): String {
        val config = InitBaseLib.getInstance().configManager
        if (!config.useOnlineH5 && File(localUrl.substringBefore('?')).isFile) {
            return "file://$localUrl"
        }
        return config.h5ServerUrl + MODULE + "/" + localUrl.substringAfterLast(File.separator)
    }
}
