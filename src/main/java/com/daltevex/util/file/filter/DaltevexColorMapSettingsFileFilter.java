/*
 * Names Daltevex colormap settings files for AbstractFileFilter, with mcms as their default
 * extension.
 */
package com.daltevex.util.file.filter;

public class DaltevexColorMapSettingsFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mcms";
    }

    @Override
    public String getName() {
        return "Daltevex Colormap Settings";
    }
}
