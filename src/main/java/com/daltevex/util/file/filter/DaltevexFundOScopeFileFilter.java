/*
 * Names Fund'O'Matic Externalizable files for AbstractFileFilter, with mfo as the default
 * extension returned by getDefaultExtension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex Fund'O'Matic data.
 * 
 *
 */
public class DaltevexFundOScopeFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mfo";
    }

    @Override
    public String getName() {
        return "Daltevex Fund'O'Matic (Externalizable)";
    }
}
