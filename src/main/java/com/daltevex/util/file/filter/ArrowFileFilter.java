/*
 * Matches Apache Arrow files by any of three extensions, with arrow as the default, and also by
 * the generic binary content type.
 */
package com.daltevex.util.file.filter;

public class ArrowFileFilter extends AbstractFileFilter {
    private String[] extensions = new String[]{"arrow", "feather", "ipc_stream"};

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
        return "Apache Arrow";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        // The Parquet filter accepts the same generic type, so content type alone cannot tell the
        // two formats apart.
        return "application/octet-stream".equalsIgnoreCase(contentType);
    }
}
