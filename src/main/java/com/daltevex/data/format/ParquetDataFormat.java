/*
 * Connects the Parquet key to ParquetDataSource. The key and the file filter are static and shared
 * across instances. Each getDataSource overload wraps its File or URL argument in a new source.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ParquetDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ParquetFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.ParquetDataSource
 */
public class ParquetDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.ParquetDataSource}
     */
    static final String type = "Parquet";

    /**
     * Package-private and static, so one filter object serves every instance and can also be read
     * from elsewhere in this package.
     */
    static final AbstractFileFilter fileFilter = new ParquetFileFilter();

    @Override
    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }

    @Override
    public String getType() {
        // The same constant is returned on every call.
        return ParquetDataFormat.type;
    }

    /**
     * @param file Source file
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(File file) {
        // A new source per call; the format stores nothing about it.
        return new ParquetDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL overload produces the same source class as the File overload.
        return new ParquetDataSource(url);
    }
}
