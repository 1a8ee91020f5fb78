/*
 * Ties the TreeMap key to TreeMapDataSource. The key and the file filter are static and shared
 * across instances. Each getDataSource overload returns a new source built from the given File or
 * URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TreeMapDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexTreeMapFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.TreeMapDataSource
 */
public class TreeMapDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TreeMapDataSource}
     */
    static final String type = "TreeMap";

    /**
     * Created once at class load and reused, so getFileFilter hands every caller the same object.
     */
    private static final AbstractFileFilter fileFilter = new DaltevexTreeMapFileFilter();

    @Override
    public String getType() {
        // Returns the static constant unchanged on every call.
        return TreeMapDataFormat.type;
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
        // A separate source is built for each call.
        return new TreeMapDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL goes straight to the source constructor.
        return new TreeMapDataSource(url);
    }
}
