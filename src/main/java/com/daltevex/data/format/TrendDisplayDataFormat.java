/*
 * Pairs the TrendDisplay key with TrendDisplayDataSource. The key and the file filter are static
 * and shared by every instance. Each getDataSource overload builds a new source from the File or
 * URL it receives.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TrendDisplayDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexTrendDisplayFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.TrendDisplayDataSource
 */
public class TrendDisplayDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TrendDisplayDataSource}
     */
    static final String type = "TrendDisplay";

    /**
     * Static and final, so a single filter object serves all instances of this format.
     */
    private static final AbstractFileFilter fileFilter = new DaltevexTrendDisplayFileFilter();

    @Override
    public String getType() {
        // Always the same constant string.
        return TrendDisplayDataFormat.type;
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
        // Creates a new source on each call; the format keeps no reference to it.
        return new TrendDisplayDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Builds the same source class from a URL instead of a File.
        return new TrendDisplayDataSource(url);
    }
}
