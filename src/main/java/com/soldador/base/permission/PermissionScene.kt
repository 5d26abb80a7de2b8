package com.soldador.base.permission

/**
 * The places in the app that ask for a runtime permission. PermissionSpecs maps each one to its
 * permissions and to the texts that explain why they are needed.
 */
enum class PermissionScene {
    CUSTOMER_CAMERA,
    GENERAL_IMAGE_CAMERA,
    AVATAR_CAMERA,
    STUDENT_VERIFICATION_CAMERA,
    WEB_IMAGE_UPLOAD_CAMERA,
    HOMEWORK_CAMERA,
    QR_SCAN,
    CUSTOMER_ATTACHMENT,
    GENERAL_IMAGE_ATTACHMENT,
    AVATAR_ATTACHMENT,
    STUDENT_VERIFICATION_ATTACHMENT,
    WEB_IMAGE_UPLOAD_ATTACHMENT,
    HOMEWORK_ATTACHMENT,
    SAVE_IMAGE,
    NAVIGATION_LOCATION,
    ORAL_ANSWER_AUDIO,
    VIDEO_AUTHENTICATION,
    H5_RESOURCE_DOWNLOAD,
}
