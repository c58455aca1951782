package com.ba.imagecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrabex.uniplugin_file.ModuleTestBase;

import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

/** The image compressor module. */
public class ManagerTest extends ModuleTestBase {

    @Override
    protected Class<? extends UniModule> moduleClass() {
        return Manager.class;
    }

    /** A JPEG of random pixels, so that it does not compress away. */
    private String image(String name, int width, int height) throws Exception {
        // One int per pixel; 3000 by 2000 needs 6 million.
        int[] pixels = new int[width * height];
        // Seeded with the width, so each size always yields the same pixels and file.
        Random random = new Random(width);
        // Alpha is forced to 0xff so every pixel is opaque. nextInt(0xffffff) gives colors from 0
        // to 0xfffffe.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        return file.getPath();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the header, so sizes are checked without decoding pixels.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void compressShrinksLargeImagesAndLeavesGifsAndSmallOnes() throws Exception {
        String large = image("large.jpg", 3000, 2000);
        String gif = write(dir + "/anim.gif", "GIF89a not compressed");
        JSONObject result = call("compress", "paths", Arrays.asList(large, gif));
        assertTrue(result.toJSONString(), result.getBooleanValue("success"));
        JSONArray tempFiles = result.getJSONArray("tempFiles");
        // One entry per input path, expected in input order.
        assertEquals(2, tempFiles.size());
        String output = tempFiles.getJSONObject(0).getString("path");
        assertNotEquals(large, output);
        assertEquals(output, result.getString("outputPath"));
        assertEquals(new File(output).length(), result.getLongValue("outputSize"));
        BitmapFactory.Options compressed = bounds(output);
        // 750 by 500 matches Luban's halving for a 3000-pixel long side: 3000 and 1500 are above
        // 1280, but 750 is not.
        assertEquals(750, compressed.outWidth);
        assertEquals(500, compressed.outHeight);
        // The GIF is expected back at its own path, unchanged, in second place.
        assertEquals(gif, tempFiles.getJSONObject(1).getString("path"));

        JSONObject single = call("compress", "path", "file://" + large);
        assertTrue(single.getBooleanValue("success"));
        assertEquals(750, bounds(single.getString("outputPath")).outWidth);
        String into = call("compress", "path", large, "outputPath", dir + "/out").getString("outputPath");
        // With outputPath given, the compressed file must sit directly in that folder.
        assertEquals(dir + "/out", new File(into).getParent());

        String small = image("small.jpg", 40, 30);
        // A 40 by 30 image is small, so ignoreBy 100 expects the same path back. ignoreBy 0
        // expects a new file.
        assertEquals(small, call("compress", "path", small, "ignoreBy", 100).getString("outputPath"));
        assertNotEquals(small, call("compress", "path", small, "ignoreBy", 0).getString("outputPath"));
    }

    @After
    public void deleteOutputs() {
        // Clears the activity's external compress folder so outputs from one test do not carry
        // into the next.
        delete(host.activity.getExternalFilesDir("compress"));
    }

    @Test
    public void compressAnswersAnErrorForAMissingImage() throws Exception {
        JSONObject result = call("compress", "path", dir + "/missing.jpg");
        assertFalse(result.getBooleanValue("success"));
        // A missing source is expected to give success false and the fixed message compress error.
        assertEquals("compress error", result.getString("message"));
    }
}
