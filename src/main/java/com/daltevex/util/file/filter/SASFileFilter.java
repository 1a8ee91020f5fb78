/*
 * Matches SAS data sets by the single sas7bdat extension. An optional flag decides whether
 * directories pass accept(File).
 */
package com.daltevex.util.file.filter;

/**
 * File filter.
 */
public class SASFileFilter extends AbstractFileFilter {

    public SASFileFilter() {
    }

    public SASFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "sas7bdat";
    }

    @Override
    public String getName() {
        return "SAS";
    }
}
