/*
 * Names Daltevex TrendDisplay files for AbstractFileFilter, with mtd as the default extension;
 * settings files use mtds.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex TrendDisplay data.
 *
 *
 */
public class DaltevexTrendDisplayFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mtd";
    }

    @Override
    public String getName() {
        return "Daltevex TrendDisplay";
    }
}
