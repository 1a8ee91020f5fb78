/*
 * Names TreeMap settings files with default extension mtms, which is the TreeMap data filter's mtm
 * plus a trailing s.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Tree Map Settings.
 * 
 *
 */
public class DaltevexTreeMapSettingsFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mtms";
    }

    @Override
    public String getName() {
        return "Daltevex TreeMap Settings";
    }
}
