/*
 * Checks how the module hands a file to other apps: listing the apps that can open or share it,
 * opening it in the default viewer or in a chooser, and sharing it through a chooser. Each test
 * writes note.txt in the working folder and inspects the intents the module started. Each of those
 * intents must offer the file as a content URI with its MIME type and a read grant.
 */
package com.talrabex.uniplugin_file;

import static host.UniAppHost.VIEWER;
import static host.UniAppHost.VIEWER_ACTIVITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Opening and sharing a file through the other installed apps. */
public class OpenShareTest extends ModuleTestBase {
    /**
     * App entries as a page passes them; only VIEWER_APP is among the apps the lookups find.
     */
    private static final JSONObject VIEWER_APP = options("packageName", VIEWER, "activityName", VIEWER_ACTIVITY.getClassName());
    private static final JSONObject OTHER_APP = options("packageName", "com.example.other", "activityName", "com.example.other.Main");

    private String file;

    private void assertOffersTheFile(Intent intent) {
        // The file's path relative to shared storage follows the provider authority and an
        // external root; a send carries the URI in EXTRA_STREAM, a view carries it as its data.
        assertEquals("content://com.talrabex.uniplugin_file.provider/external/Download/OpenShareTest/note.txt",
                (Intent.ACTION_SEND.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData()).toString());
        assertEquals("text/plain", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private String componentOf(Parcelable intent) {
        return ((Intent) intent).getComponent().getClassName();
    }

    @Override
    public void setUp() throws Exception {
        // super runs first, so the working folder exists before note.txt is written.
        super.setUp();
        file = write(dir + "/note.txt", "hello");
    }

    @Test
    public void getOpenAppsAndGetShareAppsFindTheViewer() throws Exception {
        JSONArray expected = new JSONArray(Collections.singletonList(VIEWER_APP));
        assertEquals(expected.toJSONString(), call("getOpenApps", "filePath", file).getJSONArray("data").toJSONString());
        assertEquals(expected.toJSONString(), call("getShareApps", "filePath", file).getJSONArray("data").toJSONString());
    }

    @Test
    public void openFileOpensTheDefaultViewerOrAChooserOfTheGivenApps() throws Exception {
        // Without a list of apps, one plain view intent is started, with no chooser.
        assertCode(0, call("openFile", "filePath", file));
        Intent view = nextScreen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertOffersTheFile(view);

        // With a list of apps, the first becomes the chooser's main intent, aimed at its activity,
        // and each other app becomes one initial intent.
        assertCode(0, call("openFile", "filePath", file, "openApps", Arrays.asList(VIEWER_APP, OTHER_APP)));
        Intent chooser = nextScreen();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(VIEWER_ACTIVITY, first.getComponent());
        assertOffersTheFile(first);
        Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, rest.length);
        assertEquals("com.example.other.Main", componentOf(rest[0]));
    }

    @Test
    public void shareFileOpensAChooserOfAllOrTheGivenApps() throws Exception {
        assertCode(0, call("shareFile", "filePath", file));
        Intent chooser = nextScreen();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without a list, the send names no component, so the chooser offers every app that takes
        // it.
        assertEquals(null, send.getComponent());
        assertOffersTheFile(send);

        // The order of the list decides the main intent: here the other app, with the viewer as
        // the initial intent.
        assertCode(0, call("shareFile", "filePath", file, "shareApps", Arrays.asList(OTHER_APP, VIEWER_APP)));
        chooser = nextScreen();
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("com.example.other", "com.example.other.Main"), send.getComponent());
        assertOffersTheFile(send);
        assertEquals(VIEWER_ACTIVITY.getClassName(), componentOf(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]));
    }
}
