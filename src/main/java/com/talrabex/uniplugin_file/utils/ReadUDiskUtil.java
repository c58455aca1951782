/*
 * Scans the entries of /storage in listing order and takes the first readable folder other than
 * emulated and self. With several such volumes, that order decides which one is returned.
 */
package com.talrabex.uniplugin_file.utils;

import java.io.File;

public class ReadUDiskUtil {

    /**
     * 已挂载的U盘（/storage下除内置存储外的卷）路径，没有则为空字符串
     */
    public static String searchPath() {
        // If /storage cannot be listed, listFiles returns null and the result is the empty string.
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                if (!name.equals("emulated") && !name.equals("self") && volume.isDirectory() && volume.canRead()) {
                    return volume.getPath();
                }
            }
        }
        return "";
    }
}
