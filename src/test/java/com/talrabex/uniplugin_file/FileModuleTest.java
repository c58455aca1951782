/*
 * Exercises the module's file jobs on paths inside the test's own working folder under Download,
 * calling each one as a page would and checking both the answered JSON and the files left on disk.
 * Codes are compared directly: 0 for success and 2 for a missing source or, in createDirectory, a
 * folder that already exists. Code 1 marks the other failures, such as an empty folder listing or
 * a copy blocked by a folder, and also a missing file in readFileAdvanced and getBase64Data.
 * Listings are turned into maps by path with entries, so their order does not matter. One test
 * switches SDK_INT to Android 11 to reach that branch of getFileListAdvanced, and one goes through
 * MediaStore to reach the image case of deleteFile.
 */
package com.talrabex.uniplugin_file;

import static host.UniAppHost.STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/** The file jobs on ordinary storage paths. */
public class FileModuleTest extends ModuleTestBase {

    @Test
    public void readFileAdvancedReadsWholeFileOneRowOrARegion() throws Exception {
        // The trailing newline adds no empty last line: the whole read joins the four lines
        // without it.
        String path = write(dir + "/lines.txt", "a\nb\nc\nd\n");
        assertEquals("a\nb\nc\nd", call("readFileAdvanced", "path", path).getString("data"));
        // returnType 1 answers a list of lines instead of one joined string.
        assertEquals(Arrays.asList("a", "b", "c", "d"), call("readFileAdvanced", "path", path, "returnType", 1).get("data"));
        assertEquals("b", call("readFileAdvanced", "path", path, "type", 1, "row", 2).getString("data"));
        // Type 2 reads an inclusive range of 1-based lines, so 2 to 3 gives b and c.
        assertEquals(Arrays.asList("b", "c"), call("readFileAdvanced", "path", path,
                "type", 2, "startLine", 2, "endLine", 3, "returnType", 1).get("data"));
        // An endLine past the end yields only the lines that exist, here d, and a single row past
        // the end answers an empty string.
        assertEquals("d", call("readFileAdvanced", "path", path, "type", 2, "startLine", 4, "endLine", 9).getString("data"));
        assertEquals("", call("readFileAdvanced", "path", path, "type", 1, "row", 5).getString("data"));
        // A missing file answers code 1 here, not the 2 most other jobs use.
        assertCode(1, call("readFileAdvanced", "path", dir + "/missing.txt"));
    }

    @Test
    public void createDirectoryMakesTheFolderOnce() throws Exception {
        // Missing parent folders are made in the same call; a second call on the now existing
        // folder answers code 2.
        assertCode(0, call("createDirectory", "dirPath", dir + "/a/b"));
        assertTrue(new File(dir + "/a/b").isDirectory());
        assertCode(2, call("createDirectory", "dirPath", dir + "/a/b"));
    }

    @Test
    public void createTxtFileWritesAppendsOrReplaces() throws Exception {
        // The folder new does not exist yet; fileName gets .txt added, and each message is written
        // followed by a newline.
        assertCode(0, call("createTxtFile", "dirPath", dir + "/new", "fileName", "log",
                "messages", Collections.singletonList("one"), "append", false));
        call("createTxtFile", "dirPath", dir + "/new", "fileName", "log", "messages", Arrays.asList("two", "three"), "append", true);
        // Appending puts the two lines after one, which gives three lines.
        assertEquals("one\ntwo\nthree\n", read(dir + "/new/log.txt"));
        call("createTxtFile", "dirPath", dir + "/new", "fileName", "log", "messages", Collections.singletonList("four"), "append", false);
        assertEquals("four\n", read(dir + "/new/log.txt"));
        // Without append the file is replaced.
        assertCode(0, call("createTxtFile", "dirPath", dir + "/new", "fileName", "log", "messages", Collections.singletonList("five")));
        assertEquals("five\n", read(dir + "/new/log.txt"));
    }

