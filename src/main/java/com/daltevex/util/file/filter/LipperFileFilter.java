/*
 * Names Lipper data feed files for AbstractFileFilter, with zip as the default extension.
 */
package com.daltevex.util.file.filter;

public class LipperFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "zip";
    }

    @Override
    public String getName() {
        return "Lipper Data Feed";
    }
}
