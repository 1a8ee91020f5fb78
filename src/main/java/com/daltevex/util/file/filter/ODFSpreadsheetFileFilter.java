/*
 * Matches ODF spreadsheets by the ods extension alone. The optional constructor flag decides
 * whether directories are accepted.
 */
package com.daltevex.util.file.filter;

/**
 * File filter.
 */
public class ODFSpreadsheetFileFilter extends AbstractFileFilter {

    public ODFSpreadsheetFileFilter() {
    }

    public ODFSpreadsheetFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "ods";
    }

    @Override
    public String getName() {
        return "ODF Spreadsheet";
    }
}
