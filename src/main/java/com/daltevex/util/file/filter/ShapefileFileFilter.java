/*
 * Matches ESRI shapefiles by the shp extension alone. An optional constructor flag decides whether
 * directories are accepted.
 */
package com.daltevex.util.file.filter;

/**
 * Shapefile file filter
 */
public class ShapefileFileFilter extends AbstractFileFilter {

    public ShapefileFileFilter() {
    }

    public ShapefileFileFilter(boolean allowDirectories) {
        super(allowDirectories);
    }

    @Override
    public String getDefaultExtension() {
        return "shp";
    }

    @Override
    public String getName() {
        return "ESRI Shapefile";
    }
}
