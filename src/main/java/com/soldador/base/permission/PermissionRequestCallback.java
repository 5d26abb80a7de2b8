/*
 * Result of a permission request: granted, or denied permissions plus whether the denial is
 * permanent.
 */
package com.soldador.base.permission;

import java.util.List;

/**
 * 权限请求回调接口
 */
public interface PermissionRequestCallback {
    void onGranted();

    void onDenied(List<String> permissions, boolean isPermanentlyDenied);
}
