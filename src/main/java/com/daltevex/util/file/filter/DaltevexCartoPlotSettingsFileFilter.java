/*
 * Names CartoPlot settings files for AbstractFileFilter with default extension mcps, which is the
 * data filter's mcp plus a trailing s.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex CartoPlot settings.
 * 
 *
 */
public class DaltevexCartoPlotSettingsFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mcps";
    }

    @Override
    public String getName() {
        return "Daltevex CartoPlot Settings";
    }
}
