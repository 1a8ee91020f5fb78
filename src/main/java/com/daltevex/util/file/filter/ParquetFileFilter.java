/*
 * Matches Apache Parquet files by parquet or parq, with parquet as the default.
 */
package com.daltevex.util.file.filter;

public class ParquetFileFilter extends AbstractFileFilter {
    private String[] extensions = new String[]{"parquet", "parq"};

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
        return "Apache Parquet";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        // The Arrow filter accepts the same generic binary type, so content type alone does not
        // pick one format.
        return "application/octet-stream".equalsIgnoreCase(contentType);
    }
}
