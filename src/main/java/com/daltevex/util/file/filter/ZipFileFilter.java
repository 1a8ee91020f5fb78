/*
 * Describes Zip archives for the file filters: extension zip, given without its dot.
 */
package com.daltevex.util.file.filter;

/**
 * Zip archive file filter.
 */
public class ZipFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "zip";
    }

    @Override
    public String getName() {
        return "Zip archive";
    }
}
