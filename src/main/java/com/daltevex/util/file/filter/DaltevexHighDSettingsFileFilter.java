package com.daltevex.util.file.filter;

/**
 * My file filter.
 */
public class DaltevexHighDSettingsFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Sole extension; the description reads "Daltevex High-D Settings (*.mhds)".
        return "mhds";
    }

    @Override
    public String getName() {
        return "Daltevex High-D Settings";
    }
}
