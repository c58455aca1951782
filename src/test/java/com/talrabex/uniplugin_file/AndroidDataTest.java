/*
 * Drives the module's jobs on paths under another app's Android/data and Android/obb folders,
 * checking which document-tree picker each job opens and what it answers once the grant is there.
 * Each test calls through the ModuleTestBase helpers and reads the screens the module started with
 * nextScreen. It switches the reported SDK to Android 11 with android11 to compare the two
 * branches: before the switch the picker opens at the single package folder, after it at the whole
 * Android/data folder. The package folders lie outside the base class's working folder, so they
 * are removed on their own after each test.
 */
package com.talrabex.uniplugin_file;

import static host.UniAppHost.STORAGE;
import static host.UniAppHost.VIEWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** The jobs on another app's Android/data folder, reached through granted document trees. */
public class AndroidDataTest extends ModuleTestBase {
    /**
     * The viewer app's package folder on shared storage; its files subfolder and its obb folder
     * below are the paths most jobs here work on.
     */
    private static final String PACKAGE_DIR = STORAGE + "/Android/data/" + VIEWER;
    private static final String FILES = PACKAGE_DIR + "/files";
    private static final String OBB = STORAGE + "/Android/obb/" + VIEWER;

    /**
     * Needed because these folders lie outside dir, which the base class clears itself; without
     * it, files written here would carry over into the next test.
     */
    @After
    public void deletePackageDir() {
        delete(new File(PACKAGE_DIR));
        delete(new File(OBB));
    }

    private static void android11() {
        // Rewrites the static SDK_INT through reflection so the module takes its Android 11
        // branch; nothing in a test sets it back, so it holds for the rest of that test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
    }

    /** The document the folder picker opened at. */
    private String pickerFolder() {
        // Takes the next started screen, which must be the tree picker, and answers the document
        // id of the URI it was told to open at; with no screen queued, getAction fails with a null
        // pointer.
        Intent screen = nextScreen();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, screen.getAction());
        return DocumentsContract.getDocumentId(screen.<Uri>getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
    }

    @Test
    public void checkAndroidDataPermissionAsksForTheWholeFolderOnce() throws Exception {
        android11();
        // The first call already answers true, and the picker it opened is then checked to start
        // at the whole Android/data folder.
        assertTrue(call("checkAndroidDataPermission").getBooleanValue("hasPermission"));
        assertEquals("primary:Android/data", pickerFolder());
        // A second call must neither ask again nor open any screen, so the grant from the first
        // call is remembered.
        assertTrue(call("checkAndroidDataPermission").getBooleanValue("hasPermission"));
        assertNull(nextScreen());
    }

