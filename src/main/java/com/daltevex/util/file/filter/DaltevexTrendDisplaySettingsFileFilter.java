/*
 * Names TrendDisplay settings files with default extension mtds, which is the TrendDisplay data
 * extension mtd plus s.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for TrendDisplay Settings.
 * 
 *
 */
public class DaltevexTrendDisplaySettingsFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mtds";
    }

    @Override
    public String getName() {
        return "Daltevex TrendDisplay Settings";
    }
}
