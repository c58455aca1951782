/*
 * Exposes file-system operations to a JavaScript page, with each one answered through a callback
 * as a JSON object whose "code" is 0 for success, 1 for failure and, in several methods, 2 when
 * the path does not exist. The operations cover listing, reading, creating, renaming, copying,
 * moving and deleting files, zip archive edits, opening and sharing files with other apps, Base64
 * conversion and storage-path lookup. Operations that touch Android/data or Android/obb may first
 * need a folder grant from a system picker. In that case the method stores its options and
 * callback in fields, starts the picker and returns without answering. onActivityResult then
 * persists the grant and calls the same method again with the stored values, so only one such
 * request can be pending at a time.
 */
package com.talrabex.uniplugin_file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.ArrayMap;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrabex.uniplugin_file.bean.FileBean;
import com.talrabex.uniplugin_file.bean.ShareAppBean;
import com.talrabex.uniplugin_file.tools.FileTools;
import com.talrabex.uniplugin_file.tools.PermissionsTools;
import com.talrabex.uniplugin_file.tools.UriTools;
import com.talrabex.uniplugin_file.tools.VersionTool;
import com.talrabex.uniplugin_file.utils.AndroidDataUtil;
import com.talrabex.uniplugin_file.utils.DocumentUtil;
import com.talrabex.uniplugin_file.utils.FileUtil;
import com.talrabex.uniplugin_file.utils.FileUtils;
import com.talrabex.uniplugin_file.utils.ReadUDiskUtil;
import com.talrabex.uniplugin_file.utils.UriUtils;
import com.talrabex.uniplugin_file.utils.zip4jUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FileModule extends UniModule {
    // 获取Android/data文件夹权限
    public static final int REQUEST_CODE_FOR_ANDROID_DATA = 11011;
    /**
     * Request code for the folder picker opened by openDirectoryBySAF. Its branch in
     * onActivityResult only persists the chosen tree and never calls a callback, because
     * openDirectoryBySAF has already answered.
     */
    public static final int REQUEST_CODE_FOR_ANDROID_DATA_SUB = 11012;
    /**
     * The four codes from here to REQUEST_CODE_FOR_ANDROID_DATA_SUB_READ each name the method that
     * onActivityResult replays once the grant succeeds: list, copy, delete and read. They must
     * stay distinct from each other and from the other request codes, or a result would be sent to
     * the wrong branch.
     */
    public static final int REQUEST_CODE_FOR_ANDROID_DATA_SUB_GET = 1101201;
    public static final int REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY = 1101202;
    public static final int REQUEST_CODE_FOR_ANDROID_DATA_SUB_DELETE = 1101203;
    public static final int REQUEST_CODE_FOR_ANDROID_DATA_SUB_READ = 1101204;
    // 获取管理全部文件权限
    public static final int REQUEST_CODE_FOR_FILE_MANAGE = 41011;
    public static final int REQUEST_CODE_FOR_FILE_OPEN = 31011;
    public static final int REQUEST_CODE_FOR_FILE_SHARE = 21011;
    // 操作成功的结果码
    public static final int RESULT_OK = Activity.RESULT_OK;
    /**
     * Options of the call that is waiting on a permission page, kept so onActivityResult can
     * replay that call. Each new pending request overwrites it.
     */
    private JSONObject options;
    /**
     * Callback waiting for the outcome of a permission page or a replayed call. It is shared by
     * every deferred path, so a second request started before the first returns takes over this
     * slot, and only the later caller is answered.
     */
    private JSCallback jsCallback;

    /**
     * Reports {hasPermission: true} at once when DocumentUtil.isGrant already holds. Otherwise it
     * starts DocumentUtil.startForRoot and leaves the answer to the REQUEST_CODE_FOR_ANDROID_DATA
     * branch of onActivityResult, which reports whether the user returned RESULT_OK.
     */
    @JSMethod(uiThread = true)
    public void checkAndroidDataPermission(JSCallback callback) {

        if (!DocumentUtil.isGrant(getContext())) {
            // The callback must be stored before the page is started, because onActivityResult
            // reads jsCallback and has no other way to reach this caller.
            jsCallback = callback;
            DocumentUtil.startForRoot((Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA);
            return;
        }
        // 响应
        JSONObject result = new JSONObject();
        result.put("hasPermission", true);
        callback.invoke(result);
    }

    /**
     * Checks for a stored grant that covers the URI built from options.path, and asks for one when
     * none is found. The answer has the same {hasPermission} shape as checkAndroidDataPermission.
     */
    @JSMethod(uiThread = true)
    public void checkAndroidDataSubPermission(JSONObject options, JSCallback callback) {

        Uri uri = UriTools.path2Uri(options.getString("path"),false);
        String path = PermissionsTools.existsGrantedUriPermission(uri,(Activity)getContext());
        // existsGrantedUriPermission returns null when no persisted grant matches. Any non-null
        // string counts as granted, and its value is not used here.
        if (path==null) {
            jsCallback = callback;
            // The page is started under REQUEST_CODE_FOR_ANDROID_DATA, not a SUB code, so the
            // reply goes through the generic branch that persists the grant and reports
            // hasPermission, without replaying anything.
            PermissionsTools.goApplyUriPermissionPage(uri,(Activity)getContext(),REQUEST_CODE_FOR_ANDROID_DATA);
            return;
        }
        // 响应
        JSONObject result = new JSONObject();
        result.put("hasPermission", true);
        callback.invoke(result);
    }

    /**
     * Asks for the all-files-access setting. Only Android 11 (R) and later have this setting. On
     * older versions, or when access is already granted, the method answers {hasPermission: true}
     * straight away.
     */
    @JSMethod(uiThread = true)
// 只对Android11以上有效
    public void getFileManagePermission(JSCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // The "package:" data URI makes the settings screen open on this app's own entry
                // rather than on the list of all apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getContext().getPackageName());
                intent.setData(uri);
                jsCallback = callback;
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_FOR_FILE_MANAGE);
                return;
            }
        }
        JSONObject result = new JSONObject();
        result.put("hasPermission", true);
        callback.invoke(result);
    }

    /**
     * Single entry point for every page this module starts with startActivityForResult. It
     * dispatches on requestCode, and request codes it does not recognise fall through with no
     * effect and no callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Answers calls from checkAndroidDataPermission, checkAndroidDataSubPermission and
        // getFileManagePermission that were deferred. All three stored their callback in
        // jsCallback before starting the page.
        if (requestCode == REQUEST_CODE_FOR_ANDROID_DATA) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    // Asking for both read and write keeps the tree grant across app restarts.
                    // Later calls to DocumentUtil.isGrant or
                    // PermissionsTools.existsGrantedUriPermission can then find it without
                    // prompting again.
                    getContext().getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            // 响应
            JSONObject result = new JSONObject();
            // The reported value depends only on resultCode, so a RESULT_OK with a null URI is
            // still reported as true even though nothing was persisted.
            result.put("hasPermission", resultCode == RESULT_OK);
            jsCallback.invoke(result);

        } else if (requestCode == REQUEST_CODE_FOR_FILE_MANAGE) {
            // 设置页不返回RESULT_OK，以授权状态为准
            JSONObject result = new JSONObject();
            result.put("hasPermission", Environment.isExternalStorageManager());
            jsCallback.invoke(result);
        } else if (requestCode == REQUEST_CODE_FOR_ANDROID_DATA_SUB_GET) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    getContext().getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // The replay runs here on whatever thread delivers the activity result. It does
                // not go through the bridge's uiThread = false dispatch that a direct call from JS
                // would use.
                getFileListAdvanced(options, jsCallback);
            } else {
                invokeNoPermission();
            }
        } else if (requestCode == REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    getContext().getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                copyFileAdvanced(options,jsCallback);
            } else {
                invokeNoPermission();
            }
        } else if (requestCode == REQUEST_CODE_FOR_ANDROID_DATA_SUB_DELETE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    getContext().getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                deleteFileAdvanced(options, jsCallback);
            } else {
                invokeNoPermission();
            }
        }else if (requestCode == REQUEST_CODE_FOR_ANDROID_DATA_SUB_READ) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                if (uri != null) {
                    getContext().getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                readFileAdvanced(options, jsCallback);
            } else {
                invokeNoPermission();
            }
        } else if (requestCode == REQUEST_CODE_FOR_ANDROID_DATA_SUB) {
            // openDirectoryBySAF选中的目录，持久化其权限
            if (resultCode == RESULT_OK && data.getData() != null) {
                getContext().getContentResolver().takePersistableUriPermission(
                        data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    // 用户拒绝授权时响应，不再重新打开授权页
    private void invokeNoPermission() {
        // This reply uses the code/message shape of the file operations instead of hasPermission,
        // because it ends one of those operations.
        JSONObject result = new JSONObject();
        result.put("code", 1);
        result.put("message", "未获得权限");
        jsCallback.invoke(result);
    }

    /**
     * Reads a text file and returns either one string or a list of lines. For paths under
     * Android/data it first checks for a grant and may defer to
     * REQUEST_CODE_FOR_ANDROID_DATA_SUB_READ. With VersionTool.isAndroid13 it needs a per-package
     * tree grant, and otherwise the root grant from DocumentUtil.
     */
    @JSMethod(uiThread = false)
    public void readFileAdvanced(JSONObject options,JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("path");
            // 如果是Android/data目录，则进行特殊处理
            if ((UriUtils.containsAndroidData(getContext(),path))) {
                if(VersionTool.isAndroid13()) {
                    // The package folder is taken from the path. For example,
                    // "/storage/emulated/0/Android/data/pkg.demo/files/a.txt" leaves
                    // "pkg.demo/files/a.txt", and element [0] of the split gives "pkg.demo". The
                    // grant is therefore asked for ".../Android/data/pkg.demo", not for the exact
                    // file.
                    String relPath = path.replaceFirst("/storage/emulated/0/Android/data/", "");
                    Uri uri = UriTools.path2Uri("/storage/emulated/0/Android/data/"
                                    + relPath.split("/")[0],
                            false);
                    String grantedUri = PermissionsTools.existsGrantedUriPermission(uri, (Activity)getContext());
                    if (grantedUri == null) {
                        PermissionsTools.goApplyUriPermissionPage(uri, (Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_READ);
                        // Storing after startActivity is enough, because the result is delivered
                        // later through onActivityResult and not during this call. These fields
                        // feed the replay of this same method.
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                }else{
                    if (!DocumentUtil.isGrant(getContext())){
                        DocumentUtil.startForRoot((Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_READ);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                }
            }
            // A missing "type" or "returnType" counts as 0. Type 1 reads a count of rows, type 2
            // reads a range of lines, and any other value reads the whole file. returnType 1
            // returns an ArrayList of lines, and any other value returns one String.
            int type = 0;
            if (options.containsKey("type")) type = options.getIntValue("type");
            int returnType = 0;
            if (options.containsKey("returnType")) returnType = options.getIntValue("returnType");
            if (type == 1) {
                // A missing "row" defaults to 1, so type 1 without a row count asks FileUtil for a
                // single row.
                Integer row = 1;
                if (options.containsKey("row")) row = options.getInteger("row");
                if (returnType == 1) {
                    ArrayList<String> content = FileUtil.listFileByRow(getContext(),path, row);
                    result.put("code", 0);
                    result.put("message", "读取成功");
                    result.put("data", content);
                }else{
                    String content = FileUtil.listFileStringByRow(getContext(),path, row);
                    result.put("code", 0);
                    result.put("message", "读取成功");
                    result.put("data", content);
                }
            } else if (type == 2) {
                // A missing range defaults to startLine 1 and endLine 2. A caller that sends only
                // startLine 5 still gets endLine 2, and the result for that inverted range depends
                // on FileUtil.
                Integer startLine = 1;
                if (options.containsKey("startLine")) startLine = options.getInteger("startLine");
                Integer endLine = 2;
                if (options.containsKey("endLine")) endLine = options.getInteger("endLine");
                if (returnType == 1) {
                    ArrayList<String> content = FileUtil.listFileByRegionRow(getContext(),path, startLine, endLine);
                    result.put("code", 0);
                    result.put("message", "读取成功");
                    result.put("data", content);
                }else{
                    String content = FileUtil.listFileStringByRegionRow(getContext(),path, startLine, endLine);
                    result.put("code", 0);
                    result.put("message", "读取成功");
                    result.put("data", content);
                }
            } else {
                if (returnType == 1) {
                    ArrayList<String> content = FileUtil.listFile(getContext(),path);
                    result.put("code", 0);
                    result.put("message", "读取成功");
                    result.put("data", content);
                }else{
                    String content = FileUtil.listFileString(getContext(),path);
                    result.put("code", 0);
                    result.put("message", "读取成功");
                    result.put("data", content);
                }
            }

        } catch (Exception e) {
            // Any failure, including a null path reaching FileUtil, is reported as code 1 with the
            // exception text and no "data" key.
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "读取失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Creates a directory and any missing parents with mkdirs. The reply is code 0 when it is
     * created, 1 when mkdirs returns false, and 2 when something already exists at that path.
     */
    @JSMethod(uiThread = false)
    public void createDirectory(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String dirPath = options.getString("dirPath");
            // 创建一个新文件夹。如果文件夹已存在则创建失败。
            File directory = new File(dirPath);

            // exists() is also true for an ordinary file, so a file sitting at dirPath is reported
            // as code 2 "目录已存在" even though no directory exists there.
            if (!directory.exists()) {
                boolean isSuccess = directory.mkdirs();

                result.put("code", isSuccess ? 0 : 1);
                result.put("message", isSuccess ? "目录创建成功" : "目录创建失败");
            } else {
                result.put("code", 2);
                result.put("message", "目录已存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "目录创建失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Writes a list of strings, one per line, into dirPath/fileName.txt. The directory is created
     * first when it is missing, and "append" chooses between extending the file and replacing it.
     */
    @JSMethod(uiThread = false)
    public void createTxtFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String dirPath = options.getString("dirPath");
            String fileName = options.getString("fileName");
            JSONArray data = null;
            // "messages" is optional. Without it the FileWriter still opens: the file is created
            // empty, or truncated when append is false, and left unchanged when append is true.
            if (options.containsKey("messages")) data = options.getJSONArray("messages");
            String[] messages = null;
            if (data != null) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    list.add(data.getString(i));
                }
                messages = list.toArray(new String[list.size()]);
            }
            // getBooleanValue returns false for a missing key, so the default is to replace the
            // file's contents.
            boolean append = options.getBooleanValue("append");
            // 目录不存在时先创建
            File directory = new File(dirPath);
            if (!directory.exists()) directory.mkdirs();
            // ".txt" is always added. dirPath "/sdcard/logs" with fileName "run" gives
            // "/sdcard/logs/run.txt", while fileName "run.txt" would give "run.txt.txt".
            String newPath = directory + File.separator + fileName + ".txt";
            try (FileWriter fileWriter = new FileWriter(newPath, append)) {
                // 换行写入每行数据
                if (messages != null) {
                    for (String message : messages) {
                        // Each message gets its own "\n", so two messages produce two lines plus a
                        // trailing newline. A null array element is written as the text "null".
                        fileWriter.write(message + "\n");
                    }
                }
            }

            result.put("code", 0);
            result.put("message", "文件创建成功");

        } catch (IOException e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "文件创建失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Lists the entries of a directory one level deep, using plain File access and
     * UriUtils.getFileBean. When path is a file, its parent directory is listed instead.
     */
    @JSMethod(uiThread = false)
    public void getFileList(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("path");
            File file = new File(path);
            if (file.exists()) {
                File[] array;
                if (file.isDirectory()) {
                    array = file.listFiles();
                } else {
                    // For a file, the result is its siblings, and the file itself is among them. A
                    // path with no parent makes requireNonNull throw, and the catch below reports
                    // that as code 1.
                    array = Objects.requireNonNull(file.getParentFile()).listFiles();
                }
                List<FileBean> data = new ArrayList<>();
                // listFiles returns null when the directory cannot be read. That case falls
                // through to code 0 with an empty list, which is the same reply as for an empty
                // directory.
                if (array != null) {
                    for (File value : array) {
                        data.add(UriUtils.getFileBean(value));
                    }
                }

                result.put("code", 0);
                result.put("message", "读取成功");
                result.put("data", data);
            } else {
                result.put("code", 2);
                result.put("message", "目录或文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "读取失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Lists a directory and picks an access route by version and location. With
     * VersionTool.isAndroid13 it lists the Android/data or Android/obb roots by package name,
     * reads other apps' folders through a per-package tree grant, and reads everything else with
     * File. Without it, Android/data goes through DocumentFile or AndroidDataUtil, and everything
     * else through File. With "deep", the whole tree is flattened into one list.
     */
    @JSMethod(uiThread = false)
    public void getFileListAdvanced(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        // path and deep are read outside the try. A null options object would throw here, before
        // any result or callback.
        String path = options.getString("path");
        boolean deep = false;
        if (options.containsKey("deep")) deep = options.getBooleanValue("deep");
        try {
            // 安卓13及以上只能操作自身的目录，其他目录都得使用SAF
            if (VersionTool.isAndroid13()) {
                // 是否不是自身的目录
                boolean isOtherAppData = !(path.contains(
                        Environment.getExternalStorageDirectory().getPath() +
                                "/Android/data/" + getContext().getPackageName()));
                // 如果是请求的Android/data或Android/obb
                if (FileTools.PATH_ANDROID_DATA.equals(path) ||
                        FileTools.PATH_ANDROID_OBB.equals(path)) {
                    // The Android/data and Android/obb roots cannot be listed directly here.
                    // Candidate package names come from UriTools, and only those with an existing
                    // folder under path are kept. If none exist, the reply is code 1 with an empty
                    // list.
                    List<String> pathNames = UriTools.getAndroidDataPackageNames(getContext());
                    List<FileBean> data = new ArrayList<>();
                    for (int i = 0; i < pathNames.size(); i++) {
                        File file = new File(path, pathNames.get(i));
                        if (file.exists()) {
                            data.add(UriUtils.getFileBean(getContext(), file));
                        }
                    }
                    if (!data.isEmpty()) {
                        result.put("code", 0);
                        result.put("message", "读取成功");
                        result.put("data", data);
                    } else {
                        result.put("code", 1);
                        result.put("message", "读取失败：无法读取到数据");
                        result.put("data", data);
                    }
                    // 如果是Android/data目录或Android/obb，则进行特殊权限动态申请
                } else if (((FileTools.underAndroidDataUseUri(path) && isOtherAppData)) ||
                        FileTools.underAndroidObbUseUri(path)) {

                    // The root must match the branch that was taken. For example,
                    // "/storage/emulated/0/Android/obb/pkg.demo/x" uses the obb root, so relPath
                    // starts with "pkg.demo" and the grant is asked for that package's obb folder.
                    String root = FileTools.underAndroidObbUseUri(path)
                            ? "/storage/emulated/0/Android/obb/" : "/storage/emulated/0/Android/data/";
                    String relPath = path.replaceFirst(root, "");
                    Uri uri = UriTools.path2Uri(root
                                    + relPath.split("/")[0],
                            false);

                    String grantedUri = PermissionsTools.existsGrantedUriPermission(uri, (Activity)getContext());
                    if (grantedUri == null) {
                        PermissionsTools.goApplyUriPermissionPage(uri, (Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_GET);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }


                    // The granted tree URI is passed along so UriUtils can resolve path inside the
                    // tree the user chose. An empty result is reported as code 1, not as an empty
                    // success.
                    List<FileBean> data = UriUtils.getDocumentFile(getContext(), path, grantedUri, deep);

                    if (!data.isEmpty()) {
                        result.put("code", 0);
                        result.put("message", "读取成功");
                        result.put("data", data);
                    } else {
                        result.put("code", 1);
                        result.put("message", "读取失败：无法读取到数据");
                        result.put("data", data);
                    }
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        File[] array;
                        if (file.isDirectory()) {
                            array = file.listFiles();
                        } else {
                            array = Objects.requireNonNull(file.getParentFile()).listFiles();
                        }

                        if (deep) {
                            List<FileBean> data = new ArrayList<>();
                            // If listFiles returns null, the for-each throws a
                            // NullPointerException, and the outer catch turns it into code 1. In
                            // this method an empty directory is also code 1, whereas getFileList
                            // returns code 0 for it.
                            for (File value : array) {
                                // UriUtils.getFile returns a list for each entry, so a
                                // subdirectory adds its whole subtree as one flat run of entries.
                                data.addAll(UriUtils.getFile(value));
                            }
                            if (!data.isEmpty()) {
                                result.put("code", 0);
                                result.put("message", "读取成功");
                                result.put("data", data);
                            } else {
                                result.put("code", 1);
                                result.put("message", "读取失败：无法读取到数据");
                                result.put("data", data);
                            }
                        } else {
                            List<FileBean> data = new ArrayList<>();
                            for (File value : array) {
                                data.add(UriUtils.getFileBean(value));
                            }
                            if (!data.isEmpty()) {
                                result.put("code", 0);
                                result.put("message", "读取成功");
                                result.put("data", data);
                            } else {
                                result.put("code", 1);
                                result.put("message", "读取失败：无法读取到数据");
                                result.put("data", data);
                            }
                        }
                    } else {
                        result.put("code", 2);
                        result.put("message", "目录或文件不存在");
                    }

                }
            } else {
                // Without VersionTool.isAndroid13, Android/data paths are read through
                // DocumentUtil's tree URI when deep is set, or through AndroidDataUtil when it is
                // not. No permission is requested on this route.
                if (UriUtils.containsAndroidData(getContext(), path)) {
                    if (deep) {
                        DocumentFile fromTree = DocumentFile.fromTreeUri(getContext(),
                                Uri.parse(DocumentUtil.changeToUri(path)));
                        if (fromTree.exists()) {
                            DocumentFile[] array;
                            if (fromTree.isDirectory()) {
                                array = fromTree.listFiles();
                            } else {
                                array = Objects.requireNonNull(fromTree.getParentFile()).listFiles();
                            }

                            List<FileBean> data = new ArrayList<>();
                            for (DocumentFile documentFile : array) {
                                // This overload takes a DocumentFile and returns a list, so each
                                // entry can add several items when it is a directory. That matches
                                // the "deep" meaning of this branch.
                                data.addAll(UriUtils.getDocumentFile(getContext(), documentFile));
                            }
                            if (!data.isEmpty()) {
                                result.put("code", 0);
                                result.put("message", "读取成功");
                                result.put("data", data);
                            } else {
                                result.put("code", 1);
                                result.put("message", "读取失败：无法读取到数据");
                                result.put("data", data);
                            }
                        } else {
                            result.put("code", 2);
                            result.put("message", "目录或文件不存在");
                        }
                    } else {
                        // 如果是Android等私有目录（和SD卡等公有目录有区别），需要特殊处理
                        List<FileBean> data = new ArrayList<>();
                        // AndroidDataUtil.getAndroidData produces the File entries, and they are
                        // converted with the Context-taking getFileBean overload. The plain-path
                        // branches below use the overload without Context.
                        for (File file : AndroidDataUtil.getAndroidData(getContext(), path)) {
                            data.add(UriUtils.getFileBean(getContext(), file));
                        }

                        if (!data.isEmpty()) {
                            result.put("code", 0);
                            result.put("message", "读取成功");
                            result.put("data", data);
                        } else {
                            result.put("code", 1);
                            result.put("message", "读取失败：无法读取到数据");
                            result.put("data", data);
                        }
                    }

                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        File[] array;
                        if (file.isDirectory()) {
                            array = file.listFiles();
                        } else {
                            array = Objects.requireNonNull(file.getParentFile()).listFiles();
                        }
                        if (deep) {
                            List<FileBean> data = new ArrayList<>();
                            for (File value : array) {
                                data.addAll(UriUtils.getFile(value));
                            }
                            if (!data.isEmpty()) {
                                result.put("code", 0);
                                result.put("message", "读取成功");
                                result.put("data", data);
                            } else {
                                result.put("code", 1);
                                result.put("message", "读取失败：无法读取到数据");
                                result.put("data", data);
                            }
                        } else {

                            List<FileBean> data = new ArrayList<>();
                            for (File value : array) {
                                data.add(UriUtils.getFileBean(value));
                            }
                            if (!data.isEmpty()) {
                                result.put("code", 0);
                                result.put("message", "读取成功");
                                result.put("data", data);
                            } else {
                                result.put("code", 1);
                                result.put("message", "读取失败：无法读取到数据");
                                result.put("data", data);
                            }
                        }
                    } else {
                        result.put("code", 2);
                        result.put("message", "目录或文件不存在");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "读取失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Renames or moves one path with File.renameTo. A false return becomes code 1, a missing
     * source becomes code 2, and no parent directories are created for newPath.
     */
    @JSMethod(uiThread = false)
    public void renameFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String oldPath = options.getString("oldPath");
            String newPath = options.getString("newPath");
            File old = new File(oldPath);
            File now = new File(newPath);
            if (old.exists()) {
                boolean isSuccess = old.renameTo(now);

                result.put("code", isSuccess ? 0 : 1);
                result.put("message", isSuccess ? "重命名成功" : "重命名失败");
            } else {
                result.put("code", 2);
                result.put("message", "目录或文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "重命名失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Copies a file or directory with FileUtils. The destination directory is created if missing,
     * and the copy can be renamed. "returnPath" chooses between a list of the created paths and
     * the FileUtils result object passed through as is.
     */
    @JSMethod(uiThread = false)
    public void copyFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String fromPath = options.getString("fromPath");
            String toPath = options.getString("toPath");
            String rename = null;
            if (options.containsKey("rename")) rename = options.getString("rename");
            boolean overwrite = false;
            if (options.containsKey("overwrite")) overwrite = options.getBooleanValue("overwrite");
            boolean returnNewPath = false;
            if (options.containsKey("returnPath")) returnNewPath = options.getBooleanValue("returnPath");
            // Only one trailing slash is removed. "/sdcard/out/" becomes "/sdcard/out", so the "/"
            // + name joins below do not produce a double slash.
            if (toPath.endsWith("/")) toPath = toPath.substring(0, toPath.lastIndexOf("/"));
            File copy = new File(fromPath);
            File paste = new File(toPath);
            // The destination folder is created before the source is checked, so a missing source
            // still leaves toPath created and then reports code 2.
            if (!paste.exists()) paste.mkdirs();
            if (copy.exists()) {
                if (returnNewPath) {
                    List<String> data = new ArrayList<>();
                    //如果是文件夹
                    if (copy.isDirectory()) {
                        // An empty rename string counts as no rename.
                        if (rename != null && !rename.equals("")) {
                            // Directories are copied into a new child of toPath. Copying
                            // "/sdcard/a" to "/sdcard/out" gives "/sdcard/out/a", or
                            // "/sdcard/out/b" when rename is "b".
                            data = FileUtils.copyDirectoryGetPath(fromPath, toPath + "/" + rename, overwrite);
                        } else {
                            data = FileUtils.copyDirectoryGetPath(fromPath, toPath + "/" + copy.getName(), overwrite);
                        }
                    } else {
                        if (rename != null && !rename.equals("")) {
                            data.add(FileUtils.copyFileGetPath(fromPath, toPath, rename, overwrite));
                        } else {
                            data.add(FileUtils.copyFileGetPath(fromPath, toPath, overwrite));
                        }
                    }
                    // Each null entry stands for an item that was not copied. A single null marks
                    // the whole call as code 1, but the partial list is still returned under
                    // "data".
                    if (data.contains(null)){
                        result.put("code", 1);
                        result.put("message", "复制失败：null");
                        result.put("data", data);
                    }else {
                        result.put("code", 0);
                        result.put("message", "复制成功");
                        result.put("data", data);
                    }

                } else {
                    //如果是文件夹
                    if (copy.isDirectory()) {
                        if (rename != null && !rename.equals("")) {
                            // The FileUtils result object replaces the local one, so its code and
                            // message reach the caller unchanged.
                            result = FileUtils.copyDirectory(fromPath, toPath + "/" + rename, overwrite);
                        } else {
                            result = FileUtils.copyDirectory(fromPath, toPath + "/" + copy.getName(), overwrite);
                        }
                    } else {
                        if (rename != null && !rename.equals("")) {
                            result = FileUtils.copyFile(fromPath, toPath, rename, overwrite);
                        } else {
                            result = FileUtils.copyFile(fromPath, toPath, overwrite);
                        }
                    }
                }
            } else {
                result.put("code", 2);
                result.put("message", "目录或文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "复制失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Copies between any two of ordinary storage, Android/data and this app's folders. It checks
     * the destination first and then the source, and each check may defer to a grant under
     * REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY. On return from the picker the whole call is
     * replayed, so a second missing grant opens the picker again.
     */
    @JSMethod(uiThread = false)
    public void copyFileAdvanced(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String fromPath = options.getString("fromPath");
            String toPath = options.getString("toPath");
            String rename = null;
            if (options.containsKey("rename")) rename = options.getString("rename");
            boolean overwrite = false;
            if (options.containsKey("overwrite")) overwrite = options.getBooleanValue("overwrite");
            if (toPath.endsWith("/")) {
                toPath = toPath.substring(0, toPath.lastIndexOf("/"));
            }

            // 如果是Android/data目录，则进行特殊处理
            boolean isFromAndroidData = (UriUtils.containsAndroidData(getContext(), fromPath));
            boolean isToAndroidData = (UriUtils.containsAndroidData(getContext(), toPath));
            String grantedUri = null;
            if (isToAndroidData) {
                if (VersionTool.isAndroid13()) {
                    // The Android/data root itself cannot take a copy, because grants are made per
                    // package folder.
                    if (FileTools.PATH_ANDROID_DATA.equals(toPath)) {
                        result.put("code", 1);
                        result.put("message", "复制失败：请复制到Android/data子目录");
                        jsCallback.invoke(result);
                        return;
                    }
                    String relPath = toPath.replaceFirst("/storage/emulated/0/Android/data/", "");
                    Uri uri = UriTools.path2Uri("/storage/emulated/0/Android/data/"
                                    + relPath.split("/")[0],
                            false);
                    // When both ends are in Android/data, this value is overwritten by the
                    // source's grant further down. Only the destination check uses it before that
                    // happens.
                    grantedUri = PermissionsTools.existsGrantedUriPermission(uri, (Activity)getContext());

                    if (grantedUri == null) {
                        PermissionsTools.goApplyUriPermissionPage(uri, (Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                    // Destination folders inside Android/data are created through the granted
                    // tree, because plain mkdirs is not used on that route.
                    UriUtils.mkDocumentDirs(getContext(), toPath, grantedUri);
                } else {
                    if (!DocumentUtil.isGrant(getContext())){
                        DocumentUtil.startForRoot((Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                    UriUtils.mkDocumentDirs(getContext(), toPath);
                }
            }else {
                File paste = new File(toPath);
                if (!paste.exists()) paste.mkdirs();
            }

            DocumentFile copy;
            if (isFromAndroidData) {
                if (VersionTool.isAndroid13()) {
                    if (FileTools.PATH_ANDROID_DATA.equals(fromPath)) {
                        result.put("code", 1);
                        result.put("message", "复制失败：请复制Android/data子目录文件");
                        jsCallback.invoke(result);
                        return;
                    }
                    String relPath = fromPath.replaceFirst("/storage/emulated/0/Android/data/", "");

                    Uri uri = UriTools.path2Uri("/storage/emulated/0/Android/data/"
                                    + relPath.split("/")[0],
                            false);
                    grantedUri = PermissionsTools.existsGrantedUriPermission(uri, (Activity)getContext());
                    if (grantedUri == null) {
                        PermissionsTools.goApplyUriPermissionPage(uri, (Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                    // The document part of the path's URI is appended to the granted tree URI,
                    // with the external-storage authority prefix stripped. The result is a URI
                    // under the tree the user granted, which fromTreeUri can open.
                    Uri fromUri = Uri.parse(grantedUri+UriTools.path2Uri(fromPath,false).toString()
                            .replaceFirst("content://com.android.externalstorage.documents", ""));
                    // If fromTreeUri returns null, copy.exists() below throws, and the catch
                    // reports code 1 "复制失败".
                    copy = DocumentFile.fromTreeUri(getContext(), fromUri);
                } else {
                    if (!DocumentUtil.isGrant(getContext())){
                        DocumentUtil.startForRoot((Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_COPY);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                    copy = DocumentFile.fromTreeUri(getContext(),
                            Uri.parse(DocumentUtil.changeToUri(fromPath)));
                }
                if (copy.exists()) {
                    List<String> data = new ArrayList<>();
                    //如果是文件夹
                    if (copy.isDirectory()) {
                        if (rename != null && !rename.equals("")) {
                            // The copy helpers take path strings, not the DocumentFile built
                            // above. That object is used only for the exists, isDirectory and
                            // getName checks.
                            data = UriUtils.copyDocumentDirectory(getContext(), fromPath, toPath + "/" + rename, overwrite);
                        } else {
                            data = UriUtils.copyDocumentDirectory(getContext(), fromPath, toPath + "/" + copy.getName(), overwrite);
                        }
                    } else {
                        if (rename != null && !rename.equals("")) {
                            data.add(UriUtils.copyDocumentFile(getContext(), fromPath, toPath, rename, overwrite));
                        } else {
                            data.add(UriUtils.copyDocumentFile(getContext(), fromPath, toPath, overwrite));
                        }
                    }
                    if (data.contains(null)){
                        result.put("code", 1);
                        result.put("message", "复制失败：null");
                        result.put("data", data);
                    }else {
                        result.put("code", 0);
                        result.put("message", "复制成功");
                        result.put("data", data);
                    }
                } else {
                    result.put("code", 2);
                    result.put("message", "目录或文件不存在");
                }
            } else {
                // A source outside Android/data is still copied with the UriUtils document
                // helpers, because the destination may be inside Android/data. The reply always
                // uses the list-of-paths shape.
                File fromFile = new File(fromPath);
                if (fromFile.exists()) {
                    List<String> data = new ArrayList<>();
                    //如果是文件夹
                    if (fromFile.isDirectory()) {
                        if (rename != null && !rename.equals("")) {
                            data = UriUtils.copyDocumentDirectory(getContext(), fromPath, toPath + "/" + rename, overwrite);
                        } else {
                            data = UriUtils.copyDocumentDirectory(getContext(), fromPath, toPath + "/" + fromFile.getName(), overwrite);
                        }
                    } else {
                        if (rename != null && !rename.equals("")) {
                            data.add(UriUtils.copyDocumentFile(getContext(), fromPath, toPath, rename, overwrite));
                        } else {
                            data.add(UriUtils.copyDocumentFile(getContext(), fromPath, toPath, overwrite));
                        }
                    }
                    if (data.contains(null)){
                        result.put("code", 1);
                        result.put("message", "复制失败：null");
                        result.put("data", data);
                    }else {
                        result.put("code", 0);
                        result.put("message", "复制成功");
                        result.put("data", data);
                    }
                } else {
                    result.put("code", 2);
                    result.put("message", "目录或文件不存在");
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "复制失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Moves by copying with FileUtils and then deleting the source. The source is deleted only
     * after a copy result with code 0. Unlike copyFile, toPath is not trimmed of a trailing slash.
     */
    @JSMethod(uiThread = false)
    public void moveFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String fromPath = options.getString("fromPath");
            String toPath = options.getString("toPath");
            String rename = null;
            if (options.containsKey("rename")) rename = options.getString("rename");
            boolean overwrite = false;
            if (options.containsKey("overwrite")) overwrite = options.getBooleanValue("overwrite");
            JSONObject copyResult;
            File copy = new File(fromPath);
            File paste = new File(toPath);
            if (!paste.exists()) paste.mkdirs();
            if (copy.exists()) {
                //如果是文件夹
                if (copy.isDirectory()) {
                    if (rename != null && !rename.equals("")) {
                        copyResult = FileUtils.copyDirectory(fromPath, toPath + "/" + rename, overwrite);
                    } else {
                        copyResult = FileUtils.copyDirectory(fromPath, toPath + "/" + copy.getName(), overwrite);
                    }
                    // 0为成功
                    if (copyResult.getIntValue("code") == 0) {
                        // The directory is emptied first because File.delete only removes empty
                        // directories. The now-empty source is then deleted on its own.
                        JSONObject deleteResult = FileUtils.clearDirectory(copy, getContext());
                        if (deleteResult.getIntValue("code") == 0) {
                            boolean isDeleted = copy.delete();
                            result.put("code", isDeleted ? 0 : 1);
                            result.put("message", isDeleted ? "移动成功" : "移动失败：复制成功，删除失败");
                        } else {
                            result.put("code", 1);
                            // The copy at the destination is kept, but the source is only partly
                            // cleared. That is why code 1 is paired with a message saying the move
                            // itself succeeded.
                            result.put("message", "移动成功，源目录清空失败：" + deleteResult.getString("message"));
                        }
                    } else {
                        result.put("code", 1);
                        result.put("message", "移动失败：" + copyResult.getString("message") + "，未做删除操作");
                    }
                } else {
                    if (rename != null && !rename.equals("")) {
                        copyResult = FileUtils.copyFile(fromPath, toPath, rename, overwrite);
                    } else {
                        copyResult = FileUtils.copyFile(fromPath, toPath, overwrite);
                    }
                    // 0为成功
                    if (copyResult.getIntValue("code") == 0) {
                        boolean isDeleted = copy.delete();
                        result.put("code", isDeleted ? 0 : 1);
                        result.put("message", isDeleted ? "移动成功" : "移动失败：复制成功，删除失败");
                    } else {
                        result.put("code", 1);
                        result.put("message", "移动失败：" + copyResult.getString("message") + "，未做删除操作");
                    }
                }
            } else {
                result.put("code", 2);
                result.put("message", "目录或文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "移动失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Deletes with plain File access. A directory is emptied through FileUtils.clearDirectory and
     * then removed. An image goes through FileUtils.deleteImage, which receives the Context, and
     * any other file through File.delete.
     */
    @JSMethod(uiThread = false)
    public void deleteFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("path");
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    JSONObject deleteResult = FileUtils.clearDirectory(file, getContext());
                    if (deleteResult.getIntValue("code") == 0) {
                        boolean isDeleted = file.delete();
                        result.put("code", isDeleted ? 0 : 1);
                        result.put("message", isDeleted ? "目录删除成功" : "目录删除失败");
                    } else {
                        result.put("code", 1);
                        result.put("message", "目录清空失败：" + deleteResult.getString("message"));
                    }
                } else {
                    // Whether a file counts as an image is decided only by FileUtils.isImage on
                    // the path string. A false from deleteImage is reported as code 1 "图片删除失败".
                    if (FileUtils.isImage(path)) {
                        boolean isDeleted = FileUtils.deleteImage(path, getContext());
                        result.put("code", isDeleted ? 0 : 1);
                        result.put("message", isDeleted ? "图片删除成功" : "图片删除失败");
                    } else {
                        boolean isDeleted = file.delete();
                        result.put("code", isDeleted ? 0 : 1);
                        result.put("message", isDeleted ? "文件删除成功" : "文件删除失败");
                    }
                }
            } else {
                result.put("code", 2);
                result.put("message", "目录或文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "删除失败：" + e.getLocalizedMessage());

        }
        jsCallback.invoke(result);
    }

    /**
     * Deletes a file or directory, going through DocumentFile when the path is in Android/data and
     * through the same File logic as deleteFile otherwise. A missing grant defers to
     * REQUEST_CODE_FOR_ANDROID_DATA_SUB_DELETE, and the call is then replayed.
     */
    @JSMethod(uiThread = false)
    public void deleteFileAdvanced(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("path");
            // 如果是Android/data目录，则进行特殊处理
            if ((UriUtils.containsAndroidData(getContext(), path))) {
                if (VersionTool.isAndroid13()) {
                    String relPath = path.replaceFirst("/storage/emulated/0/Android/data/", "");
                    Uri uri = UriTools.path2Uri("/storage/emulated/0/Android/data/"
                                    + relPath.split("/")[0],
                            false);
                    String grantedUri = PermissionsTools.existsGrantedUriPermission(uri, (Activity)getContext());
                    if (grantedUri == null) {
                        PermissionsTools.goApplyUriPermissionPage(uri, (Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_DELETE);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                    // The target URI is built the same way as in copyFileAdvanced: the granted
                    // tree plus the document part of the path's own URI.
                    Uri fromUri = Uri.parse(grantedUri+UriTools.path2Uri(path,false).toString()
                            .replaceFirst("content://com.android.externalstorage.documents", ""));
                    DocumentFile documentFile = DocumentFile.fromTreeUri(getContext(), fromUri);
                    if (documentFile.exists()) {
                        // isDirectory is read before deletion because, once the document is gone,
                        // it can no longer be queried. The message needs it to say "目录" or "文件".
                        boolean isDirectory = documentFile.isDirectory();
                        boolean isDeleted = UriUtils.deleteDocumentFile(documentFile);

                        result.put("code", isDeleted ? 0 : 1);
                        if (isDirectory) {
                            result.put("message", isDeleted ? "目录删除成功" : "目录删除失败");
                        } else {
                            result.put("message", isDeleted ? "文件删除成功" : "文件删除失败");
                        }
                    } else {
                        result.put("code", 2);
                        result.put("message", "目录或文件不存在");
                    }
                } else {
                    if (!DocumentUtil.isGrant(getContext())){
                        DocumentUtil.startForRoot((Activity) getContext(), REQUEST_CODE_FOR_ANDROID_DATA_SUB_DELETE);
                        this.options = options;
                        this.jsCallback = jsCallback;
                        return;
                    }
                    // Without VersionTool.isAndroid13, the path goes through
                    // DocumentUtil.changeToUri under the root grant checked just above, and not
                    // through a per-package tree.
                    DocumentFile documentFile = DocumentFile.fromTreeUri(getContext(),
                            Uri.parse(DocumentUtil.changeToUri(path)));
                    if (documentFile.exists()) {
                        boolean isDirectory = documentFile.isDirectory();
                        boolean isDeleted = UriUtils.deleteDocumentFile(documentFile);
                        result.put("code", isDeleted ? 0 : 1);
                        if (isDirectory) {
                            result.put("message", isDeleted ? "目录删除成功" : "目录删除失败");
                        } else {
                            result.put("message", isDeleted ? "文件删除成功" : "文件删除失败");
                        }
                    } else {
                        result.put("code", 2);
                        result.put("message", "目录或文件不存在");
                    }
                }
            } else {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        JSONObject deleteResult = FileUtils.clearDirectory(file, getContext());
                        if (deleteResult.getIntValue("code") == 0) {
                            boolean isDeleted = file.delete();
                            result.put("code", isDeleted ? 0 : 1);
                            result.put("message", isDeleted ? "目录删除成功" : "目录删除失败");
                        } else {
                            result.put("code", 1);
                            result.put("message", "目录清空失败：" + deleteResult.getString("message"));
                        }
                    } else {
                        if (FileUtils.isImage(path)) {
                            boolean isDeleted = FileUtils.deleteImage(path, getContext());
                            result.put("code", isDeleted ? 0 : 1);
                            result.put("message", isDeleted ? "图片删除成功" : "图片删除失败");
                        } else {
                            boolean isDeleted = file.delete();
                            result.put("code", isDeleted ? 0 : 1);
                            result.put("message", isDeleted ? "文件删除成功" : "文件删除失败");
                        }
                    }
                } else {
                    result.put("code", 2);
                    result.put("message", "目录或文件不存在");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "删除失败：" + e.getLocalizedMessage());

        }
        jsCallback.invoke(result);
    }

    /**
     * Zips path into zipFilePath through zip4jUtils, with an optional password. A missing password
     * stays null. The helper's result object is returned as is.
     */
    @JSMethod(uiThread = false)
    public void compressFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String resPath = options.getString("path");
            String path = options.getString("zipFilePath");
            String password = null;
            if (options.containsKey("password")) password = options.getString("password");
            result = zip4jUtils.zipFile(resPath, path, password);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "压缩失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Extracts zipFilePath into dirPath with zip4jUtils. password and rename are optional and stay
     * null when absent.
     */
    @JSMethod(uiThread = false)
    public void extractFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("zipFilePath");
            String dirPath = options.getString("dirPath");
            String password = null;
            if (options.containsKey("password")) password = options.getString("password");
            String rename = null;
            if (options.containsKey("rename")) rename = options.getString("rename");
            result = zip4jUtils.unZipFile(path, dirPath, password, rename);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "解压失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Adds the listed files to an archive, optionally under dirName inside it. A missing
     * filePathList becomes an empty list, and that list is still passed to zip4jUtils.
     */
    @JSMethod(uiThread = false)
    public void addFilesToZip(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("zipFilePath");
            JSONArray data = options.getJSONArray("filePathList");
            String dirName = null;
            if (options.containsKey("dirName")) dirName = options.getString("dirName");
            String password = null;
            if (options.containsKey("password")) password = options.getString("password");
            List<String> filePathList = new ArrayList<>();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    filePathList.add(data.getString(i));
                }
            }
            result = zip4jUtils.addFilesToZip(path, filePathList, dirName, password);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "压缩失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Removes one entry, named by deletedFileName, from the archive through zip4jUtils.
     */
    @JSMethod(uiThread = false)
    public void deleteFileInZip(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("zipFilePath");
            String deletedFileName = options.getString("deletedFileName");
            result = zip4jUtils.deleteFileInZip(path, deletedFileName);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "删除失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Removes several entries at once. A missing deletedFileNames array becomes an empty list.
     */
    @JSMethod(uiThread = false)
    public void deleteFilesInZip(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("zipFilePath");
            JSONArray data = options.getJSONArray("deletedFileNames");
            List<String> deletedFileNames = new ArrayList<>();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    deletedFileNames.add(data.getString(i));
                }
            }
            result = zip4jUtils.deleteFilesInZip(path, deletedFileNames);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "删除失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    @JSMethod(uiThread = false)
    public void renameFileInZip(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("zipFilePath");
            String oldFileName = options.getString("oldFileName");
            String newFileName = options.getString("newFileName");
            result = zip4jUtils.renameFileInZip(path, oldFileName, newFileName);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "重命名失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Renames archive entries using a map from each oldFileName to its newFileName. If the same
     * oldFileName appears twice, the later pair replaces the earlier one, and a missing array
     * gives an empty map.
     */
    @JSMethod(uiThread = false)
    public void renameFilesInZip(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("zipFilePath");
            JSONArray data = options.getJSONArray("fileNames");
            Map<String, String> fileNames = new ArrayMap<>();
            if (data != null) {
                List<JSONObject> list = data.toJavaList(JSONObject.class);
                for (JSONObject jsonObject : list) {
                    String old = jsonObject.getString("oldFileName");
                    String now = jsonObject.getString("newFileName");
                    fileNames.put(old, now);
                }
            }
            result = zip4jUtils.renameFilesInZip(path, fileNames);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "重命名失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Lists the activities that can view filePath. It builds the same ACTION_VIEW intent that
     * openFile sends and returns a packageName/activity-name pair for each match, in a form that
     * openFile's "openApps" list can take back.
     */
    @JSMethod(uiThread = true)
    public void getOpenApps(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String filePath = options.getString("filePath");

            Intent intentForViewFile = new Intent(Intent.ACTION_VIEW);
            intentForViewFile.addCategory(Intent.CATEGORY_DEFAULT);
            intentForViewFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//1. 如果没有activity要开启新的task
            // 授予Uri的临时权限设置
            intentForViewFile.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);//2. application的临时读路径权
            Uri uri;// 判断当前android版本
            // From Android N, a file URI cannot be handed to another app. The file is wrapped by a
            // FileProvider under the authority "<own package>.provider", and getUriForFile throws
            // when filePath is outside the provider's configured paths, which is reported as code
            // 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 参数就是invoke Content Provider的auth
                String auth = getContext().getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(getContext(), auth, new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            // The MIME type is derived from the file's extension through FileUtils, so a wrong or
            // missing extension changes which apps match.
            String mime = FileUtils.getMimeType(FileUtils.getFileType(filePath));
            intentForViewFile.setDataAndType(uri, mime);

            // Flag 0 returns every matching activity, without restricting the list to default
            // handlers.
            List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(intentForViewFile, 0);


            List<ShareAppBean> data = new ArrayList<>();
            for (ResolveInfo info : resInfos) {
                data.add(new ShareAppBean(info.activityInfo.packageName, info.activityInfo.name));
            }
            result.put("code", 0);
            result.put("message", "获取成功");
            result.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "获取失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Opens filePath in another app. With no "openApps" list it sends an implicit ACTION_VIEW.
     * Otherwise it builds one explicit intent for each listed package/activity and shows them
     * together in a chooser.
     */
    @JSMethod(uiThread = true)
    public void openFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String filePath = options.getString("filePath");
            JSONArray data = null;
            if (options.containsKey("openApps")) data = options.getJSONArray("openApps");
            if (data == null || data.isEmpty()) {
                Intent intentForViewFile = new Intent(Intent.ACTION_VIEW);
                intentForViewFile.addCategory(Intent.CATEGORY_DEFAULT);
                // The Context is not guaranteed to be an Activity here, so FLAG_ACTIVITY_NEW_TASK
                // lets startActivity launch from it. Without that flag, a non-Activity context
                // throws.
                intentForViewFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//1. 如果没有activity要开启新的task
                // 授予Uri的临时权限设置
                intentForViewFile.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);//2. application的临时读路径权
                Uri uri;// 判断当前android版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 参数就是invoke Content Provider的auth
                    String auth = getContext().getPackageName() + ".provider";
                    uri = FileProvider.getUriForFile(getContext(), auth, new File(filePath));
                } else {
                    uri = Uri.fromFile(new File(filePath));
                }
                String mime = FileUtils.getMimeType(FileUtils.getFileType(filePath));
                intentForViewFile.setDataAndType(uri, mime);

                //调起应用
                getContext().startActivity(intentForViewFile);
            } else {
                List<Intent> intents = new ArrayList<>();
                List<JSONObject> list = data.toJavaList(JSONObject.class);
                for (JSONObject jsonObject : list) {
                    String packageName = jsonObject.getString("packageName");
                    String activityName = jsonObject.getString("activityName");

                    Intent intentForViewFile = new Intent(Intent.ACTION_VIEW);
                    intentForViewFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//1. 如果没有activity要开启新的task
                    // 授予Uri的临时权限设置
                    intentForViewFile.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);//2. application的临时读路径权
                    Uri uri;// 判断当前android版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 参数就是invoke Content Provider的auth
                        String auth = getContext().getPackageName() + ".provider";
                        uri = FileProvider.getUriForFile(getContext(), auth, new File(filePath));
                    } else {
                        uri = Uri.fromFile(new File(filePath));
                    }
                    String mime = FileUtils.getMimeType(FileUtils.getFileType(filePath));
                    intentForViewFile.setDataAndType(uri, mime);
                    // setClassName pins the intent to that activity. An entry that names an
                    // activity which does not exist fails only when the chooser launches it.
                    intentForViewFile.setClassName(packageName, activityName);
                    intents.add(intentForViewFile);
                }

                // The first explicit intent becomes the chooser's main target and the rest go into
                // EXTRA_INITIAL_INTENTS. With three apps, one is passed to createChooser and two
                // become extras.
                Intent intentChoose = Intent.createChooser(intents.remove(0), "打开文件");
                // 添加剩余的显式intents
                intentChoose.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
                //调起应用
                getContext().startActivity(intentChoose);
            }
            // Code 0 means the activity was started, not that the user opened the file. Failures
            // inside the other app never reach this callback.
            result.put("code", 0);
            result.put("message", "调用成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "调用失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Lists the activities that accept an ACTION_SEND of filePath as EXTRA_STREAM. It builds the
     * intent the same way as shareFile, so its results can be passed back as "shareApps".
     */
    @JSMethod(uiThread = true)
    public void getShareApps(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String filePath = options.getString("filePath");

            Intent intentForShareFile = new Intent(Intent.ACTION_SEND);
            intentForShareFile.addCategory(Intent.CATEGORY_DEFAULT);
            intentForShareFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//1. 如果没有activity要开启新的task
            // 授予Uri的临时权限设置
            intentForShareFile.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);//2. application的临时读路径权
            Uri uri;
            // 判断当前android版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 参数就是invoke Content Provider的auth
                String auth = getContext().getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(getContext(), auth, new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            // 获取文件MIME类型
            String type = FileUtils.getMimeType(FileUtils.getFileType(filePath));
            intentForShareFile.putExtra(Intent.EXTRA_STREAM, uri);// 传输流
            intentForShareFile.setType(type);// 传输类型

            List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(intentForShareFile, 0);


            List<ShareAppBean> data = new ArrayList<>();
            for (ResolveInfo info : resInfos) {
                data.add(new ShareAppBean(info.activityInfo.packageName, info.activityInfo.name));
            }
            result.put("code", 0);
            result.put("message", "获取成功");
            result.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "获取失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Shares filePath. With no "shareApps" it shows the system chooser over every app that can
     * receive it. Otherwise it builds a chooser from the explicit package/activity pairs, in the
     * same way as openFile.
     */
    @JSMethod(uiThread = true)
    public void shareFile(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String filePath = options.getString("filePath");
            JSONArray data = null;
            if (options.containsKey("shareApps")) data = options.getJSONArray("shareApps");
            if (data == null || data.isEmpty()) {
                Intent intentForShareFile = new Intent(Intent.ACTION_SEND);
                intentForShareFile.addCategory(Intent.CATEGORY_DEFAULT);
                intentForShareFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//1. 如果没有activity要开启新的task
                // 授予Uri的临时权限设置
                intentForShareFile.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);//2. application的临时读路径权
                Uri uri;
                // 判断当前android版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 参数就是invoke Content Provider的auth
                    String auth = getContext().getPackageName() + ".provider";
                    uri = FileProvider.getUriForFile(getContext(), auth, new File(filePath));
                } else {
                    uri = Uri.fromFile(new File(filePath));
                }
                // 获取文件MIME类型
                String type = FileUtils.getMimeType(FileUtils.getFileType(filePath));
                intentForShareFile.putExtra(Intent.EXTRA_STREAM, uri);// 传输流
                intentForShareFile.setType(type);// 传输类型

                //调起应用
                getContext().startActivity(Intent.createChooser(intentForShareFile, "分享文件"));
            } else {
                List<Intent> intents = new ArrayList<>();
                List<JSONObject> list = data.toJavaList(JSONObject.class);
                for (JSONObject jsonObject : list) {
                    String packageName = jsonObject.getString("packageName");
                    String activityName = jsonObject.getString("activityName");

                    Intent intentForShareFile = new Intent(Intent.ACTION_SEND);
                    intentForShareFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//1. 如果没有activity要开启新的task
                    // 授予Uri的临时权限设置
                    intentForShareFile.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);//2. application的临时读路径权
                    Uri uri;
                    // 判断当前android版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 参数就是invoke Content Provider的auth
                        String auth = getContext().getPackageName() + ".provider";
                        uri = FileProvider.getUriForFile(getContext(), auth, new File(filePath));
                    } else {
                        uri = Uri.fromFile(new File(filePath));
                    }
                    // 获取文件MIME类型
                    String type = FileUtils.getMimeType(FileUtils.getFileType(filePath));
                    intentForShareFile.putExtra(Intent.EXTRA_STREAM, uri);// 传输流
                    intentForShareFile.setType(type);// 传输类型
                    intentForShareFile.setClassName(packageName, activityName);
                    intents.add(intentForShareFile);
                }
                // The first listed app becomes the chooser's target and the rest are added as
                // initial intents. The chooser title is "分享文件".
                Intent intentChoose = Intent.createChooser(intents.remove(0), "分享文件");
                // 添加剩余的显式intents
                intentChoose.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));

                //调起应用
                getContext().startActivity(intentChoose);
            }

            result.put("code", 0);
            result.put("message", "调用成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "调用失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Reads filePath fully into memory and returns its bytes as standard Base64 text. The buffer
     * size comes from available() on the freshly opened stream, and a single read call fills it.
     */
    @JSMethod(uiThread = false)
    public void getBase64Data(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String filePath = options.getString("filePath");

            byte[] buffer;
            //读取结束或出错时都关闭输入流
            try (InputStream inputStream = new FileInputStream(filePath)) {
                buffer = new byte[inputStream.available()];
                //将读取的字节数据放在buffer中
                inputStream.read(buffer);
            }
            // 使用Base64进行编码
            String temp = Base64.getEncoder().encodeToString(buffer);

            result.put("code", 0);
            result.put("message", "转换成功");
            result.put("data", temp);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "转换失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Decodes base64Data and writes the bytes to filePath, replacing any existing file. Invalid
     * Base64 throws IllegalArgumentException, and a missing parent directory makes
     * FileOutputStream fail. Both are reported as code 1.
     */
    @JSMethod(uiThread = false)
    public void saveBase64Data(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String data = options.getString("base64Data");
            String path = options.getString("filePath");

            // 使用Base64对数据进行解码
            byte[] buffer = Base64.getDecoder().decode(data);
            for (int i = 0; i < buffer.length; ++i) {
                if (buffer[i] < 0) {
                    buffer[i] += 256;
                }
            }
            //创建一个输出流，写入结束或出错时都关闭
            try (OutputStream outputStream = new FileOutputStream(path)) {
                //将buffer的值写入到文件中
                outputStream.write(buffer);
                //清空刷新输出流
                outputStream.flush();
            }

            result.put("code", 0);
            result.put("message", "转换成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "转换失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Opens the system folder picker at dirPath and answers code 0 as soon as the picker starts,
     * without waiting for the user's choice. The selection comes back under
     * REQUEST_CODE_FOR_ANDROID_DATA_SUB, where it is only made persistent.
     */
    @JSMethod(uiThread = true)
    public void openDirectoryBySAF(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            String path = options.getString("dirPath");
            // The starting location is the path turned into a document URI by
            // DocumentUtil.changeToUri.
            Uri uri = Uri.parse(DocumentUtil.changeToUri(path));

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            // 指定初始目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // EXTRA_INITIAL_URI exists only from Android O. On older versions the picker opens
                // at its own default location.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            }
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_FOR_ANDROID_DATA_SUB);

            result.put("code", 0);
            result.put("message", "打开成功");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "打开失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Maps a numeric "type" to a storage path. 0 is the external storage root, 1 is this app's
     * Android/data folder, 2 to 7 are the public Documents, Download, DCIM, Pictures, Movies and
     * Music folders, and 8 comes from ReadUDiskUtil.searchPath. Any other value returns an empty
     * string with code 0.
     */
    @JSMethod(uiThread = false)
    public void getPublicPath(JSONObject options, JSCallback jsCallback) {
        JSONObject result = new JSONObject();
        try {
            int type = 0;
            if (options.containsKey("type")) type  = options.getIntValue("type");
            String path = "";
            switch (type) {
                case 0:
                    path = Environment.getExternalStorageDirectory().getPath();
                    break;
                case 1:
                    // This path is built from the storage root and the package name, and is not
                    // queried from the system. For example, the root "/storage/emulated/0" with
                    // the package "pkg.demo" gives "/storage/emulated/0/Android/data/pkg.demo".
                    path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                            + getContext().getPackageName();
                    break;
                case 2:
                    path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS).getPath();
                    break;
                case 3:
                    path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getPath();
                    break;
                case 4:
                    path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).getPath();
                    break;
                case 5:
                    path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getPath();
                    break;
                case 6:
                    path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MOVIES).getPath();
                    break;
                case 7:
                    path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MUSIC).getPath();
                    break;
                case 8:
                    path = ReadUDiskUtil.searchPath();
                    break;
                default:
                    break;
            }

            result.put("code", 0);
            result.put("message", "获取成功");
            result.put("data", path);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", "获取失败：" + e.getLocalizedMessage());
        }
        jsCallback.invoke(result);
    }

    /**
     * Every operation gets its Context from the module's SDK instance. The casts to Activity
     * elsewhere in this class throw ClassCastException if that Context is not an Activity.
     */
    private Context getContext() {
        return mUniSDKInstance.getContext();
    }
}
