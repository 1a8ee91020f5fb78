/*
 * Binds the interchange format key to MicrosoftProjectDataInterchangeDataSource. The format holds
 * no per-instance state: its key and file filter are static and shared. The two getDataSource
 * overloads differ only in whether a File or a URL reaches the source constructor.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.MicrosoftProjectDataInterchangeDataSource;
import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.MicrosoftProjectDataInterchangeFileFilter;

import java.io.File;
import java.net.URL;

/**
 * @see com.daltevex.data.source.MicrosoftProjectDataInterchangeDataSource
 */
public class MicrosoftProjectDataInterchangeDataFormat extends AbstractFileURLDataFormat {

    /**
     * Type specific for {@link com.daltevex.data.source.MicrosoftProjectDataInterchangeDataSource}
     */
    static final String type = "MicrosoftProjectDataInterchange";

    /**
     * Created once at class load and shared by every instance, since it is static and final.
     */
    private static final AbstractFileFilter fileFilter = new MicrosoftProjectDataInterchangeFileFilter();

    @Override
    public String getType() {
        // Returns the declared constant unchanged, so the key is identical on every call and for
        // every instance.
        return MicrosoftProjectDataInterchangeDataFormat.type;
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
        // A fresh source is made on each call; nothing is cached between calls.
        return new MicrosoftProjectDataInterchangeDataSource(file);
    }

    /**
     * @param url Source url
     * @return New DataSource
     */
    @Override
    public DataSource getDataSource(URL url) {
        // Mirrors the File overload, passing the URL straight through to the source constructor.
        return new MicrosoftProjectDataInterchangeDataSource(url);
    }
}
