/*
 * Copies, lists and deletes files and folders on shared storage, using plain java.io.File access
 * or DocumentFile access depending on whether a path lies inside another app's Android/data
 * folder. For such paths, document URIs come from DocumentUtil.changeToUri, or, when
 * VersionTool.isAndroid13() is true, from a granted tree URI found by existsPermission and joined
 * with the path's own URI. File metadata is collected into FileBean objects, recursively for whole
 * trees. A copy resolves a source URI, uses getOutputFile to pick a free target or clear an
 * existing one, and then moves the bytes with writeStream. copyDocumentDirectory recurses through
 * subfolders and collects each written path, adding null for failures.
 */
package com.talrabex.uniplugin_file.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.talrabex.uniplugin_file.bean.FileBean;
import com.talrabex.uniplugin_file.tools.PermissionsTools;
import com.talrabex.uniplugin_file.tools.UriTools;
import com.talrabex.uniplugin_file.tools.VersionTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UriUtils {
    /**
     * Returns true only for paths under the external storage Android/data folder but not under
     * this app's own package folder there. With package "a.b", ".../Android/data/x.y/f" gives true
     * and ".../Android/data/a.b/f" gives false. Both checks use contains, so a prefix found
     * anywhere in the string counts.
     */
    public static boolean containsAndroidData(Context context, String path) {
        String androidDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data";
        String ownDataPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName();
        return path.contains(androidDataPath) && !path.contains(ownDataPath);
    }

    /**
     * Keeps the first folder after "/storage/emulated/0/Android/data/", e.g.
     * ".../Android/data/pkg/files/a" gives ".../Android/data/pkg", and looks up the URI permission
     * granted for that package folder; the package folder itself gives itself. The context must be
     * an Activity because of the cast.
     */
    public static String existsPermission(Context context, String toPath) {
        String androidDataPath = "/storage/emulated/0/Android/data/";
        // replaceFirst reads its first argument as a regex; this prefix has no special characters,
        // so it matches literally. If toPath lacks the prefix, its leading slash makes the first
        // split segment empty, and realPath becomes the bare Android/data folder.
        String relPath = toPath.replaceFirst(androidDataPath, "");
        String packageName = relPath.split("/")[0];
        String realPath = androidDataPath + packageName;

        return PermissionsTools.existsGrantedUriPermission(UriTools.path2Uri(realPath, false), (Activity) context);
    }

    /**
     * Creates only the last path segment inside its parent, with no intermediate folders. It
     * returns 1 when created, 2 when the target already exists, and 0 when createDirectory returns
     * null. For example, ".../pkg/a/b" is checked whole, then "b" is created inside ".../pkg/a".
     */
    public static int mkDocumentDirs(Context context, String path) {
        int result = 0;
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(path)));
        if (!fromTreeUri.exists()) {
            DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(path.substring(0, path.lastIndexOf("/")))));
            if (dir.createDirectory(path.substring(path.lastIndexOf("/") + 1)) != null) {
                result = 1;
            }


        } else {
            result = 2;
        }

        return result;
    }

    /**
     * Takes the granted tree URI string from existsPermission and appends the path part of
     * path2Uri's URI, found by stripping the external storage authority. The joined string is then
     * wrapped with fromTreeUri, so the result points below the granted package folder.
     */
    public static DocumentFile getDocumentFileDir(Context context, String realPath) {
        String grantedUri = existsPermission(context, realPath);
        Uri uri = UriTools.path2Uri(realPath, false);
        String uriStr = uri.toString();
        String path = uriStr.replaceFirst("content://com.android.externalstorage.documents", "");

        Uri documentUri = Uri.parse(grantedUri + path);
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, documentUri);

        return documentFile;
    }

    /**
     * Works like the two-argument mkDocumentDirs and returns the same 1, 2 and 0 codes. Both the
     * target URI and its parent URI are built by appending path2Uri's path part to grantedUri,
     * which must be the tree URI granted for the package folder.
     */
    public static int mkDocumentDirs(Context context, String path, String grantedUri) {
        int result = 0;

        Uri uri = UriTools.path2Uri(path, false);
        String uriStr = uri.toString();
        String newUri = uriStr.replaceFirst("content://com.android.externalstorage.documents", "");
        Uri documentUri = Uri.parse(grantedUri + newUri);
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(context, documentUri);
        if (!fromTreeUri.exists()) {
            //获取文件所在路径
            Uri parentUri = UriTools.path2Uri(path.substring(0, path.lastIndexOf("/")), false);
            String parentUriStr = parentUri.toString();
            String newParentUri = parentUriStr.replaceFirst("content://com.android.externalstorage.documents", "");
            Uri parentDocumentUri = Uri.parse(grantedUri + newParentUri);
            DocumentFile dir = DocumentFile.fromTreeUri(context, parentDocumentUri);
            if (dir.createDirectory(path.substring(path.lastIndexOf("/") + 1)) != null) {
                result = 1;
            }
        } else {
            result = 2;
        }
        return result;
    }

    //    基本属性
    public static FileBean getFileBean(File file) {
        // Directories get an empty formatted length and an original length of 0, so callers can
        // tell sizes apart from folders.
        FileBean fileModel = new FileBean();

        fileModel.setName(file.getName());
        fileModel.setPath(file.getPath());
        fileModel.setIsFile(file.isFile());
        fileModel.setIsDirectory(file.isDirectory());

        fileModel.setLastModified(FileUtil.getFormatFileDate(file.lastModified()));
        fileModel.setLength(file.isDirectory() ? "" : FileUtil.getFileSize(file.length()));
        fileModel.setOriginalLength(file.isDirectory() ? 0 : file.length());
        // listFiles() returns null for files and unreadable directories, which count zero children.
        File[] children = file.listFiles();
        fileModel.setChildCount(children != null ? children.length : 0);
        return fileModel;
    }

    //    基本属性
    public static FileBean getFileBean(Context context, File file) {
        FileBean fileModel = new FileBean();

        fileModel.setName(file.getName());
        fileModel.setPath(file.getPath());
        fileModel.setIsFile(file.isFile());
        fileModel.setIsDirectory(file.isDirectory());

        fileModel.setLastModified(FileUtil.getFormatFileDate(file.lastModified()));
        fileModel.setLength(file.isDirectory() ? "" : FileUtil.getFileSize(file.length()));
        fileModel.setOriginalLength(file.isDirectory() ? 0 : file.length());
        // Unlike the single-argument version, the child count for directories comes from
        // AndroidDataUtil rather than from listFiles.
        fileModel.setChildCount(file.isDirectory() ? AndroidDataUtil.getAndroidDataChildrenCount(context, file.getPath()) : 0);
        return fileModel;
    }

    //    递归获取所有文件
    public static List<FileBean> getFile(File file) {
        // Walks the tree depth-first: the entry for the node comes first, then each child's whole
        // subtree in listFiles order. A path that doesn't exist yields an empty list.
        List<FileBean> result = new ArrayList<>();
        if (file.exists()) {
            result.add(getFileBean(file));
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();

            if (children != null && children.length > 0) {
                for (File child : children) {
                    result.addAll(getFile(child));
                }
            }
        }
        return result;
    }


    //    递归获取所有文件
    public static List<FileBean> getDocumentFile(Context context, String filePath, String grantedUri, boolean isAll) {
        // Lists the children of filePath but not filePath itself, building each child path by
        // appending its display name to filePath. With isAll, it recurses into every directory
        // child using the same grantedUri, so the whole subtree ends up in one flat list.
        List<FileBean> result = new ArrayList<>();
        Uri uri = UriTools.path2Uri(filePath, false);
        String uriStr = uri.toString();
        String newUri = uriStr.replaceFirst("content://com.android.externalstorage.documents", "");
        Uri documentUri = Uri.parse(grantedUri + newUri);
        DocumentFile fromTreeUri = DocumentFile.fromTreeUri(context, documentUri);
        DocumentFile[] children = fromTreeUri.listFiles();
        for (DocumentFile child : children) {
            String childPath = filePath + File.separator + child.getName();
            FileBean fileModel = new FileBean();
            fileModel.setName(child.getName());
            fileModel.setPath(childPath);
            fileModel.setIsFile(child.isFile());
            fileModel.setIsDirectory(child.isDirectory());

            fileModel.setLastModified(FileUtil.getFormatFileDate(child.lastModified()));
            fileModel.setLength(child.isDirectory() ? "" : FileUtil.getFileSize(child.length()));
            fileModel.setOriginalLength(child.isDirectory() ? 0 : child.length());
            // The child count comes from a second listFiles call on each directory child.
            fileModel.setChildCount(child.isDirectory() ? child.listFiles().length : 0);
            result.add(fileModel);
            if (isAll && child.isDirectory()) {
                result.addAll(getDocumentFile(context, childPath, grantedUri, true));
            }
        }

        return result;
    }

    public static List<FileBean> getDocumentFile(Context context, DocumentFile documentFile) {
        List<FileBean> result = new ArrayList<>();
        if (documentFile.exists()) {
            // Turns the document URI path back into a filesystem path:
            // "/tree/primary:Android/data/document/primary:Android/data/pkg/x" becomes
            // "/storage/emulated/0/Android/data/pkg/x". Paths without that exact tree prefix keep
            // the raw URI path.
            String path = documentFile.getUri().getPath().replace("/tree/primary:Android/data/document/primary:", "/storage/emulated/0/");
            FileBean fileModel = new FileBean();
            fileModel.setName(documentFile.getName());
            fileModel.setPath(path);
            fileModel.setIsFile(documentFile.isFile());
            fileModel.setIsDirectory(documentFile.isDirectory());

            fileModel.setLastModified(FileUtil.getFormatFileDate(documentFile.lastModified()));
            fileModel.setLength(documentFile.isDirectory() ? "" : FileUtil.getFileSize(documentFile.length()));
            fileModel.setOriginalLength(documentFile.isDirectory() ? 0 : documentFile.length());
            fileModel.setChildCount(documentFile.isDirectory() ? AndroidDataUtil.getAndroidDataChildrenCount(context, path) : 0);
            result.add(fileModel);
        }
        // Each child is handled by a recursive call that first adds its own entry, giving a
        // depth-first listing that includes the starting document.
        if (documentFile.isDirectory()) {
            DocumentFile[] children = documentFile.listFiles();

            if (children != null && children.length > 0) {
                for (DocumentFile child : children) {
                    result.addAll(getDocumentFile(context, child));
                }
            }
        }
        return result;
    }

    /**
     * 复制 文夹
     * 如果存在   then {overwrite=true, 覆盖，overwrite=false 不覆}
     * 不存在    then 创建
     *
     * @param context 上下文
     * @param from
     * @param to            目标目录
     */
    public static ArrayList<String> copyDocumentDirectory(Context context, String from, String to, boolean overwrite) {
        // Collects, in order, each created directory path and each copied file path, with null for
        // anything that failed. A target directory that already existed adds nothing.
        ArrayList<String> result = new ArrayList<>();
        boolean isToAndroidData = containsAndroidData(context, to);
        if (isToAndroidData) {
            int dirResult = 0;

            // On Android 13 and later the target is built under the granted tree URI; otherwise it
            // is built from changeToUri. Result code 2, meaning the folder already exists, adds no
            // entry.
            if (VersionTool.isAndroid13()) {
                dirResult = mkDocumentDirs(context, to, existsPermission(context, to));
                if (dirResult == 1) {//已创建
                    result.add(to);
                } else if (dirResult == 0) {//失败
                    result.add(null);
                }
            } else {
                dirResult = mkDocumentDirs(context, to);
                if (dirResult == 1) {//已创建
                    result.add(to);
                } else if (dirResult == 0) {//失败
                    result.add(null);
                }
            }

        } else {
            // mkdirs also creates missing intermediate folders, unlike the document branch, which
            // creates only the last segment.
            File targetDir = new File(to);
            if (!targetDir.exists()) {
                if (targetDir.mkdirs()) {
                    result.add(to);
                } else result.add(null);
            }
        }

        boolean isFromAndroidData = containsAndroidData(context, from);
        if (isFromAndroidData) {
            DocumentFile fromTreeUri = null;
            if (VersionTool.isAndroid13()) {
                fromTreeUri = getDocumentFileDir(context, from);
            } else {
                fromTreeUri = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(from)));
            }
            DocumentFile[] children = fromTreeUri.listFiles();
            for (DocumentFile child : children) {
                if (child.isDirectory()) {
                    String childUriPath = child.getUri().getPath();
                    // 18 is the length of "/document/primary:", so the substring is the
                    // storage-relative path. For example,
                    // ".../document/primary:Android/data/pkg/sub" gives
                    // "/storage/emulated/0/Android/data/pkg/sub", which the recursive call can
                    // resolve again by path.
                    String childPath = "/storage/emulated/0/" + childUriPath.substring(childUriPath.lastIndexOf("/document/primary:") + 18);
                    result.addAll(copyDocumentDirectory(context, childPath, to + "/" + child.getName(), overwrite));
                } else {
                    result.add(copyDocumentFile(context, child, to, overwrite));
                }

            }
        } else {
            File fromDir = new File(from);
            for (File child : fromDir.listFiles()) {
                String path = child.getPath();
                if (child.isDirectory()) {
                    // Each subfolder recurses with a matching subfolder under "to", so the source
                    // layout is mirrored. Files are copied straight into "to".
                    result.addAll(copyDocumentDirectory(context, path, to + "/" + child.getName(), overwrite));
                } else {
                    result.add(copyDocumentFile(context, path, to, overwrite));
                }
            }
        }
        return result;
    }

    /**
     * 复制文件
     * 如果存在则  then {overwrite=true, 覆盖，overwrite=false 创建副本}
     * 不存在   then 创建
     *
     * @param context
     * @param fromFile
     * @param to
     */
    public static String copyDocumentFile(Context context, DocumentFile fromFile, String to, boolean overwrite) {
        // Returns the written path, or null when the URI has no authority or any step throws.
        // Exceptions are swallowed, and outFilePath is set only after writeStream returns.
        String outFilePath = null;

        Uri fromUri = fromFile.getUri();
        String fileName = "";
        if (fromUri.getAuthority() != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(fromUri);
                fileName = fromFile.getName();

                boolean isToAndroidData = containsAndroidData(context, to);
                if (isToAndroidData) {
                    // For an Android/data target, the reported path joins "to" with the name of
                    // the created document. That name can differ from fileName when a numbered
                    // copy name such as "a（1）" was chosen.
                    DocumentFile outputFile = getOutputFile(context, fileName, to, overwrite);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(outputFile.getUri());
                    writeStream(inputStream, outputStream);
                    outFilePath = to + "/" + outputFile.getName();
                } else {
                    File outputFile = getOutputFile(fileName, to, overwrite);
                    OutputStream outputStream = new FileOutputStream(outputFile);

                    writeStream(inputStream, outputStream);
                    outFilePath = outputFile.getPath();


                }
            } catch (Exception e) {
            } finally {
                // The input stream is closed here; writeStream has already closed the output
                // stream.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return outFilePath;
    }

    //复制文件
    public static String copyDocumentFile(Context context, String from, String to, boolean overwrite) {
        // Copies by path and returns the written path or null. The source URI is a document URI
        // for another app's Android/data, a FileProvider URI with authority "<package>.provider"
        // on API 24 and up, and a file URI below that.
        String outFilePath = null;

        Uri fromUri = null;
        String fileName = "";
        boolean isFromAndroidData = containsAndroidData(context, from);
        if (isFromAndroidData) {
            DocumentFile fromTreeUri;
            if (VersionTool.isAndroid13()) {
                fromTreeUri = getDocumentFileDir(context, from);
            } else {
                fromTreeUri = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(from)));
            }
            fromUri = fromTreeUri.getUri();
            // The output name is the source document's display name.
            fileName = fromTreeUri.getName();
        } else {
            File fromFile = new File(from);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fromUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fromFile);
            } else {
                fromUri = Uri.fromFile(fromFile);
            }
            fileName = fromFile.getName();
        }

        // Only URIs with an authority are copied; any other URI skips the copy and returns null.
        if (fromUri.getAuthority() != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(fromUri);


                boolean isToAndroidData = containsAndroidData(context, to);
                if (isToAndroidData) {
                    DocumentFile outputFile = getOutputFile(context, fileName, to, overwrite);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(outputFile.getUri());
                    writeStream(inputStream, outputStream);
                    outFilePath = to + "/" + outputFile.getName();
                } else {
                    File outputFile = getOutputFile(fileName, to, overwrite);
                    OutputStream outputStream = new FileOutputStream(outputFile);

                    writeStream(inputStream, outputStream);
                    outFilePath = outputFile.getPath();


                }
            } catch (Exception e) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return outFilePath;
    }

    //复制文件
    public static String copyDocumentFile(Context context, String from, String to, String newName, boolean overwrite) {
        String outFilePath = null;

        Uri fromUri = null;
        String fileName = "";
        boolean isFromAndroidData = containsAndroidData(context, from);
        if (isFromAndroidData) {
            DocumentFile fromTreeUri;
            if (VersionTool.isAndroid13()) {
                fromTreeUri = getDocumentFileDir(context, from);
            } else {
                fromTreeUri = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(from)));
            }
            fromUri = fromTreeUri.getUri();
            // FileUtils.getFileType is assumed to return the extension without its dot, because a
            // dot is added here.
            fileName = newName + "." + FileUtils.getFileType(fromTreeUri.getName());
        } else {
            File fromFile = new File(from);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fromUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fromFile);
            } else {
                fromUri = Uri.fromFile(fromFile);
            }
            fileName = newName + "." + FileUtils.getFileType(fromFile.getName());
        }

        if (fromUri.getAuthority() != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getContentResolver().openInputStream(fromUri);


                boolean isToAndroidData = containsAndroidData(context, to);
                if (isToAndroidData) {
                    DocumentFile outputFile = getOutputFile(context, fileName, to, overwrite);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(outputFile.getUri());
                    writeStream(inputStream, outputStream);
                    outFilePath = to + "/" + outputFile.getName();
                } else {
                    File outputFile = getOutputFile(fileName, to, overwrite);
                    OutputStream outputStream = new FileOutputStream(outputFile);

                    writeStream(inputStream, outputStream);
                    outFilePath = outputFile.getPath();


                }
            } catch (Exception e) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return outFilePath;
    }


    /**
     * Resolves a target name in targetDir following the overwrite rule, then creates a new empty
     * document there and returns it for writing. The document is looked up through the granted
     * tree URI on Android 13 and later, and through changeToUri otherwise.
     */
    private static DocumentFile getOutputFile(Context context, String name, String targetDir, boolean overwrite) {
        int num = 0;

        DocumentFile newFile;

        DocumentFile targetDirectory;

        String dir = targetDir + "/" + name;
        if (VersionTool.isAndroid13()) {
            newFile = getDocumentFileDir(context, dir);
        } else {
            newFile = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(dir)));
        }
        // With overwrite the existing document is deleted; if that fails the loop stops and the
        // provider picks the name. Without overwrite each pass tries "name（1）.ext", "name（2）.ext"
        // and so on until a free name is found.
        while (newFile.exists()) {
            if (overwrite) {
                if (!newFile.delete()) break;
            } else {
                num++;
                // The suffix uses full-width parentheses, so copies are named like "a（1）.txt", not
                // "a(1).txt".
                String newName = targetDir + "/" + FileUtils.getFileName(name) + "（" + num + "）" + "." + FileUtils.getFileType(name);
                if (VersionTool.isAndroid13()) {
                    newFile = getDocumentFileDir(context, newName);
                } else {
                    newFile = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(newName)));
                }
            }
        }
        // The parent folder is looked up separately because createFile must be called on the
        // directory, not on the checked name.
        if (VersionTool.isAndroid13()) {
            targetDirectory = getDocumentFileDir(context, targetDir);
        } else {
            targetDirectory = DocumentFile.fromTreeUri(context, Uri.parse(DocumentUtil.changeToUri(targetDir)));
        }
        // num counts the taken names, so "a.txt" with "a（1）.txt" also taken ends at num 2, and the
        // name becomes "a（2）.txt".
        if (num > 0) {
            name = FileUtils.getFileName(name) + "（" + num + "）" + "." + FileUtils.getFileType(name);
        }

        if (name.contains(".") && !name.startsWith(".")) {
            newFile = targetDirectory.createFile(FileUtils.getMimeType(FileUtils.getFileType(name)), FileUtils.getFileName(name));
        } else {
            newFile = targetDirectory.createFile("*/*", name);
        }
        return newFile;
    }

    /**
     * Returns the File to write without creating it; the caller's FileOutputStream creates or
     * truncates it. For example, with "a.txt" and "a（1）.txt" present and overwrite false, this
     * returns "a（2）.txt".
     */
    static File getOutputFile(String name, String targetDir, boolean overwrite) {
        File newFile = new File(targetDir, name);
        int num = 0;
        // Same collision rule as the document variant: overwrite deletes the existing file (one
        // that can't be deleted is written over, or fails to open), otherwise a numbered "（n）"
        // copy name is tried until none exists.
        while (newFile.exists()) {
            if (overwrite) {
                if (!newFile.delete()) break;
            } else {
                num++;
                newFile = new File(targetDir, FileUtils.getFileName(name) + "（" + num + "）" + "." + FileUtils.getFileType(name));
            }
        }
        return newFile;
    }

    /**
     * The output stream is always closed here; with a null input nothing is written.
     */
    static void writeStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            if (inputStream != null) {
                // Copies in 8192-byte chunks until read returns -1 at end of stream. The input
                // stream is not closed here; callers close it in their own finally blocks.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes files directly and folders depth-first, children before their parent. It returns
     * false at the first child that fails, leaving that folder and its remaining children in
     * place.
     */
    public static boolean deleteDocumentFile(DocumentFile documentFile) {
        boolean result = false;
        if (documentFile.isFile()) {
            result = documentFile.delete();
        } else {
            // Anything not reported as a file is treated as a folder, so a missing document also
            // reaches this branch.
            DocumentFile[] children = documentFile.listFiles();
            if (children != null && children.length > 0) {
                for (DocumentFile child : children) {
                    boolean deleted = deleteDocumentFile(child);
                    if (deleted) {
                        result = true;
                    } else return false;
                }

                result = documentFile.delete();
            } else {
                if (documentFile.exists()) {
                    result = documentFile.delete();
                } else {
                    result = true;
                }
            }
        }

        return result;
    }
}
