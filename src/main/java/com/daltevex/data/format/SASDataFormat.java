package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.SASDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.SASFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.SASDataSource
 */
public class SASDataFormat extends AbstractFileURLDataFormat {

    /**
     * The {@link DataSource} type this format provides.
     */
    static final String type = "SAS";

    /**
     * Static, so one filter object is shared by every SASDataFormat instance.
     */
    private static final AbstractFileFilter fileFilter = new SASFileFilter();

    @Override
    public String getType() {
        return SASDataFormat.type;
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * {@inheritDoc}
     *
     * @param file Source file
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(File file) {
        // Returns a new source each time, so repeated calls with the same file do not share state
        // through this format.
        return new SASDataSource(file);
    }

    /**
     * {@inheritDoc}
     *
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Likewise for a URL.
        return new SASDataSource(url);
    }

}
