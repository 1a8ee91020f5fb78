/*
 * Maps a file name to an input stream for reading.
 */
package com.daltevex.data.reader;

import java.io.InputStream;

public interface FileLoader {
    InputStream load(String file);
}
