/*
 * File helpers that report in one of two ways. Some return {code, message} JSON, with 0 for
 * success and 1 for failure. Others return the new path, or null on failure. Every copy goes
 * through copy, which gets its output File from UriUtils and streams the source into it.
 * copyDirectoryGetPath recurses and collects one entry per created folder or file. clear works
 * depth first and removes images through the media store as well.
 */
package com.talrabex.uniplugin_file.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    // 扩展名（不含点），没有则为空字符串
    public static String getFileType(String name) {
        // Looks only after the last '/' and then after the last dot. a/b.tar.gz gives gz, while
        // a.b/c gives an empty string.
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    // 去掉扩展名的文件名
    public static String getFileName(String name) {
        // Works on the whole string, folders included, so a.b/c gives a.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    // 扩展名对应的MIME类型，未知为 */*
    public static String getMimeType(String type) {
        // Lower-casing with the root locale lets JPG match jpg regardless of device language.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase(Locale.ROOT));
        return mime == null ? "*/*" : mime;
    }

    public static boolean isImage(String path) {
        // Decided from the extension alone; the file's content is never read.
        return getMimeType(getFileType(path)).startsWith("image/");
    }

    // 删除图片及其媒体库记录，文件已不存在时返回true
    public static boolean deleteImage(String path, Context context) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Deletes every media store row whose DATA column equals the path exactly, each by its ID,
        // before deleting the file itself.
        try (Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            // query may return null; the loop then deletes no rows.
            while (cursor != null && cursor.moveToNext()) {
                context.getContentResolver().delete(ContentUris.withAppendedId(images, cursor.getLong(0)), null, null);
            }
        }
        File file = new File(path);
        file.delete();
        return !file.exists();
    }

    public static JSONObject copyFile(String fromPath, String toPath, boolean overwrite) {
        return copyResult(fromPath, toPath, new File(fromPath).getName(), overwrite);
    }

    // 重命名的副本保留原扩展名
    public static JSONObject copyFile(String fromPath, String toPath, String rename, boolean overwrite) {
        // For example, rename b with source a.png gives b.png. A source without an extension gives
        // b followed by a bare dot.
        return copyResult(fromPath, toPath, rename + "." + getFileType(fromPath), overwrite);
    }

    public static String copyFileGetPath(String fromPath, String toPath, boolean overwrite) {
        return copyOrNull(fromPath, toPath, new File(fromPath).getName(), overwrite);
    }

    public static String copyFileGetPath(String fromPath, String toPath, String rename, boolean overwrite) {
        return copyOrNull(fromPath, toPath, rename + "." + getFileType(fromPath), overwrite);
    }

    public static JSONObject copyDirectory(String fromPath, String toPath, boolean overwrite) {
        // Counts the null entries. If two files fail, the result is code 1 and a message naming 2.
        int failed = Collections.frequency(copyDirectoryGetPath(fromPath, toPath, overwrite), null);
        return result(failed == 0 ? 0 : 1, failed == 0 ? "复制成功" : "复制失败：" + failed + "个文件或目录未能复制");
    }

    /**
     * 复制目录，返回新建的目录与文件路径，失败的为null
     */
    public static List<String> copyDirectoryGetPath(String fromPath, String toPath, boolean overwrite) {
        List<String> result = new ArrayList<>();
        File targetDir = new File(toPath);
        // Only when the target is missing: its path, or null if mkdirs fails, becomes the first
        // entry.
        if (!targetDir.exists()) result.add(targetDir.mkdirs() ? toPath : null);
        File[] children = new File(fromPath).listFiles();
        // listFiles returns null when the source is not a readable folder. That adds one null,
        // which counts as one failure.
        if (children == null) {
            result.add(null);
            return result;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Recurses with the target extended by the subfolder's name, so the copy keeps the
                // source's tree shape.
                result.addAll(copyDirectoryGetPath(child.getPath(), toPath + "/" + child.getName(), overwrite));
            } else {
                // Files are copied under their own name into the current target folder.
                result.add(copyFileGetPath(child.getPath(), toPath, overwrite));
            }
        }
        return result;
    }

    /**
     * 清空目录（图片同时删除媒体库记录），目录本身保留
     */
    public static JSONObject clearDirectory(File dir, Context context) {
        String failed = clear(dir, context);
        return result(failed == null ? 0 : 1, failed == null ? "清空成功" : failed + " 删除失败");
    }

    // 返回第一个未能删除的路径，全部删除时为null
    private static String clear(File dir, Context context) {
        File[] children = dir.listFiles();
        // A missing, unreadable or non-folder dir stops here, with its own path reported as the
        // failure.
        if (children == null) return dir.getPath();
        for (File child : children) {
            String path = child.getPath();
            if (child.isDirectory()) {
                // Empties a subfolder before deleting it. The first failure anywhere ends the
                // whole clear and leaves later entries in place.
                String failed = clear(child, context);
                if (failed != null) return failed;
            }
            // Image files go through deleteImage so their media store rows go too. Other files,
            // and folders just emptied, use File.delete.
            boolean deleted = child.isFile() && isImage(path) ? deleteImage(path, context) : child.delete();
            if (!deleted) return path;
        }
        return null;
    }

    private static JSONObject copyResult(String fromPath, String toPath, String name, boolean overwrite) {
        try {
            copy(fromPath, toPath, name, overwrite);
            return result(0, "复制成功");
        } catch (IOException e) {
            e.printStackTrace();
            // The exception's message follows the failure text.
            return result(1, "复制失败：" + e.getLocalizedMessage());
        }
    }

    private static String copyOrNull(String fromPath, String toPath, String name, boolean overwrite) {
        try {
            return copy(fromPath, toPath, name, overwrite);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 同名时覆盖或另存为“名称（1）.扩展名”
    private static String copy(String fromPath, String toPath, String name, boolean overwrite) throws IOException {
        // UriUtils picks the output File from the name, the target folder and the overwrite flag.
        File outputFile = UriUtils.getOutputFile(name, toPath, overwrite);
        try (InputStream inputStream = new FileInputStream(fromPath)) {
            // The try closes only the input stream; the output stream is handed to writeStream.
            UriUtils.writeStream(inputStream, new FileOutputStream(outputFile));
        }
        return outputFile.getPath();
    }

    /**
     * Every JSON result in this class has this shape: code and message.
     */
    private static JSONObject result(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        return result;
    }
}
