package com.daltevex.util.file.filter;

/**
 * My file filter.
 */
public class DaltevexHighDFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Sole extension; the description reads "Daltevex High-D (*.mhd)".
        return "mhd";
    }

    @Override
    public String getName() {
        return "Daltevex High-D";
    }
}
