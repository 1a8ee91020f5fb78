/*
 * Adapts a FileType to the filter hierarchy. Its extension list drives matching, its first
 * extension is the default, and its description serves as the name, so two such filters are equal
 * when their descriptions match.
 */
package com.daltevex.util.file.filter;

import com.daltevex.common.file.FileType;

public class FileTypeFileFilter extends AbstractFileFilter {

    private final FileType fileType;

    public FileTypeFileFilter(FileType fileType) {
        this.fileType = fileType;
    }

    @Override
    public String getDefaultExtension() {
        return fileType.getExtensions()[0];
    }

    @Override
    public String[] getExtensions() {
        return fileType.getExtensions();
    }

    @Override
    public String getName() {
        return fileType.getDescription();
    }
}
