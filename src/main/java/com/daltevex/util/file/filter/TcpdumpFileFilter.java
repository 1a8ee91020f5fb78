/*
 * Matches tcpdump files by the single tcpdump extension. An optional flag decides whether
 * directories pass accept(File).
 */
package com.daltevex.util.file.filter;

/**
 * File filter.
 */
public class TcpdumpFileFilter extends AbstractFileFilter {

    public TcpdumpFileFilter() {
    }

    public TcpdumpFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "tcpdump";
    }

    @Override
    public String getName() {
        return "Tcpdump";
    }

}
