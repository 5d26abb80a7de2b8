package com.soldador.base.permission

import androidx.fragment.app.FragmentActivity

/** Asks for the scene's permissions; success runs when all are granted, result gets a denial. */
fun requestPermission(
    activity: FragmentActivity,
    scene: PermissionScene,
    success: () -> Unit,
    result: (List<String>, Boolean) -> Unit,
) {
    PermissionRequestExtensions.requestPermission(activity, scene, success, result)
}

/** The same request made from a page. */
@JvmName("requestPermissionOn")
fun FragmentActivity.requestPermission(
    scene: PermissionScene,
    doAfterGranted: () -> Unit,
    doAfterDenied: (List<String>, Boolean) -> Unit,
) {
    PermissionRequestExtensions.requestPermission(this, scene, doAfterGranted, doAfterDenied)
}
