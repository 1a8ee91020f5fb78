/*
 * File or URL data source whose type name is CartoPlot; loading is inherited from
 * DaltevexDataSource.
 */
package com.daltevex.data.source;

import java.io.File;
import java.net.URL;

/**
 * Data source of the CartoPlot type.
 *
 */
public class CartoPlotDataSource extends DaltevexDataSource {

    public CartoPlotDataSource(final File file) {
        super(file);
    }

    public CartoPlotDataSource(URL url) {
        super(url);
    }

    public static final String type = "CartoPlot";

    public String getType() {
        return type;
    }
}
