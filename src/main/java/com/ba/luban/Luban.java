/*
 * Turns image files into smaller JPEGs. Builder queues one stream provider per path, and get()
 * passes each provider in order to compress, closing it in a finally block. compress first returns
 * a source unchanged when the predicate refuses its path or the file is small enough. Otherwise it
 * reads only the image bounds and picks a power-of-two sample size. It then decodes the pixels
 * from a fresh stream and writes them at quality 60 under a name built from System.nanoTime.
 */
package com.ba.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images to JPEG files in a target folder, by default the app's external cache folder.
 */
public class Luban {
    // Sources are sampled down until their long side is at most this many pixels.
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int QUALITY = 60;

    /**
     * The context is only used for the fallback output folder, its external cache dir.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Kept in load order, so get() returns results aligned with the paths as loaded.
         */
        private final List<InputStreamProvider> providers = new ArrayList<>();
        /**
         * Threshold in KB. The default 100 passes through sources of 102400 bytes or less.
         */
        private int ignoreBy = 100;
        /**
         * Null lets every path through to the size check.
         */
        private CompressionPredicate predicate;
        /**
         * Null makes compress write to context.getExternalCacheDir().
         */
        private String targetDir;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Only queues paths; no file is touched until get().
         */
        public Builder load(List<File> files) {
            for (File file : files) {
                load(file.getPath());
            }
            return this;
        }

        public Builder load(final String path) {
            // Each provider can be opened more than once, because compress opens it once for the
            // bounds and again for the pixels.
            providers.add(new InputStreamProvider() {
                private InputStream stream;

                @Override
                public InputStream open() throws IOException {
                    // Closes the stream from an earlier open first, so the consumed bounds-pass
                    // stream is released and the decode pass reads from the start.
                    close();
                    stream = new FileInputStream(path);
                    return stream;
                }

                @Override
                public void close() {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                        // Cleared so that the close in get()'s finally does nothing more after a
                        // repeat call.
                        stream = null;
                    }
                }

                @Override
                public String getPath() {
                    return path;
                }
            });
            return this;
        }

        /** The folder the compressed files are written to; made when missing. */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /** Sources of this many KB or less are returned as they are. */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        /** Sources whose path the predicate refuses are returned as they are. */
        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        /** Compresses the queued sources on the calling thread, one result each, in order. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (InputStreamProvider provider : providers) {
                // If compress throws, the provider is still closed, but the exception ends get()
                // and the results gathered so far are not returned.
                try {
                    results.add(compress(provider));
                } finally {
                    provider.close();
                }
            }
            return results;
        }

        private File compress(InputStreamProvider provider) throws IOException {
            File source = new File(provider.getPath());
            // A missing path or a directory fails here, before any decoding.
            if (!source.isFile()) throw new FileNotFoundException(provider.getPath());
            // For example, with ignoreBy 100 a 50 KB file has 51200 <= 102400 bytes, so the source
            // File itself is returned, not a copy. The 1024L keeps the product in long arithmetic.
            if ((predicate != null && !predicate.apply(provider.getPath())) || source.length() <= ignoreBy * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In bounds-only mode, decoding fills outWidth and outHeight without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(provider.open(), null, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the sampled long side is at most 1280. For 3000 by
            // 2000, 3000 and 1500 are still above, so it stops at 4 and decodes 750 by 500. If the
            // bounds pass fails, both sides are -1 and the loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // This needs a second open, since the first stream was consumed by the bounds pass. A
            // null bitmap means the data could not be decoded.
            Bitmap bitmap = BitmapFactory.decodeStream(provider.open(), null, options);
            if (bitmap == null) throw new IOException("not an image: " + provider.getPath());
            File dir = targetDir != null ? new File(targetDir) : context.getExternalCacheDir();
            // The result of mkdirs is ignored; it is also false when the folder already exists.
            dir.mkdirs();
            File output = new File(dir, "luban_" + System.nanoTime() + ".jpg");
            try (OutputStream stream = new FileOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                // Recycles the pixels whether or not writing the file succeeded.
                bitmap.recycle();
            }
            return output;
        }
    }
}
