package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.SpssDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.SPSSFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see SpssDataSource
 */
public class SPSSDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link SpssDataSource}
     */
    static final String type = "SPSS";

    /**
     * Shared by all instances; getFileFilter hands out this same object.
     */
    private static final AbstractFileFilter fileFilter = new SPSSFileFilter();

    @Override
    public String getType() {
        return SPSSDataFormat.type;
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * @param file Source file
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(File file) {
        // A new source per call, with no caching.
        return new SpssDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Same for URLs.
        return new SpssDataSource(url);
    }
}