    @Test
    public void aRefusedPickerAnswersNoPermission() throws Exception {
        // A job that asked for a package folder answers once, without asking again.
        for (String method : new String[]{"readFileAdvanced", "getFileListAdvanced", "copyFileAdvanced", "deleteFileAdvanced"}) {
            // invoke does not clear earlier answers the way call does, so they are cleared here to
            // make get(0) the answer of this method.
            host.answers.clear();
            // All three path keys are passed so each method finds the one it reads; each points
            // into the package folder and so needs a grant first.
            host.invoke(method, options("path", FILES, "fromPath", FILES, "toPath", dir));
            host.answerScreens(false);
            // A refused picker answers code 1, and no second picker is started for result.
            assertCode(1, host.answers.get(0));
            assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        }
        host.answers.clear();
        android11();
        // The whole-folder check, refused on Android 11, must answer false and leave no persisted
        // URI grant behind.
        host.invoke("checkAndroidDataPermission", options());
        host.answerScreens(false);
        assertFalse(host.answers.get(0).getBooleanValue("hasPermission"));
        assertTrue(host.activity.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void checkAndroidDataSubPermissionAsksForOnePackageFolderOnce() throws Exception {
        // Without android11, the sub check asks only for the one package folder named by the path.
        assertTrue(call("checkAndroidDataSubPermission", "path", PACKAGE_DIR).getBooleanValue("hasPermission"));
        assertEquals("primary:Android/data/" + VIEWER, pickerFolder());
        assertTrue(call("checkAndroidDataSubPermission", "path", PACKAGE_DIR).getBooleanValue("hasPermission"));
        assertNull(nextScreen());
    }

    @Test
    public void getFileManagePermissionOpensTheSettingsPageUntilGranted() throws Exception {
        android11();
        host.invoke("getFileManagePermission", options());
        host.answerScreens(false);
        // Refusing the settings page makes the answer false.
        assertFalse(host.answers.get(0).getBooleanValue("hasPermission"));
        Intent screen = nextScreen();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, screen.getAction());
        // The settings page is opened for the module's own package, given as a package: URI.
        assertEquals("package:com.talrabex.uniplugin_file", screen.getDataString());
        // The second call answers true yet still opens a screen, which is drained here; only the
        // third call opens none.
        assertTrue(call("getFileManagePermission").getBooleanValue("hasPermission"));
        nextScreen();
        assertTrue(call("getFileManagePermission").getBooleanValue("hasPermission"));
        assertNull(nextScreen());
    }

    @Test
    public void readFileAdvancedReadsAnotherAppsFileThroughTheGrant() throws Exception {
        String path = write(FILES + "/notes.txt", "one\ntwo\nthree");
        // Rows count from 1, so row 2 is the second line; before android11 the grant asked for is
        // the package folder, after it the whole Android/data folder.
        assertEquals("two", call("readFileAdvanced", "path", path, "type", 1, "row", 2).getString("data"));
        assertEquals("primary:Android/data/" + VIEWER, pickerFolder());
        android11();
        assertEquals("one\ntwo\nthree", call("readFileAdvanced", "path", path).getString("data"));
        assertEquals("primary:Android/data", pickerFolder());
    }

    @Test
    public void getFileListAdvancedListsAndroidDataAndPackageFolders() throws Exception {
        write(FILES + "/a.txt", "a");
        write(FILES + "/sub/b.txt", "bb");
        write(OBB + "/x/o.txt", "o");
        // An obb path asks for the package folder under Android/obb, just as a data path does
        // under Android/data.
        assertEquals(set(OBB + "/x/o.txt"), entries(call("getFileListAdvanced", "path", OBB + "/x")).keySet());
        assertEquals("primary:Android/obb/" + VIEWER, pickerFolder());
        assertEquals(set(FILES), entries(call("getFileListAdvanced", "path", PACKAGE_DIR)).keySet());
        // Listing Android/data itself gives the package folder an entry whose childCount of 1
        // counts only its files subfolder.
        JSONObject packageFolder = entries(call("getFileListAdvanced", "path", STORAGE + "/Android/data")).get(PACKAGE_DIR);
        assertEquals(1, packageFolder.getIntValue("childCount"));
        assertEquals(set(FILES + "/a.txt", FILES + "/sub"), entries(call("getFileListAdvanced", "path", FILES)).keySet());
        // deep adds the nested file under sub to the one-level listing.
        assertEquals(set(FILES + "/a.txt", FILES + "/sub", FILES + "/sub/b.txt"),
                entries(call("getFileListAdvanced", "path", FILES, "deep", true)).keySet());
        android11();
        assertEquals(set(FILES + "/a.txt", FILES + "/sub"), entries(call("getFileListAdvanced", "path", FILES)).keySet());
        JSONObject tree = call("getFileListAdvanced", "path", FILES, "deep", true);
        assertEquals(set(FILES + "/a.txt", FILES + "/sub", FILES + "/sub/b.txt"), entries(tree).keySet());
        // length is the size with a B suffix, here 2 bytes for bb.
        assertEquals("2B", entries(tree).get(FILES + "/sub/b.txt").getString("length"));
        // A missing folder answers code 2 on the Android 11 branch too.
        assertCode(2, call("getFileListAdvanced", "path", FILES + "/missing", "deep", true));
    }

    @Test
    public void copyFileAdvancedCopiesIntoAndOutOfAPackageFolder() throws Exception {
        new File(FILES).mkdirs();
        write(dir + "/a.txt", "alpha");
        write(dir + "/src/in/b.txt", "beta");
        assertEquals(Collections.singletonList(FILES + "/a.txt"),
                call("copyFileAdvanced", "fromPath", dir + "/a.txt", "toPath", FILES).get("data"));
        // A taken name gets a counter in full-width parentheses before the extension, so the
        // second copy is a（1）.txt, not a(1).txt.
        assertEquals(Collections.singletonList(FILES + "/a（1）.txt"),
                call("copyFileAdvanced", "fromPath", dir + "/a.txt", "toPath", FILES).get("data"));
        assertEquals("alpha", read(FILES + "/a（1）.txt"));
        assertEquals(Collections.singletonList(PACKAGE_DIR + "/a.txt"),
                call("copyFileAdvanced", "fromPath", dir + "/a.txt", "toPath", PACKAGE_DIR).get("data"));
        // Copying a folder keeps its name under the target, which gives FILES/src/in/b.txt.
        assertCode(0, call("copyFileAdvanced", "fromPath", dir + "/src", "toPath", FILES));
        assertEquals("beta", read(FILES + "/src/in/b.txt"));

        assertEquals(Collections.singletonList(dir + "/out/c.txt"),
                call("copyFileAdvanced", "fromPath", FILES + "/a.txt", "toPath", dir + "/out", "rename", "c").get("data"));
        assertEquals("alpha", read(dir + "/out/c.txt"));
        assertCode(0, call("copyFileAdvanced", "fromPath", FILES + "/src", "toPath", dir + "/out", "rename", "copy"));
        assertEquals("beta", read(dir + "/out/copy/in/b.txt"));
        assertCode(2, call("copyFileAdvanced", "fromPath", FILES + "/missing.txt", "toPath", dir + "/out"));

        android11();
        // The target folder old does not exist yet and is made by the copy.
        assertCode(0, call("copyFileAdvanced", "fromPath", dir + "/a.txt", "toPath", FILES + "/old", "overwrite", true));
        assertEquals("alpha", read(FILES + "/old/a.txt"));
        assertEquals("primary:Android/data", pickerFolder());
    }

    @Test
    public void deleteFileAdvancedDeletesInsideAPackageFolder() throws Exception {
        write(FILES + "/a.txt", "a");
        write(FILES + "/d/in/b.txt", "b");
        // Files and folders answer different success messages, and a folder goes with everything
        // inside it.
        assertEquals("文件删除成功", call("deleteFileAdvanced", "path", FILES + "/a.txt").getString("message"));
        assertEquals("目录删除成功", call("deleteFileAdvanced", "path", FILES + "/d").getString("message"));
        // FILES itself stays, only emptied.
        assertEquals(0, new File(FILES).list().length);
        assertCode(2, call("deleteFileAdvanced", "path", FILES + "/a.txt"));
        android11();
        write(FILES + "/c.txt", "c");
        assertCode(0, call("deleteFileAdvanced", "path", FILES + "/c.txt"));
        assertFalse(new File(FILES + "/c.txt").exists());
        assertCode(2, call("deleteFileAdvanced", "path", FILES + "/c.txt"));
    }

    @Test
    public void openDirectoryBySafOpensTheFolderBrowserThere() throws Exception {
        // dir is Download/AndroidDataTest under STORAGE, so the initial URI maps it to the
        // external storage provider, with the path relative to storage after primary:.
        assertCode(0, call("openDirectoryBySAF", "dirPath", dir));
        Intent screen = nextScreen();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, screen.getAction());
        Uri initial = screen.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        assertEquals("com.android.externalstorage.documents", initial.getAuthority());
        assertEquals("primary:Download/AndroidDataTest", DocumentsContract.getDocumentId(initial));
    }
}
