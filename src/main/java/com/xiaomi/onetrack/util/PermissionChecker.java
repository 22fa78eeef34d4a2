/*
 * Both methods return true only for a non-null context that currently holds READ_PHONE_STATE;
 * checkDeviceIdPermission simply delegates to hasPermission.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取设备标识所需权限的检查
 */
public class PermissionChecker {
    public static boolean hasPermission(Context context) {
        return context != null
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkDeviceIdPermission(Context context) {
        return hasPermission(context);
    }
}
