/*
 * Links the RTFTagCloud key to RtfTagCloudDataSource. Both the key and the RTF file filter are
 * static and shared by every instance. Each getDataSource overload builds a new source from the
 * given File or URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.RtfTagCloudDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see RtfTagCloudDataSource
 */
public class RTFTagCloudDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link RtfTagCloudDataSource}
     */
    static final String type = "RTFTagCloud";
    /**
     * Created once at class load. Every getFileFilter call returns this same object.
     */
    private static final AbstractFileFilter fileFilter = new RtfFileFilter();

    @Override
    public String getType() {
        // Returns the static key unchanged.
        return RTFTagCloudDataFormat.type;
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
        // Each call constructs a separate source.
        return new RtfTagCloudDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL is passed on to the source constructor as given.
        return new RtfTagCloudDataSource(url);
    }
}
