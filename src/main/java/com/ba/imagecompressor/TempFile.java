package com.ba.imagecompressor;

/**
 * One compressed image: its path and size in bytes.
 */
public class TempFile {
    /**
     * Path stays null and size stays 0 until the setters run.
     */
    private String path;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
