/*
 * Binds the TextTagCloud key to TextTagCloudDataSource and to a shared text file filter. Each
 * getDataSource overload builds a new source from the given File or URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TextTagCloudDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TextFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.TextTagCloudDataSource
 */
public class TextTagCloudDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TextTagCloudDataSource}
     */
    static final String type = "TextTagCloud";

    /**
     * One static filter object is reused by all instances of this format.
     */
    private static final AbstractFileFilter fileFilter = new TextFileFilter();

    @Override
    public String getType() {
        // The key is constant, so every call returns the same string.
        return TextTagCloudDataFormat.type;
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
        // A new source per call; nothing is cached.
        return new TextTagCloudDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL is given to the source constructor as it stands.
        return new TextTagCloudDataSource(url);
    }
}
