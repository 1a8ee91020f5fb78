/*
 * Names Postscript files for AbstractFileFilter, with ps as their default extension.
 */
package com.daltevex.util.file.filter;

/**
 * Postscript file filter.
 * 
 *
 */
public class PostscriptFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "ps";
    }

    @Override
    public String getName() {
        return "Postscript";
    }

}
