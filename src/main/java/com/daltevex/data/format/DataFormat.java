package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;

import java.io.IOException;

import nu.xom.Element;

/**
 * A kind of data source, named by its type, that re-creates its sources from saved elements.
 */
public interface DataFormat {
    String getType();

    DataSource getDataSource(Element element) throws IOException;
}
