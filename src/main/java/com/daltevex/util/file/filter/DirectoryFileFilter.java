/*
 * Describes directories instead of a file type, so it has no default extension and a fixed
 * description.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for directories.
 * 
 *
 */
public class DirectoryFileFilter extends AbstractFileFilter {

    public DirectoryFileFilter() {
        super(true);
    }
    
    @Override
    public String getDefaultExtension() {
        // Callers must handle null here.
        return null;
    }
    
    @Override
    public String getName() {
        return "Directory";
    }
    
    @Override
    public String getDescription() {
        return "Directory (*.*)";
    }
}
