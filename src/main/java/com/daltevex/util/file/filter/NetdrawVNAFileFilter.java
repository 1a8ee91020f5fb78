/*
 * Matches Netdraw VNA files by the single vna extension. It is held in a shared array that serves
 * as both the default and the full list.
 */
package com.daltevex.util.file.filter;

public class NetdrawVNAFileFilter extends AbstractFileFilter {

    private static String[] extensions = new String[]{"vna"};

    @Override
    public String getDefaultExtension() {
        return extensions[0];
    }

    @Override
    public String[] getExtensions() {
        return extensions;
    }

    @Override
    public String getName() {
        return "Netdraw VNA";
    }
}
