/*
 * Links one data format to its data source class. getType reports the format's key and
 * getFileFilter returns one filter shared by all instances. Each getDataSource overload wraps the
 * given file or URL in a new MicrosoftProjectDataSource.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.MicrosoftProjectDataSource
 */
public class MicrosoftProjectDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.MicrosoftProjectDataSource}
     */
    static final String type = "MicrosoftProjectDataSource";

    /**
     * Static, so the filter is built once when the class loads and the same object is handed to
     * every caller.
     */
    private static final AbstractFileFilter fileFilter = new MicrosoftProjectFileFilter();

    @Override
    public String getType() {
        return MicrosoftProjectDataFormat.type;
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
        // Each call builds a separate source, and the format keeps no reference to it.
        return new MicrosoftProjectDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL overload builds the same source class, so file and URL inputs give the same kind
        // of result.
        return new MicrosoftProjectDataSource(url);
    }
}
