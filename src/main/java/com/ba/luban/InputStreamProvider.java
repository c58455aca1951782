package com.ba.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides an {@link InputStream} for compression.
 */

public interface InputStreamProvider {

    /**
     * Throws IOException when the source cannot be opened for reading.
     */
    InputStream open() throws IOException;

    void close();

    String getPath();
}
