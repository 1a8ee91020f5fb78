/*
 * Matches SPSS data files by the single sav extension, described as SPSS (*.sav). An optional flag
 * controls directories.
 */
package com.daltevex.util.file.filter;

/**
 * File filter.
 */
public class SPSSFileFilter extends AbstractFileFilter {

    public SPSSFileFilter() {
    }

    public SPSSFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "sav";
    }

    @Override
    public String getName() {
        return "SPSS";
    }
}
