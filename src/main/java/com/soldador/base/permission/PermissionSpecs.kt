/*
 * Maps each PermissionScene to a PermissionRequestSpec. The spec holds the runtime permissions to
 * request for a given SDK level and two string resources, a rationale message and a settings
 * message. resolve picks the permission list with a `when` over the scene, and most branches go
 * through runtimePermissions, which returns nothing below API 23. The two message lookups are
 * separate `when` expressions with no else branch, so a new scene needs a branch in all three.
 * Nothing is stored, and the result depends only on the scene and sdkInt.
 */
package com.soldador.base.permission

import android.Manifest
import android.os.Build
import com.soldador.base.R

object PermissionSpecs {
    @JvmStatic
    fun resolve(
        scene: PermissionScene,
        sdkInt: Int = Build.VERSION.SDK_INT,
    ): PermissionRequestSpec {
        // This is an expression with no else, so the compiler requires every PermissionScene value
        // to be listed.
        val permissions = when (scene) {
            // Every camera scene asks only for CAMERA. For example, QR_SCAN at sdkInt 33 gives
            // [CAMERA], and at sdkInt 21 it gives an empty list.
            PermissionScene.CUSTOMER_CAMERA,
            PermissionScene.GENERAL_IMAGE_CAMERA,
            PermissionScene.AVATAR_CAMERA,
            PermissionScene.STUDENT_VERIFICATION_CAMERA,
            PermissionScene.WEB_IMAGE_UPLOAD_CAMERA,
            PermissionScene.HOMEWORK_CAMERA,
            PermissionScene.QR_SCAN,
            -> runtimePermissions(sdkInt, Manifest.permission.CAMERA)

            // Picture-reading scenes use READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE
            // below it. For example, sdkInt 30 gives [READ_EXTERNAL_STORAGE], and sdkInt 22 gives
            // nothing because runtimePermissions drops it.
            PermissionScene.CUSTOMER_ATTACHMENT,
            PermissionScene.GENERAL_IMAGE_ATTACHMENT,
            PermissionScene.AVATAR_ATTACHMENT,
            PermissionScene.STUDENT_VERIFICATION_ATTACHMENT,
            PermissionScene.WEB_IMAGE_UPLOAD_ATTACHMENT,
            PermissionScene.HOMEWORK_ATTACHMENT,
            -> runtimePermissions(
                sdkInt,
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE,
            )

            // WRITE_EXTERNAL_STORAGE is requested only for API 23 through 28. Below M and from Q
            // (29) upward the list is empty.
            PermissionScene.SAVE_IMAGE -> when {
                sdkInt < Build.VERSION_CODES.M -> emptyList()
                sdkInt < Build.VERSION_CODES.Q -> listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                else -> emptyList()
            }

            PermissionScene.NAVIGATION_LOCATION -> runtimePermissions(sdkInt, Manifest.permission.ACCESS_FINE_LOCATION)
            PermissionScene.ORAL_ANSWER_AUDIO -> runtimePermissions(sdkInt, Manifest.permission.RECORD_AUDIO)
            // Both permissions are returned in this order. For example, sdkInt 26 gives [CAMERA,
            // RECORD_AUDIO].
            PermissionScene.VIDEO_AUTHENTICATION -> runtimePermissions(
                sdkInt,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
            )

            // This scene never requests a permission at any level, yet it still gets both messages
            // below.
            PermissionScene.H5_RESOURCE_DOWNLOAD -> emptyList()
        }

        // Both message resources are filled in even when the permission list is empty.
        return PermissionRequestSpec(
            scene = scene,
            permissions = permissions,
            rationaleMessageRes = rationaleMessageRes(scene),
            settingsMessageRes = settingsMessageRes(scene),
        )
    }

    /**
     * Returns the given permissions in their order at API 23 or higher, and an empty list below
     * it.
     */
    private fun runtimePermissions(
        sdkInt: Int,
        vararg permissions: String,
    ): List<String> {
        return if (sdkInt >= Build.VERSION_CODES.M) permissions.toList() else emptyList()
    }

