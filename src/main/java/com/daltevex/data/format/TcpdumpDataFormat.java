package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.TcpdumpDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.TcpdumpFileFilter;

import java.io.File;
import java.net.URL;

/**
 * {@link DataFormat} for {@link TcpdumpDataSource}s.
 */
public class TcpdumpDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.TcpdumpDataSource}
     */
    static final String type = "Tcpdump";

    /**
     * Static and shared by all instances of this format.
     */
    private static final AbstractFileFilter fileFilter = new TcpdumpFileFilter();

    @Override
    public String getType() {
        return TcpdumpDataFormat.type;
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
        // A fresh source each call; the file is passed on as given, with no existence check here.
        return new TcpdumpDataSource(file);
    }
    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Same for URLs: a new source per call.
        return new TcpdumpDataSource(url);
    }
}
