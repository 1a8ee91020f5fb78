/*
 * Opens names as files under a local root folder by joining the root's absolute path, the platform
 * separator and the name. A missing file gives null instead of an exception, and the caller must
 * close the stream.
 */
package com.daltevex.data.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileResourceLoader implements FileLoader {

    private final File root;

    public FileResourceLoader(final File root) {
        this.root = root;
    }

    public InputStream load(final String name) {
        try {
            final FileInputStream inputStream = new FileInputStream(new File(root.getAbsolutePath() + File.separator + name));
            return inputStream;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

}
