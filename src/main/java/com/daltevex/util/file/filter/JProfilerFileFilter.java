/*
 * Names JProfiler snapshot files for AbstractFileFilter, with jps as their default extension.
 */
package com.daltevex.util.file.filter;

public class JProfilerFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "jps";
    }

    @Override
    public String getName() {
        return "JProfiler snapshots";
    }
}
