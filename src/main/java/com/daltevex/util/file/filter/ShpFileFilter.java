/*
 * Names Shapefiles for AbstractFileFilter with shp as the default extension; ungenerated ones use
 * gen.
 */
package com.daltevex.util.file.filter;

/**
 * Daltevex File Filter for Shapefiles.
 * 
 *
 */
public class ShpFileFilter extends AbstractFileFilter {

    @Override
    public String getName() {
        return "Shapefile";
    }

    @Override
    public String getDefaultExtension() {
        return "shp";
    }
}
