/*
 * Names Daltevex InvestView Externalizable files for AbstractFileFilter, with miv as their default
 * extension.
 */
package com.daltevex.util.file.filter;

/**
 * File filter for Daltevex InvestView data.
 * 
 *
 */
public class DaltevexInvestViewFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "miv";
    }

    @Override
    public String getName() {
        return "Daltevex InvestView (Externalizable)";
    }
}