    /**
     * Each scene has its own rationale string.
     */
    private fun rationaleMessageRes(scene: PermissionScene): Int = when (scene) {
        PermissionScene.CUSTOMER_CAMERA -> R.string.permission_customer_camera_rationale
        PermissionScene.GENERAL_IMAGE_CAMERA -> R.string.permission_general_image_camera_rationale
        PermissionScene.AVATAR_CAMERA -> R.string.permission_avatar_camera_rationale
        PermissionScene.STUDENT_VERIFICATION_CAMERA -> R.string.permission_student_verification_camera_rationale
        PermissionScene.WEB_IMAGE_UPLOAD_CAMERA -> R.string.permission_web_image_upload_camera_rationale
        PermissionScene.HOMEWORK_CAMERA -> R.string.permission_homework_camera_rationale
        PermissionScene.QR_SCAN -> R.string.permission_qr_scan_rationale
        PermissionScene.CUSTOMER_ATTACHMENT -> R.string.permission_customer_attachment_rationale
        PermissionScene.GENERAL_IMAGE_ATTACHMENT -> R.string.permission_general_image_attachment_rationale
        PermissionScene.AVATAR_ATTACHMENT -> R.string.permission_avatar_attachment_rationale
        PermissionScene.STUDENT_VERIFICATION_ATTACHMENT -> R.string.permission_student_verification_attachment_rationale
        PermissionScene.WEB_IMAGE_UPLOAD_ATTACHMENT -> R.string.permission_web_image_upload_attachment_rationale
        PermissionScene.HOMEWORK_ATTACHMENT -> R.string.permission_homework_attachment_rationale
        PermissionScene.SAVE_IMAGE -> R.string.permission_save_image_rationale
        PermissionScene.NAVIGATION_LOCATION -> R.string.permission_navigation_location_rationale
        PermissionScene.ORAL_ANSWER_AUDIO -> R.string.permission_oral_answer_audio_rationale
        PermissionScene.VIDEO_AUTHENTICATION -> R.string.permission_video_authentication_rationale
        PermissionScene.H5_RESOURCE_DOWNLOAD -> R.string.permission_h5_resource_download_rationale
    }

    /**
     * Each scene has its own settings string, paired one-to-one with the rationale lookup above.
     */
    private fun settingsMessageRes(scene: PermissionScene): Int = when (scene) {
        PermissionScene.CUSTOMER_CAMERA -> R.string.permission_customer_camera_settings
        PermissionScene.GENERAL_IMAGE_CAMERA -> R.string.permission_general_image_camera_settings
        PermissionScene.AVATAR_CAMERA -> R.string.permission_avatar_camera_settings
        PermissionScene.STUDENT_VERIFICATION_CAMERA -> R.string.permission_student_verification_camera_settings
        PermissionScene.WEB_IMAGE_UPLOAD_CAMERA -> R.string.permission_web_image_upload_camera_settings
        PermissionScene.HOMEWORK_CAMERA -> R.string.permission_homework_camera_settings
        PermissionScene.QR_SCAN -> R.string.permission_qr_scan_settings
        PermissionScene.CUSTOMER_ATTACHMENT -> R.string.permission_customer_attachment_settings
        PermissionScene.GENERAL_IMAGE_ATTACHMENT -> R.string.permission_general_image_attachment_settings
        PermissionScene.AVATAR_ATTACHMENT -> R.string.permission_avatar_attachment_settings
        PermissionScene.STUDENT_VERIFICATION_ATTACHMENT -> R.string.permission_student_verification_attachment_settings
        PermissionScene.WEB_IMAGE_UPLOAD_ATTACHMENT -> R.string.permission_web_image_upload_attachment_settings
        PermissionScene.HOMEWORK_ATTACHMENT -> R.string.permission_homework_attachment_settings
        PermissionScene.SAVE_IMAGE -> R.string.permission_save_image_settings
        PermissionScene.NAVIGATION_LOCATION -> R.string.permission_navigation_location_settings
        PermissionScene.ORAL_ANSWER_AUDIO -> R.string.permission_oral_answer_audio_settings
        PermissionScene.VIDEO_AUTHENTICATION -> R.string.permission_video_authentication_settings
        PermissionScene.H5_RESOURCE_DOWNLOAD -> R.string.permission_h5_resource_download_settings
    }
}
