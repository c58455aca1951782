/*
 * Describes one folder entry as a plain bean: name, path, file and folder flags, formatted time
 * and size, raw byte count and child count. Its getters and setters are what bean-based JSON
 * serialization reads.
 */
package com.talrabex.uniplugin_file.bean;

/**
 * One entry of a folder listing, as the callback's JSON carries it.
 */
public class FileBean {
    private String name;
    private String path;
    /**
     * The getter is getIsFile, not isIsFile, so serializers that follow bean naming emit the key
     * isFile. The same holds for isDirectory.
     */
    private boolean isFile;
    private boolean isDirectory;
    // 格式化的修改时间
    private String lastModified;
    // 格式化的大小，目录为空
    private String length;
    // 字节数，目录为0
    private long originalLength;
    /**
     * Left 0 unless the code that fills the bean sets it.
     */
    private int childCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getIsFile() {
        return isFile;
    }

    public void setIsFile(boolean isFile) {
        this.isFile = isFile;
    }

    public boolean getIsDirectory() {
        return isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public long getOriginalLength() {
        return originalLength;
    }

    public void setOriginalLength(long originalLength) {
        this.originalLength = originalLength;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