    @Test
    public void getFileListListsTheFolderOrTheFilesFolder() throws Exception {
        write(dir + "/a.txt", "abc");
        write(dir + "/sub/x.txt", "x");
        Map<String, JSONObject> entries = entries(call("getFileList", "path", dir));
        assertEquals(set(dir + "/a.txt", dir + "/sub"), entries.keySet());
        JSONObject file = entries.get(dir + "/a.txt");
        assertEquals("a.txt", file.getString("name"));
        assertTrue(file.getBooleanValue("isFile"));
        assertFalse(file.getBooleanValue("isDirectory"));
        // length is a readable size with a B suffix while originalLength keeps the byte count;
        // lastModified is year-month-day plus time to the second.
        assertEquals("3B", file.getString("length"));
        assertEquals(3, file.getLongValue("originalLength"));
        assertTrue(file.getString("lastModified").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JSONObject folder = entries.get(dir + "/sub");
        assertTrue(folder.getBooleanValue("isDirectory"));
        assertEquals(1, folder.getIntValue("childCount"));
        // A folder has an empty length text but a childCount of its direct children.
        assertEquals("", folder.getString("length"));
        // Given a file, the listing covers the file's folder, so the keys match the folder
        // listing.
        assertEquals(entries.keySet(), entries(call("getFileList", "path", dir + "/a.txt")).keySet());
        assertCode(2, call("getFileList", "path", dir + "/missing"));
    }

    @Test
    public void getFileListAdvancedListsOneLevelOrTheWholeTree() throws Exception {
        write(dir + "/a.txt", "a");
        write(dir + "/sub/b.txt", "bb");
        new File(dir + "/empty").mkdir();
        assertEquals(set(dir + "/a.txt", dir + "/sub", dir + "/empty"), entries(call("getFileListAdvanced", "path", dir)).keySet());
        Map<String, JSONObject> tree = entries(call("getFileListAdvanced", "path", dir, "deep", true));
        assertEquals(set(dir + "/a.txt", dir + "/sub", dir + "/sub/b.txt", dir + "/empty"), tree.keySet());
        assertEquals("2B", tree.get(dir + "/sub/b.txt").getString("length"));
        // An empty folder answers code 1 while a missing one answers 2.
        assertCode(1, call("getFileListAdvanced", "path", dir + "/empty"));
        assertCode(2, call("getFileListAdvanced", "path", dir + "/missing"));
        // Android 11-12 take their own branch for ordinary paths.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        assertEquals(tree.keySet(), entries(call("getFileListAdvanced", "path", dir, "deep", true)).keySet());
        // On this branch, listing sub one level gives its single file.
        assertEquals(set(dir + "/sub/b.txt"), entries(call("getFileListAdvanced", "path", dir + "/sub")).keySet());
        assertCode(2, call("getFileListAdvanced", "path", dir + "/missing"));
    }

    @Test
    public void renameFileRenamesOrMovesByPath() throws Exception {
        write(dir + "/a.txt", "a");
        assertCode(0, call("renameFile", "oldPath", dir + "/a.txt", "newPath", dir + "/b.txt"));
        assertEquals("a", read(dir + "/b.txt"));
        assertFalse(new File(dir + "/a.txt").exists());
        // The source is gone after the first rename, so the second answers code 2.
        assertCode(2, call("renameFile", "oldPath", dir + "/a.txt", "newPath", dir + "/c.txt"));
    }

    @Test
    public void copyFileKeepsOrReplacesATakenNameAndRenames() throws Exception {
        String from = write(dir + "/a.txt", "new");
        write(dir + "/to/a.txt", "old");
        // A trailing slash on toPath is accepted; the existing a.txt is kept and the copy goes to
        // a（1）.txt.
        assertCode(0, call("copyFile", "fromPath", from, "toPath", dir + "/to/"));
        assertEquals("old", read(dir + "/to/a.txt"));
        assertEquals("new", read(dir + "/to/a（1）.txt"));
        // returnPath answers the new paths as a list, and the next free counter is 2.
        assertEquals(Collections.singletonList(dir + "/to/a（2）.txt"),
                call("copyFile", "fromPath", from, "toPath", dir + "/to", "returnPath", true).get("data"));
        // overwrite replaces a.txt in place instead of taking a counter, so no a（3）.txt appears.
        assertCode(0, call("copyFile", "fromPath", from, "toPath", dir + "/to", "overwrite", true));
        assertEquals("new", read(dir + "/to/a.txt"));
        assertFalse(new File(dir + "/to/a（3）.txt").exists());
        // rename sets the base name, and the source's .txt is kept.
        assertEquals(Collections.singletonList(dir + "/to/b.txt"),
                call("copyFile", "fromPath", from, "toPath", dir + "/to", "rename", "b", "returnPath", true).get("data"));
        assertEquals("new", read(dir + "/to/b.txt"));
        assertCode(2, call("copyFile", "fromPath", dir + "/missing", "toPath", dir + "/to"));
        // A folder that takes the name can't be overwritten: the copy fails and the folder stays.
        write(dir + "/to/d.txt/in.txt", "in");
        // A folder named d.txt holds the target name; even with overwrite the copy answers code 1
        // and the folder's content stays.
        assertCode(1, call("copyFile", "fromPath", write(dir + "/d.txt", "d"), "toPath", dir + "/to", "overwrite", true));
        assertEquals("in", read(dir + "/to/d.txt/in.txt"));
    }

    @Test
    public void copyFileCopiesAFolderAndReturnsTheNewPaths() throws Exception {
        write(dir + "/src/a.txt", "a");
        write(dir + "/src/in/b.txt", "b");
        // For a folder, returnPath lists the copied folder and every file and subfolder inside it;
        // they are compared as a set, so order is not checked.
        JSONObject result = call("copyFile", "fromPath", dir + "/src", "toPath", dir + "/to", "returnPath", true);
        assertEquals(set(dir + "/to/src", dir + "/to/src/a.txt", dir + "/to/src/in", dir + "/to/src/in/b.txt"),
                new HashSet<>(result.getJSONArray("data").toJavaList(String.class)));
        assertEquals("b", read(dir + "/to/src/in/b.txt"));
        assertCode(0, call("copyFile", "fromPath", dir + "/src", "toPath", dir + "/to", "rename", "copy"));
        assertEquals("a", read(dir + "/to/copy/a.txt"));
        assertEquals("b", read(dir + "/to/copy/in/b.txt"));
    }

    @Test
    public void moveFileCopiesThenDeletesTheSource() throws Exception {
        write(dir + "/a.txt", "a");
        write(dir + "/src/in/b.txt", "b");
        assertCode(0, call("moveFile", "fromPath", dir + "/a.txt", "toPath", dir + "/to"));
        // rename gives the moved folder its new name, so src arrives as moved.
        assertCode(0, call("moveFile", "fromPath", dir + "/src", "toPath", dir + "/to", "rename", "moved"));
        assertEquals("a", read(dir + "/to/a.txt"));
        assertEquals("b", read(dir + "/to/moved/in/b.txt"));
        // Both sources are gone afterwards, and moving the removed folder again answers code 2.
        assertFalse(new File(dir + "/a.txt").exists());
        assertFalse(new File(dir + "/src").exists());
        assertCode(2, call("moveFile", "fromPath", dir + "/src", "toPath", dir + "/to"));
    }

    @Test
    public void deleteFileRemovesAFolderAnImageOrAFile() throws Exception {
        write(dir + "/f/in/x.txt", "x");
        write(dir + "/f/p.png", "p");
        write(dir + "/t.txt", "t");
        ContentResolver resolver = host.activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "FileModuleTest.jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        // Inserts an image row under Pictures and reads its DATA column for the file path the row
        // points at, then writes a file there so deleteFile meets a path that has a media row.
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String image;
        try (Cursor cursor = resolver.query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            image = write(cursor.getString(0), "j");
        }
        // Each kind answers its own success message, in this order folder, image, plain file; the
        // folder f goes with the png inside it.
        assertEquals("目录删除成功", call("deleteFile", "path", dir + "/f").getString("message"));
        assertEquals("图片删除成功", call("deleteFile", "path", image).getString("message"));
        assertEquals("文件删除成功", call("deleteFile", "path", dir + "/t.txt").getString("message"));
        assertEquals(0, new File(dir).list().length);
        assertFalse(new File(image).exists());
        // Deleting the image also removes its MediaStore row, so querying the row finds nothing.
        try (Cursor cursor = resolver.query(row, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertCode(2, call("deleteFile", "path", dir + "/t.txt"));
    }

    @Test
    public void base64DataRoundTrips() throws Exception {
        // Bytes 0xff and 0x80 would not survive a decode as UTF-8 text, so the round trip shows
        // the data is kept as raw bytes.
        byte[] bytes = {0, 1, (byte) 0xff, (byte) 0x80, 'a'};
        File file = new File(dir, "data.bin");
        Files.write(file.toPath(), bytes);
        String base64 = call("getBase64Data", "filePath", file.getPath()).getString("data");
        // The answer must equal the standard Base64 encoding from java.util.
        assertEquals(Base64.getEncoder().encodeToString(bytes), base64);
        assertCode(0, call("saveBase64Data", "base64Data", base64, "filePath", dir + "/copy.bin"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "copy.bin").toPath()));
        assertCode(1, call("getBase64Data", "filePath", dir + "/missing.bin"));
    }

    @Test
    public void getPublicPathAnswersEachFolder() throws Exception {
        // Types 0 to 7 map to fixed folders, type 1 being the module's own Android/data folder;
        // type 8 answers an empty string here.
        String[] expected = {STORAGE, STORAGE + "/Android/data/com.talrabex.uniplugin_file", STORAGE + "/Documents",
                STORAGE + "/Download", STORAGE + "/DCIM", STORAGE + "/Pictures", STORAGE + "/Movies", STORAGE + "/Music", ""};
        for (int type = 0; type < expected.length; type++) {
            assertEquals(expected[type], call("getPublicPath", "type", type).getString("data"));
        }
        // Making a folder directly under /storage makes type 8 answer its path; finally removes it
        // so type 8 is empty again afterwards.
        File usb = new File("/storage/0A1B-2C3D");
        usb.mkdirs();
        try {
            assertEquals(usb.getPath(), call("getPublicPath", "type", 8).getString("data"));
        } finally {
            usb.delete();
        }
    }
}
