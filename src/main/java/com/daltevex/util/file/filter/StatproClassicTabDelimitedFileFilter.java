/*
 * Names Statpro Classic tab-delimited files; txt, their default extension, is also returned by
 * several other filters.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Statpro Classic data.
 * 
 *
 */
public class StatproClassicTabDelimitedFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "txt";
    }

    @Override
    public String getName() {
        return "Statpro Classic (Tab delimited)";
    }
}
