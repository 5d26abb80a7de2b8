package com.soldador.base.permission

import androidx.annotation.StringRes

/**
 * What one scene asks for: its runtime permissions (empty when nothing needs asking), the text
 * that explains why, and the text that sends the user to the system settings after a permanent
 * denial.
 */
data class PermissionRequestSpec(
    val scene: PermissionScene,
    val permissions: List<String>,
    @StringRes val rationaleMessageRes: Int,
    @StringRes val settingsMessageRes: Int,
)
