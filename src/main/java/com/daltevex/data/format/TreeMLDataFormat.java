/*
 * Links the treeml key to TreeMLDataSource. The key and the file filter are static and shared by
 * every instance. Each getDataSource overload wraps its File or URL in a new source.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TreeMLDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TreeMLTreeMapFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.TreeMLDataSource
 */
public class TreeMLDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TreeMLDataSource}
     */
    static final String type = "treeml";

    /**
     * Static and final, so it is built once and returned to every caller.
     */
    private static final AbstractFileFilter fileFilter = new TreeMLTreeMapFileFilter();

    @Override
    public String getType() {
        // The key is all lowercase, unlike the class name, and is returned exactly as declared.
        return TreeMLDataFormat.type;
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
        // Each call constructs a fresh source.
        return new TreeMLDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Builds the same source class from a URL.
        return new TreeMLDataSource(url);
    }
}
