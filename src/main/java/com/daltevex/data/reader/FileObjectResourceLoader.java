/*
 * Opens names as children of an Apache Commons VFS folder, reading through each child's URL
 * stream. A missing child or any IOException gives null, and the caller is responsible for closing
 * the returned stream.
 */
package com.daltevex.data.reader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.vfs2.FileObject;

public class FileObjectResourceLoader implements FileLoader {

    private final FileObject root;


    public FileObjectResourceLoader(final FileObject root) {
        this.root = root;
    }

    public InputStream load(String name) {
        try {
            FileObject child = root.getChild(name);
            if (child == null) {
                return null;
            }
            URL url = child.getURL();
            return url.openStream();
        } catch (IOException e) {
            return null;
        }
    }
}
