/*
 * Connects the VisFlux key to VisFluxDataSource. The key and the file filter are static and shared
 * across all instances. Each getDataSource overload wraps the given File or URL in a new source.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.VisFluxDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.DaltevexVisFluxFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.VisFluxDataSource
 */
public class VisFluxDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.VisFluxDataSource}
     */
    static final String type = "VisFlux";

    /**
     * Built once when the class loads and returned to every caller.
     */
    private static final AbstractFileFilter fileFilter = new DaltevexVisFluxFileFilter();

    @Override
    public String getType() {
        // Returns the static key unchanged.
        return VisFluxDataFormat.type;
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
        // Each call yields a fresh source object.
        return new VisFluxDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL is passed to the source constructor as given.
        return new VisFluxDataSource(url);
    }
}
