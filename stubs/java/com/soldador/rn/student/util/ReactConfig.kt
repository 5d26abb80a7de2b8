/*
 * Stand-in for the React Native host's settings (see GSReactManager): where the downloaded JS
 * bundle lies.
 */
package com.soldador.rn.student.util

import com.solvadex.utils.FileUtil
import java.io.File

object ReactConfig {
    val jsBundleFile: String
        get() = FileUtil.getRnResourceDir() + File.separator + "index.android.bundle"
}
