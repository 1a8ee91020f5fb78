package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.ZipDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.ZipFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.ZipDataSource
 */
public class ZipDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.ZipDataSource}
     */
    static final String type = "Zip";

    /**
     * Static, so one filter object is shared by every instance of this format.
     */
    private static final AbstractFileFilter fileFilter = new ZipFileFilter();

    @Override
    public String getType() {
        return ZipDataFormat.type;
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
        // A new source per call; this method does no existence check on the file.
        return new ZipDataSource(file);
    }

    /**
     * @param url  Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Same for URLs.
        return new ZipDataSource(url);
    }
}
