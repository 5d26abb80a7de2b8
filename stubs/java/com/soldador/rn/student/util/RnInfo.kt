/*
 * Stand-in for the React Native host's start description (see GSReactManager): the module name,
 * the JS bundle file and the launch properties.
 */
package com.soldador.rn.student.util

import android.os.Bundle

class RnInfo(val moduleName: String, val jsBundleFile: String, val launchOptions: Bundle?)
