/*
 * Names ungenerated Shapefiles for AbstractFileFilter with gen as the default extension, versus
 * shp for Shapefiles.
 */
package com.daltevex.util.file.filter;

/**
 * Daltevex File Filter for ungenerated Shapefiles.
 * 
 *
 */
public class GenFileFilter extends AbstractFileFilter {

    @Override
    public String getName() {
        return "Ungenerated Shapefile";
    }

    @Override
    public String getDefaultExtension() {
        return "gen";
    }
}
