package com.soldador.base.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * PermissionRequester with lambdas: onGranted once every permission of the scene is granted,
 * otherwise onDenied with the denied permissions and whether any was denied for good.
 */
object PermissionRequestExtensions {

    @JvmStatic
    fun requestPermission(
        activity: FragmentActivity,
        scene: PermissionScene,
        onGranted: () -> Unit,
        onDenied: (List<String>, Boolean) -> Unit,
    ) {
        PermissionRequester.request(activity, scene, callbackOf(onGranted, onDenied))
    }

    @JvmStatic
    fun requestPermission(
        fragment: Fragment,
        scene: PermissionScene,
        onGranted: () -> Unit,
        onDenied: (List<String>, Boolean) -> Unit,
    ) {
        PermissionRequester.request(fragment, scene, callbackOf(onGranted, onDenied))
    }

    internal fun callbackOf(
        onGranted: () -> Unit,
        onDenied: (List<String>, Boolean) -> Unit,
    ): PermissionRequestCallback = object : PermissionRequestCallback {
        override fun onGranted() = onGranted()

        override fun onDenied(permissions: List<String>, isPermanentlyDenied: Boolean) =
            onDenied(permissions, isPermanentlyDenied)
    }
}
