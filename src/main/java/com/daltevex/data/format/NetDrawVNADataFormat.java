/*
 * Ties the NetdrawVNA key to NetdrawVNADataSource. A shared static file filter is exposed through
 * getFileFilter. Each getDataSource overload builds a new source from a File or a URL.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.NetdrawVNADataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.NetdrawVNAFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.NetdrawVNADataSource
 */
public class NetDrawVNADataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.NetdrawVNADataSource}
     */
    static final String type = "NetdrawVNA";

    /**
     * Package-private rather than private, so other classes in this package can read this shared
     * filter directly as well as through getFileFilter.
     */
    static final AbstractFileFilter fileFilter = new NetdrawVNAFileFilter();

    @Override
    public AbstractFileFilter getFileFilter() {
        return fileFilter;
    }

    @Override
    public String getType() {
        // The key spells Netdraw with a lowercase d, unlike the class name, and is returned
        // exactly as declared.
        return NetDrawVNADataFormat.type;
    }

    /**
     * @param file Source file
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(File file) {
        // Builds a new source for every call.
        return new NetdrawVNADataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // The URL is handed to the source constructor as given.
        return new NetdrawVNADataSource(url);
    }
}
