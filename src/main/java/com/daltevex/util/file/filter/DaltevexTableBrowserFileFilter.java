package com.daltevex.util.file.filter;

/**
 * My file filter.
 */
public class DaltevexTableBrowserFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Sole extension; the description reads "Daltevex TableBrowser (*.mtb)".
        return "mtb";
    }

    @Override
    public String getName() {
        return "Daltevex TableBrowser";
    }

}
