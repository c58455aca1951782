package com.talrabex.uniplugin_file;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import host.UniAppHost;

import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** Loads a module through the host example and keeps a working folder on the shared storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {
    protected UniAppHost host;
    protected String dir;

    /**
     * Subclasses override this to load another module through the same host.
     */
    protected Class<? extends UniModule> moduleClass() {
        return FileModule.class;
    }

    @Before
    public void setUp() throws Exception {
        host = UniAppHost.load(moduleClass());
        // A folder per test class, so classes don't share files. It is emptied before each test,
        // so files left by an earlier failed run don't count.
        dir = UniAppHost.STORAGE + "/Download/" + getClass().getSimpleName();
        delete(new File(dir));
        new File(dir).mkdirs();
    }

    @After
    public void tearDown() {
        delete(new File(dir));
    }

    /** Calls the method as a page does, with options given as key, value, key, value… */
    protected JSONObject call(String method, Object... keysAndValues) throws Exception {
        // Cleared so only this call's answer is read.
        host.answers.clear();
        return host.call(method, options(keysAndValues));
    }

    /** Options as a page sends them: lists and objects arrive as JSON arrays and objects. */
    protected static JSONObject options(Object... keysAndValues) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            options.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The round trip through JSON text turns lists into JSONArray and maps into JSONObject,
        // the way a page's options arrive.
        return JSON.parseObject(options.toJSONString());
    }

    /** The next screen the module opened, or null. */
    protected Intent nextScreen() {
        // Each screen is handed out once; null when none is left.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    protected static void assertCode(int code, JSONObject result) {
        // The whole result is the failure message, so a wrong code shows what came back.
        assertEquals(result.toJSONString(), code, result.getIntValue("code"));
    }

    /** The entries a listing answered, by path, as the page gets them. */
    protected static Map<String, JSONObject> entries(JSONObject result) {
        Map<String, JSONObject> entries = new TreeMap<>();
        // Parsed again so every entry is a JSONObject. Keyed by path in a TreeMap, so a repeated
        // path keeps its last entry.
        for (Object entry : JSON.parseObject(result.toJSONString()).getJSONArray("data")) {
            entries.put(((JSONObject) entry).getString("path"), (JSONObject) entry);
        }
        return entries;
    }

    protected static Set<String> set(String... items) {
        return new TreeSet<>(Arrays.asList(items));
    }

    protected static String write(String path, String text) throws IOException {
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        return path;
    }

    protected static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Depth-first, so folders are emptied before they are deleted. listFiles is null for a file or
     * a missing path. Failed deletes are ignored.
     */
    protected static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
