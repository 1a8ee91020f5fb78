package com.daltevex.util.file.filter;

/**
 * File filter for ZZ Financial Analysis data.
 * 
 *
 */
public class ZZFinancialAnalysisFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // Another txt filter, so the extension alone will not select this format.
        return "txt";
    }

    @Override
    public String getName() {
        return "ZZ Financial Analysis";
    }
}
