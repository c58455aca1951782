package com.ba.luban;

/**
 * <p>
 * Decides whether a file would be compressed.
 */

public interface CompressionPredicate {

    /**
     * Return false to leave the file at this path uncompressed.
     */
    boolean apply(String path);

}
