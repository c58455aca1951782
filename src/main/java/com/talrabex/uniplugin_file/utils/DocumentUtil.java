/*
 * Builds document Uris inside the Android/data tree and checks or requests the grant for that
 * tree. FileUtil uses changeToUri to open such files below Android 13.
 */
package com.talrabex.uniplugin_file.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.talrabex.uniplugin_file.tools.FileTools;
import com.talrabex.uniplugin_file.tools.PermissionsTools;
import com.talrabex.uniplugin_file.tools.UriTools;

/**
 * Android 11-12: the whole Android/data folder is reached through one granted document tree.
 */
public class DocumentUtil {
    /**
     * The tree's root document ID is primary:Android/data in encoded form, where %3A is ':' and
     * %2F is '/'.
     */
    private static final String TREE = "content://" + UriTools.AUTHORITY + "/tree/primary%3AAndroid%2Fdata";

    // 路径在Android/data目录树下的文档Uri
    public static String changeToUri(String path) {
        // For example, /storage/emulated/0/Android/data/a gives
        // TREE/document/primary%3AAndroid%2Fdata%2Fa, because Uri.encode escapes both ':' and '/'.
        return TREE + "/document/" + Uri.encode("primary:" + path.replaceFirst("/storage/emulated/0/", ""));
    }

    // 是否已持久化Android/data目录树的读写权限
    public static boolean isGrant(Context context) {
        // The cast means a context that is not an Activity throws ClassCastException.
        return PermissionsTools.existsGrantedUriPermission(
                Uri.parse(changeToUri(FileTools.PATH_ANDROID_DATA)), (Activity) context) != null;
    }

    // 打开系统目录选择页，定位到Android/data
    public static void startForRoot(Activity activity, int requestCode) {
        PermissionsTools.goApplyUriPermissionPage(Uri.parse(changeToUri(FileTools.PATH_ANDROID_DATA)), activity, requestCode);
    }
}
