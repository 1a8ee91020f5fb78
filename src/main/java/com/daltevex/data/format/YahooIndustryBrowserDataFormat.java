/*
 * Maps the YahooIndustryBrowser key to YahooIndustryBrowserDataSource. It implements DataFormat
 * directly, so it has no file filter and no File or URL overloads, and each source is built from a
 * configuration element.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.YahooIndustryBrowserDataSource;

import java.io.IOException;

import nu.xom.Element;

/**
 * @see YahooIndustryBrowserDataSource
 */
public class YahooIndustryBrowserDataFormat implements DataFormat {

    /**
     * Type specific for {@link YahooIndustryBrowserDataSource}
     */
    static final String type = "YahooIndustryBrowser";

    @Override
    public String getType() {
        // The same constant string is returned on every call.
        return YahooIndustryBrowserDataFormat.type;
    }

    @Override
    public DataSource getDataSource(Element configElement) throws IOException {
        // Builds a new source from the unmodified configuration element; no attribute lookup
        // happens here.
        return new YahooIndustryBrowserDataSource(configElement);
    }
}
