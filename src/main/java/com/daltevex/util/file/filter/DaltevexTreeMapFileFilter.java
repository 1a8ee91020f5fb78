/*
 * Names Daltevex TreeMap files for AbstractFileFilter; mtm is their default extension, while the
 * settings filter uses mtms.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex TreeMap data.
 * 
 *
 */
public class DaltevexTreeMapFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mtm";
    }

    @Override
    public String getName() {
        return "Daltevex TreeMap";
    }
}
