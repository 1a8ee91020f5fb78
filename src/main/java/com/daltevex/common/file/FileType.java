package com.daltevex.common.file;

/**
 * A kind of file, known by its description and its file name extensions (without the dot, the
 * default one first).
 */
public interface FileType {
    String getDescription();

    String[] getExtensions();
}
