/*
 * Covers the module's zip jobs: compressing a folder, adding files, extracting, and deleting or
 * renaming entries, each read back through zip4j. The entries helper lists header names so each
 * test can compare the archive's contents as a set, with folder entries ending in a slash. Codes
 * are checked as well: 0 for success, 1 for a wrong password, 2 for a missing archive or source.
 */
package com.talrabex.uniplugin_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Test;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/** The zip jobs. */
public class ZipTest extends ModuleTestBase {

    private static Set<String> entries(String zipFilePath) throws Exception {
        Set<String> names = new TreeSet<>();
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            for (FileHeader header : zipFile.getFileHeaders()) names.add(header.getFileName());
        }
        return names;
    }

    @Test
    public void compressFileZipsAFolderWithAPasswordAndExtractFileUnzipsIt() throws Exception {
        write(dir + "/docs/a.txt", "alpha");
        write(dir + "/docs/in/b.txt", "beta");
        String zip = dir + "/docs.zip";
        // The folder's own name is the prefix of every entry, and subfolders get entries of their
        // own.
        assertCode(0, call("compressFile", "path", dir + "/docs", "zipFilePath", zip, "password", "secret"));
        assertEquals(set("docs/", "docs/a.txt", "docs/in/", "docs/in/b.txt"), entries(zip));
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.isEncrypted());
        }
        // rename names a new folder inside dirPath that receives the archive's contents, here
        // out/copy/docs.
        assertCode(0, call("extractFile", "zipFilePath", zip, "dirPath", dir + "/out", "password", "secret", "rename", "copy"));
        assertEquals("alpha", read(dir + "/out/copy/docs/a.txt"));
        assertEquals("beta", read(dir + "/out/copy/docs/in/b.txt"));

        // A wrong password answers code 1 with a message that begins with a fixed prefix.
        JSONObject wrong = call("extractFile", "zipFilePath", zip, "dirPath", dir + "/bad", "password", "guess");
        assertCode(1, wrong);
        assertTrue(wrong.getString("message"), wrong.getString("message").startsWith("解压失败："));
        assertCode(2, call("extractFile", "zipFilePath", dir + "/missing.zip", "dirPath", dir + "/out"));
        assertCode(2, call("compressFile", "path", dir + "/missing", "zipFilePath", zip));
    }

    @Test
    public void addFilesToZipAddsUnderAFolderName() throws Exception {
        String zip = dir + "/new.zip";
        write(dir + "/a.txt", "a");
        write(dir + "/d/b.txt", "b");
        // dirName puts each given file and folder under top/ in a new archive.
        assertCode(0, call("addFilesToZip", "zipFilePath", zip, "filePathList", Arrays.asList(dir + "/a.txt", dir + "/d"),
                "dirName", "top"));
        assertEquals(set("top/a.txt", "top/d/", "top/d/b.txt"), entries(zip));
        // Without dirName the file goes to the root, encrypted with pw; the extract below with pw
        // still reads the earlier unencrypted entries.
        assertCode(0, call("addFilesToZip", "zipFilePath", zip, "filePathList", Arrays.asList(dir + "/a.txt"), "password", "pw"));
        assertCode(0, call("extractFile", "zipFilePath", zip, "dirPath", dir + "/out", "password", "pw"));
        assertEquals("a", read(dir + "/out/a.txt"));
        assertEquals("b", read(dir + "/out/top/d/b.txt"));
        assertCode(2, call("addFilesToZip", "zipFilePath", zip, "filePathList", Arrays.asList(dir + "/missing")));
    }

    @Test
    public void deleteAndRenameEntriesInAZip() throws Exception {
        String zip = dir + "/e.zip";
        for (String name : Arrays.asList("a", "b", "c", "d", "e")) write(dir + "/src/" + name + ".txt", name);
        // Compressed without a password, so the entry jobs below need none.
        call("compressFile", "path", dir + "/src", "zipFilePath", zip);
        assertCode(0, call("deleteFileInZip", "zipFilePath", zip, "deletedFileName", "src/a.txt"));
        assertCode(0, call("deleteFilesInZip", "zipFilePath", zip, "deletedFileNames", Arrays.asList("src/b.txt", "src/c.txt")));
        assertCode(0, call("renameFileInZip", "zipFilePath", zip, "oldFileName", "src/d.txt", "newFileName", "src/dd.txt"));
        // Each item of fileNames is one pair of old and new names; a new name without the src/
        // prefix moves the entry to the root.
        assertCode(0, call("renameFilesInZip", "zipFilePath", zip, "fileNames",
                Arrays.asList(options("oldFileName", "src/e.txt", "newFileName", "ee.txt"))));
        // After removing a, b and c and renaming d and e, only the folder entry and the two
        // renamed files remain.
        assertEquals(set("src/", "src/dd.txt", "ee.txt"), entries(zip));
        call("extractFile", "zipFilePath", zip, "dirPath", dir + "/out");
        assertEquals("d", read(dir + "/out/src/dd.txt"));
        assertEquals("e", read(dir + "/out/ee.txt"));
        assertCode(2, call("renameFileInZip", "zipFilePath", dir + "/missing.zip", "oldFileName", "a", "newFileName", "b"));
    }
}
