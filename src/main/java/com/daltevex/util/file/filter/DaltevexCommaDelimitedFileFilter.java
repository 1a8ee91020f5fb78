package com.daltevex.util.file.filter;

/**
 * Daltevex File Filter for Comma Delimited file format.
 * 
 *
 */
public class DaltevexCommaDelimitedFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // The SWX trades filter also returns csv, so csv alone is ambiguous.
        return "csv";
    }

    @Override
    public String getName() {
        return "Daltevex (Comma delimited)";
    }
}
