/*
 * Builds external storage document Uris from absolute shared-storage paths, and lists the package
 * names of installed apps.
 */
package com.talrabex.uniplugin_file.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

public class UriTools {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT = "/storage/emulated/0/";

    /**
     * 路径转为外部存储文档Uri，文档ID为 primary:<相对路径>
     */
    public static Uri path2Uri(String path, boolean tree) {
        // replaceFirst treats ROOT as a regex. For example, /storage/emulated/0/Android/data/x
        // gives primary:Android/data/x.
        String documentId = "primary:" + path.replaceFirst(ROOT, "");
        return tree ? DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId)
                : DocumentsContract.buildDocumentUri(AUTHORITY, documentId);
    }

    // 已安装应用的包名
    public static List<String> getAndroidDataPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        // On Android 11 and later the list is limited to packages visible to this app.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
