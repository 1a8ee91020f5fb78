/*
 * Ties the Shapefile key to ShapefileDataSource. A single static filter is shared by all
 * instances. Each getDataSource overload returns a new source built from the File or URL it is
 * given.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ShapefileDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ShapefileFileFilter;

import java.io.File;
import java.net.URL;

/**
 * Reads shapefile data.
 * @see com.daltevex.data.source.ShapefileDataSource
 */
public class ShapefileDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.ShapefileDataSource}
     */
    static final String type = "Shapefile";

    /**
     * Static and final, so one filter object serves every caller.
     */
    private static final AbstractFileFilter fileFilter = new ShapefileFileFilter();

    @Override
    public String getType() {
        // Unqualified here, but it names the same static constant as ShapefileDataFormat.type.
        return type;
    }

    @Override
    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }

    @Override
    public DataSource getDataSource(File file) {
        // Each call builds a new source.
        return new ShapefileDataSource(file);
    }

    @Override
    public DataSource getDataSource(URL url) {
        // Builds the same source class from a URL instead of a File.
        return new ShapefileDataSource(url);
    }
}
