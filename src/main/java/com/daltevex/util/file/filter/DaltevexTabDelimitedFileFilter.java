package com.daltevex.util.file.filter;

/**
 * Daltevex File Filter for Tab Delimited file format.
 * 
 *
 */
public class DaltevexTabDelimitedFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Shares txt with several other filters, so the extension alone is ambiguous.
        return "txt";
    }

    @Override
    public String getName() {
        return "Daltevex (Tab delimited)";
    }
}
