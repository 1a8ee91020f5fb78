/*
 * Names Daltevex ProfilePlot files for AbstractFileFilter and returns mpc, without a leading dot,
 * as their default extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex ProfilePlot data.
 *
 *
 */
public class DaltevexLLCoordsFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mpc";
    }

    @Override
    public String getName() {
        return "Daltevex ProfilePlot";
    }
}
