/*
 * Pairs the exchange format key with MicrosoftProjectExchangeDataSource. getType and getFileFilter
 * return static values shared by every instance. Each getDataSource overload builds a new source
 * from the File or URL it is given, without checking the input first.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectExchangeDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectExchangeFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.MicrosoftProjectExchangeDataSource
 */
public class MicrosoftProjectExchangeDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.MicrosoftProjectExchangeDataSource}
     */
    static final String type = "MicrosoftProjectExchange";

    /**
     * One static filter instance serves all format objects, so the same object is returned from
     * every getFileFilter call.
     */
    private static final AbstractFileFilter fileFilter = new MicrosoftProjectExchangeFileFilter();

    @Override
    public String getType() {
        // The key is a compile-time constant, so this call never varies.
        return MicrosoftProjectExchangeDataFormat.type;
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
        // Each call returns a newly constructed source.
        return new MicrosoftProjectExchangeDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL goes to the source constructor as given.
        return new MicrosoftProjectExchangeDataSource(url);
    }
}
