/*
 * Matches foreign exchange series by the single extension fx.csv. There is no content type match,
 * so acceptContentType keeps the inherited false.
 */
package com.daltevex.util.file.filter;

/**
 * Foreign exchange file filter.
 */
public class CsvFxFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "fx.csv";
    }

    @Override
    public String getName() {
        return "Foreign exchange time series";
    }
}
