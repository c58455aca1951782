/*
 * Reads text files as UTF-8 lines: all of them, one row or an inclusive range, either as a list or
 * joined with newlines. Every variant funnels into listFileByRegionRow. That method opens the path
 * either as a plain file or, when UriUtils places it in another app's Android/data, as a content
 * stream. The stream comes from UriUtils on Android 13 and later, and from DocumentUtil's tree
 * below that.
 */
package com.talrabex.uniplugin_file.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.talrabex.uniplugin_file.tools.VersionTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    // 格式化修改时间
    public static String getFormatFileDate(long time) {
        // Builds a new formatter on each call, so no instance is shared between threads. The time
        // is in milliseconds and shown in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    // 格式化文件大小，如 1.5KB
    public static String getFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB. 1536 gives 1.5KB and
        // 500 gives 500B; "#.##" drops trailing zeros, so 1048576 gives 1MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }

    // 读取全部行
    public static ArrayList<String> listFile(Context context, String path) throws IOException {
        // With Integer.MAX_VALUE as the end, only end of file stops the loop.
        return listFileByRegionRow(context, path, 1, Integer.MAX_VALUE);
    }

    public static String listFileString(Context context, String path) throws IOException {
        // readLine strips the line endings, so the joined text uses bare \n, with no trailing
        // newline.
        return TextUtils.join("\n", listFile(context, path));
    }

    // 读取第row行（从1开始）
    public static ArrayList<String> listFileByRow(Context context, String path, int row) throws IOException {
        return listFileByRegionRow(context, path, row, row);
    }

    public static String listFileStringByRow(Context context, String path, int row) throws IOException {
        return TextUtils.join("\n", listFileByRow(context, path, row));
    }

    // 读取startLine到endLine行（含两端）
    public static ArrayList<String> listFileByRegionRow(Context context, String path, int startLine, int endLine) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        // Try-with-resources closes the reader, and with it the opened stream, even when reading
        // throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(context, path), StandardCharsets.UTF_8))) {
            String line;
            // Lines before startLine are read and dropped. A start past the end of the file, or
            // above endLine, yields an empty list.
            for (int row = 1; row <= endLine && (line = reader.readLine()) != null; row++) {
                if (row >= startLine) lines.add(line);
            }
        }
        return lines;
    }

    public static String listFileStringByRegionRow(Context context, String path, int startLine, int endLine) throws IOException {
        return TextUtils.join("\n", listFileByRegionRow(context, path, startLine, endLine));
    }

    // 其他应用Android/data下的文件通过已授权的文档读取，其余按文件读取
    private static InputStream open(Context context, String path) throws IOException {
        if (!UriUtils.containsAndroidData(context, path)) {
            return new FileInputStream(path);
        }
        // Below Android 13, the Uri is the document inside the Android/data tree.
        Uri uri = VersionTool.isAndroid13() ? UriUtils.getDocumentFileDir(context, path).getUri()
                : DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(path))).getUri();
        return context.getContentResolver().openInputStream(uri);
    }
}
