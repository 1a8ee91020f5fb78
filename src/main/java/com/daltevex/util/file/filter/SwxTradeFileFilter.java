package com.daltevex.util.file.filter;

/**
 * File filter for SWX trades.
 * 
 *
*/
public class SwxTradeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        // csv is also the Daltevex comma delimited extension; only the names differ.
        return "csv";
    }

    @Override
    public String getName() {
        return "SWX Trades time series";
    }
}
