/*
 * Holds one compression answer. The success flag and message are fixed at construction. The temp
 * file list, output path and output size are filled later through setters and stay null or 0 until
 * set.
 */
package com.ba.imagecompressor;

import java.util.List;

/**
 * The answer of one compression request, handed to the page as JSON.
 */
public class ResultData {
    private final boolean success;
    private final String message;
    /**
     * Null until setTempFiles is called. The list passed in is stored as is.
     */
    private List<TempFile> tempFiles;
    private String outputPath;
    /**
     * Byte count of the file at outputPath; 0 until set.
     */
    private long outputSize;

    public ResultData(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<TempFile> getTempFiles() {
        return tempFiles;
    }

    public void setTempFiles(List<TempFile> tempFiles) {
        this.tempFiles = tempFiles;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public long getOutputSize() {
        return outputSize;
    }

    public void setOutputSize(long outputSize) {
        this.outputSize = outputSize;
    }
}
