/*
 * Tells whether a path lies inside the shared storage's Android/data or Android/obb folder.
 */
package com.talrabex.uniplugin_file.tools;

public class FileTools {
    public static final String PATH_ANDROID_DATA = "/storage/emulated/0/Android/data";
    public static final String PATH_ANDROID_OBB = "/storage/emulated/0/Android/obb";

    // Android/data 下的路径需要通过Uri访问
    public static boolean underAndroidDataUseUri(String path) {
        // The trailing slash means the folder itself, and siblings such as Android/database, do
        // not match.
        return path.startsWith(PATH_ANDROID_DATA + "/");
    }

    // Android/obb 下的路径需要通过Uri访问
    public static boolean underAndroidObbUseUri(String path) {
        return path.startsWith(PATH_ANDROID_OBB + "/");
    }
}
