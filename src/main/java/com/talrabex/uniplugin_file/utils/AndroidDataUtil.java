/*
 * Lists the children of a storage folder through the Storage Access Framework and turns each
 * child's document URI path back into a File under /storage/emulated/0/. A path is converted by
 * DocumentUtil.changeToUri, opened with DocumentFile.fromTreeUri, and its children are either all
 * returned, filtered by file type, or only counted.
 */
package com.talrabex.uniplugin_file.utils;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AndroidDataUtil {

    public static List<File> getAndroidData(Context context, String path) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(path)));
        return getAndroidDataByDocumentFile(context, documentFile);
    }

    /**
     * When documentFile is not a directory, its parent's children are listed instead, so passing a
     * file yields it and its siblings; requireNonNull throws if no parent is available.
     */
    public static List<File> getAndroidDataByDocumentFile(Context context, DocumentFile documentFile) {
        DocumentFile[] documentFiles;
        if (documentFile.isDirectory()) {
            documentFiles = documentFile.listFiles();
        }else {
            documentFiles = Objects.requireNonNull(documentFile.getParentFile()).listFiles();
        }
        ArrayList<File> files = new ArrayList<>();
        for (DocumentFile file : documentFiles) {
            // getPath returns the decoded path, so
            // /tree/primary:Android/data/document/primary:Android/data/x/a.txt becomes
            // /storage/emulated/0/Android/data/x/a.txt; paths without that prefix pass through
            // unchanged.
            String path = file.getUri().getPath();
            // 将文档 URI 路径转换为实际存储路径
            path = path.replace("/tree/primary:Android/data/document/primary:","/storage/emulated/0/");
            files.add(new File(path));
        }
        return files;
    }

    public static List<File> getAndroidData(Context context, String path, int fileType, List<String> fileTypeList) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(path)));
        return getAndroidDataByDocumentFile(context, documentFile, fileType, fileTypeList);
    }

    /**
     * Only direct children that are files are tested; directories are skipped. The type from
     * FileUtils.getFileType is checked with List.contains, so list entries must match its form
     * exactly.
     */
    public static List<File> getAndroidDataByDocumentFile(Context context, DocumentFile documentFile, int fileType, List<String> fileTypeList) {
        DocumentFile[] documentFiles = documentFile.listFiles();
        ArrayList<File> files = new ArrayList<>();
        for (DocumentFile file : documentFiles) {
            if (file.isFile()) {
                String fileTypeStr = FileUtils.getFileType(file.getName());
                // fileType 为 3 时取不在列表中的文件，否则取列表中的文件
                if (fileType == 3) {
                    if (!fileTypeList.contains(fileTypeStr)) {
                        String path = file.getUri().getPath().replace("/tree/primary:Android/data/document/primary:","/storage/emulated/0/");
                        files.add(new File(path));
                    }
                }else {
                    if (fileTypeList.contains(fileTypeStr)) {
                        String path = file.getUri().getPath().replace("/tree/primary:Android/data/document/primary:","/storage/emulated/0/");
                        files.add(new File(path));
                    }
                }
            }
        }
        return files;
    }
    public static int getAndroidDataChildrenCount(Context context, String path) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(path)));
        // Counts every direct child, files and directories alike, with no type filtering.
        return documentFile.listFiles().length;
    }
}
