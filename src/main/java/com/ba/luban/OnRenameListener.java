package com.ba.luban;

/**
 * Lets callers choose the output file name from the original file path.
 */
public interface OnRenameListener {
    /**
     * Call before compression to get a new name for compressed file
     *
     * @param filePath
     *            original file's path
     * @return new name for the file to be compressed
     */
    String rename(String filePath);
}
