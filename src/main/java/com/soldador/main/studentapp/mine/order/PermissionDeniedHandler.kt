/*
 * Function object for a denied permission request: it shows one toast about the image-saving
 * permission and ignores both arguments.
 */
package com.soldador.main.studentapp.mine.order

import com.solvadex.utils.ToastUtil

/**
 * PermissionDenied
 * 权限不通过
 */
internal object PermissionDeniedHandler : (List<String>, Boolean) -> Unit {
    override fun invoke(permissions: List<String>, granted: Boolean) {
        ToastUtil.showToast("未开启保存图片所需权限")
    }
}
