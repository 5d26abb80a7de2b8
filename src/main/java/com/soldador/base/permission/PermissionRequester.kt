package com.soldador.base.permission

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.PermissionMediator

/**
 * Asks for the permissions of a scene through PermissionX. A denied permission that may be asked
 * again gets the scene's rationale in a dialog; one denied for good gets a dialog that leads to
 * the app's system settings. A scene that needs no permission is granted at once.
 */
object PermissionRequester {

    @JvmStatic
    fun request(activity: FragmentActivity, scene: PermissionScene, callback: PermissionRequestCallback) {
        request(PermissionX.init(activity), activity, scene, callback)
    }

    @JvmStatic
    fun request(fragment: Fragment, scene: PermissionScene, callback: PermissionRequestCallback) {
        request(PermissionX.init(fragment), fragment.requireContext(), scene, callback)
    }

    private fun request(
        mediator: PermissionMediator,
        context: Context,
        scene: PermissionScene,
        callback: PermissionRequestCallback,
    ) {
        val spec = PermissionSpecs.resolve(scene)
        if (spec.permissions.isEmpty()) {
            callback.onGranted()
            return
        }
        val forwarded = HashSet<String>()
        mediator.permissions(spec.permissions)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, context.getString(spec.rationaleMessageRes), "去授权", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                forwarded.addAll(deniedList)
                scope.showForwardToSettingsDialog(deniedList, context.getString(spec.settingsMessageRes), "去设置", "取消")
            }
            .request { allGranted, _, deniedList ->
                if (allGranted) {
                    callback.onGranted()
                } else {
                    callback.onDenied(deniedList, deniedList.any { it in forwarded })
                }
            }
    }
}
