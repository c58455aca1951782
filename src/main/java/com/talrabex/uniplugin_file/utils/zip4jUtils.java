/*
 * Each public method first checks that its input exists, then hands a ZipJob to run. run opens the
 * archive, with a password only when one is given, and runs the job. It then turns success or any
 * IOException into a result, and try-with-resources closes the archive after each call. Adding
 * files sets AES-256 encryption only when a password is given. Deleting and renaming open the
 * archive without one.
 */
package com.talrabex.uniplugin_file.utils;

import com.alibaba.fastjson.JSONObject;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 基于zip4j的压缩、解压与压缩包内文件操作，结果为 {code, message}：0成功，1失败，2目录或文件不存在
 */
public class zip4jUtils {

    /**
     * One action on an opened archive; run supplies the ZipFile and reports the outcome.
     */
    private interface ZipJob {
        void run(ZipFile zipFile) throws IOException;
    }

    // 压缩文件或目录（目录以自身名称放入压缩包）
    public static JSONObject zipFile(String path, String zipFilePath, String password) {
        if (!new File(path).exists()) return notExists();
        // An archive that already exists at zipFilePath is added to, not replaced.
        return addFiles(zipFilePath, Collections.singletonList(path), null, password, "压缩成功", "压缩失败：");
    }

    // 解压到dirPath，rename不为空时解压到dirPath下的rename目录
    public static JSONObject unZipFile(String zipFilePath, String dirPath, String password, String rename) {
        if (!new File(zipFilePath).exists()) return notExists();
        // File.separator is '/' on Android, so dirPath /a with rename b extracts into /a/b.
        final String destination = isEmpty(rename) ? dirPath : dirPath + File.separator + rename;
        return run(zipFilePath, password, "解压成功", "解压失败：", new ZipJob() {
            @Override
            public void run(ZipFile zipFile) throws IOException {
                // A wrong or missing password for encrypted entries raises zip4j's ZipException,
                // an IOException, which run reports as code 1.
                zipFile.extractAll(destination);
            }
        });
    }

    // 向压缩包（不存在则新建）添加文件和目录，dirName不为空时放入该目录
    public static JSONObject addFilesToZip(String zipFilePath, List<String> paths, String dirName, String password) {
        // Every path is checked before the archive is opened, so one missing path returns code 2
        // with nothing written. An empty list goes straight to run and adds nothing.
        for (String path : paths) {
            if (!new File(path).exists()) return notExists();
        }
        return addFiles(zipFilePath, paths, dirName, password, "添加成功", "压缩失败：");
    }

    public static JSONObject deleteFileInZip(String zipFilePath, final String fileName) {
        if (!new File(zipFilePath).exists()) return notExists();
        // A null password makes run use the one-argument ZipFile constructor.
        return run(zipFilePath, null, "删除成功", "删除失败：", new ZipJob() {
            @Override
            public void run(ZipFile zipFile) throws IOException {
                zipFile.removeFile(fileName);
            }
        });
    }

    public static JSONObject deleteFilesInZip(String zipFilePath, final List<String> fileNames) {
        if (!new File(zipFilePath).exists()) return notExists();
        return run(zipFilePath, null, "删除成功", "删除失败：", new ZipJob() {
            @Override
            public void run(ZipFile zipFile) throws IOException {
                zipFile.removeFiles(fileNames);
            }
        });
    }

    public static JSONObject renameFileInZip(String zipFilePath, final String oldFileName, final String newFileName) {
        if (!new File(zipFilePath).exists()) return notExists();
        return run(zipFilePath, null, "重命名成功", "重命名失败：", new ZipJob() {
            @Override
            public void run(ZipFile zipFile) throws IOException {
                zipFile.renameFile(oldFileName, newFileName);
            }
        });
    }

    public static JSONObject renameFilesInZip(String zipFilePath, final Map<String, String> fileNames) {
        if (!new File(zipFilePath).exists()) return notExists();
        return run(zipFilePath, null, "重命名成功", "重命名失败：", new ZipJob() {
            @Override
            public void run(ZipFile zipFile) throws IOException {
                // Each key is an existing entry name and its value the new name; all are passed to
                // zip4j in one call.
                zipFile.renameFiles(fileNames);
            }
        });
    }

    private static JSONObject addFiles(String zipFilePath, final List<String> paths, String dirName, String password,
                                       String success, String failure) {
        final ZipParameters parameters = new ZipParameters();
        if (!isEmpty(dirName)) parameters.setRootFolderNameInZip(dirName);
        // Without a password the parameters keep zip4j's defaults, which store entries
        // unencrypted.
        if (!isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        return run(zipFilePath, password, success, failure, new ZipJob() {
            @Override
            public void run(ZipFile zipFile) throws IOException {
                // Paths are added in list order. A failure partway ends the loop, and run reports
                // code 1.
                for (String path : paths) {
                    File file = new File(path);
                    if (file.isDirectory()) {
                        zipFile.addFolder(file, parameters);
                    } else {
                        zipFile.addFile(file, parameters);
                    }
                }
            }
        });
    }

    private static JSONObject run(String zipFilePath, String password, String success, String failure, ZipJob job) {
        JSONObject result = new JSONObject();
        // The archive need not exist yet for adding, since zip4j creates it on the first add. The
        // password is passed as a char array only when it is non-empty.
        try (ZipFile zipFile = isEmpty(password) ? new ZipFile(zipFilePath) : new ZipFile(zipFilePath, password.toCharArray())) {
            job.run(zipFile);
            result.put("code", 0);
            result.put("message", success);
        } catch (IOException e) {
            e.printStackTrace();
            result.put("code", 1);
            result.put("message", failure + e.getLocalizedMessage());
        }
        return result;
    }

    private static JSONObject notExists() {
        JSONObject result = new JSONObject();
        result.put("code", 2);
        result.put("message", "目录或文件不存在");
        return result;
    }

    private static boolean isEmpty(String text) {
        // Null and empty count alike, so an empty password means no encryption and no password on
        // open.
        return text == null || text.isEmpty();
    }
}
