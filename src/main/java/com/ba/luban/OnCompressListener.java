package com.ba.luban;

import java.io.File;

/**
 * Compression callbacks; onSuccess ends a successful run with the output file, onError reports a
 * failed one with its cause.
 */
public interface OnCompressListener {
    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fires on success and marks the end of the compression process
     *
     * @param file
     *            the compressed image
     */
    void onSuccess(File file);

    /**
     * Fires when an error occurs in the compression process and returns
     * the specific throwable
     *
     * @param e
     *            the throwable for handling specific cases
     */
    void onError(Throwable e);
}
