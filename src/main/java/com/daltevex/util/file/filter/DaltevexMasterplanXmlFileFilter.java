/*
 * Names Daltevex Masterplan project files for AbstractFileFilter, giving mmp as their default
 * extension.
 */
package com.daltevex.util.file.filter;

public class DaltevexMasterplanXmlFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "mmp";
    }

    @Override
    public String getName() {
        return "Daltevex Masterplan Project";
    }
}
