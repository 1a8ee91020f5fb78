/*
 * Narrows any Swing file filter to plain files by rejecting directories before delegating. This
 * holds even when the wrapped filter allows directories.
 */
package com.daltevex.util.file.filter;

import java.io.File;
import java.io.FileFilter;

public class FilesOnlyFileFilter implements FileFilter {
    private final javax.swing.filechooser.FileFilter fileFilter;

    public FilesOnlyFileFilter(javax.swing.filechooser.FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    @Override
    public boolean accept(File f) {
        // f must not be null.
        return !f.isDirectory() && fileFilter.accept(f);
    }


}
