/*
 * Reports whether the device runs API level 33 or higher.
 */
package com.talrabex.uniplugin_file.tools;

import android.os.Build;

public class VersionTool {

    // Android 13 (API 33) 及以上
    public static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
