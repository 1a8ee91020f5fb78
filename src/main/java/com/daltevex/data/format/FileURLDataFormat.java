package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;

import java.io.File;
import java.net.URL;

/**
 * A data format whose sources are read from a file or a URL.
 */
public interface FileURLDataFormat extends DataFormat {
    AbstractFileFilter getFileFilter();

    DataSource getDataSource(File file);

    DataSource getDataSource(URL url);
}
