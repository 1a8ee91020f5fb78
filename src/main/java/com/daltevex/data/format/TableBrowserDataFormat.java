/*
 * Connects the TableBrowser key to TableBrowserDataSource. The key and the file filter are static
 * and shared across all instances. Each getDataSource overload builds a new source from the File
 * or URL argument.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TableBrowserDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexTableBrowserFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.TableBrowserDataSource
 */
public class TableBrowserDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TableBrowserDataSource}
     */
    static final String type = "TableBrowser";

    /**
     * Instantiated once when the class loads, and the same object is returned on every
     * getFileFilter call.
     */
    private static final AbstractFileFilter fileFilter = new DaltevexTableBrowserFileFilter();

    @Override
    public String getType() {
        // Returns the static constant unchanged.
        return TableBrowserDataFormat.type;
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
        // Each call yields a separate source object.
        return new TableBrowserDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Same construction as the File overload, but from a URL.
        return new TableBrowserDataSource(url);
    }
}
