package com.solvadex.base

/**
 * Where the in-house libraries find their servers, handed to InitBaseLib by the app.
 */
class GSBaseConfigManager(
    var baseUrl: String,
    var h5ServerUrl: String,
    /** Load H5 pages from h5ServerUrl rather than from the downloaded resources. */
    var useOnlineH5: Boolean = false,
    var isRelease: Boolean = true,
    var isReleaseTest: Boolean = false
) {
    companion object {
        /** The resource and version update server. */
        var BASE_UPDATE_SERVER = ""
    }
}
