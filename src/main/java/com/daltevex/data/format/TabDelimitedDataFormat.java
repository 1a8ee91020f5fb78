/*
 * Pairs the TabDelimited key with TabDelimitedDataSource. Unlike the keys in the other classes
 * here, this one is public, so code outside the package can read it directly. getDataSource builds
 * a new source from a File or a URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TabDelimitedDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TabDelimitedFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.TabDelimitedDataSource
 */
public class TabDelimitedDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TabDelimitedDataSource}
     */
    public static final String type = "TabDelimited";

    /**
     * Built once and shared, so every instance returns the same filter object.
     */
    private static final AbstractFileFilter fileFilter = new TabDelimitedFileFilter();

    @Override
    public String getType() {
        // Returns the public constant, so a caller can compare against it without creating an
        // instance.
        return TabDelimitedDataFormat.type;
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
        // A new source is created on each call.
        return new TabDelimitedDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL is handed to the source constructor as given.
        return new TabDelimitedDataSource(url);
    }
}
