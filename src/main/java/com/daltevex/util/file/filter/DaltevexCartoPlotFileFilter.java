/*
 * Names Daltevex CartoPlot files for AbstractFileFilter and gives mcp, without a leading dot, as
 * their default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex CartoPlot data.
 * 
 *
 */
public class DaltevexCartoPlotFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mcp";
    }

    @Override
    public String getName() {
        return "Daltevex CartoPlot";
    }
}
