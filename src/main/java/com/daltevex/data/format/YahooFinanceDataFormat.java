/*
 * Maps the YahooFinance key to YahooFinanceDataSource. It implements DataFormat directly, with no
 * file or URL overloads and no file filter, and builds the source from a configuration element
 * alone.
 */
package com.daltevex.data.format;

import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.YahooFinanceDataSource;

import java.io.IOException;

import nu.xom.Element;

/**
 * @see YahooFinanceDataSource
 */
public class YahooFinanceDataFormat implements DataFormat {

    /**
     * Type specific for {@link YahooFinanceDataSource}
     */
    static final String type = "YahooFinance";

    @Override
    public String getType() {
        // Returns the constant key unchanged.
        return YahooFinanceDataFormat.type;
    }

    @Override
    public DataSource getDataSource(Element configElement) throws IOException {
        // Passes the whole configuration element to the source constructor; this method reads no
        // attributes from it.
        return new YahooFinanceDataSource(configElement);
    }
}
