/*
 * Matches GeoJSON files by the geojson extension, and by the application/geo+json content type
 * ignoring case. A null content type gives false.
 */
package com.daltevex.util.file.filter;

public class GeoJSONFileFilter extends AbstractFileFilter {

    @Override
    public String getDefaultExtension() {
        return "geojson";
    }

    @Override
    public String getName() {
        return "GeoJSON";
    }

    @Override
    public boolean acceptContentType(String contentType) {
        return "application/geo+json".equalsIgnoreCase(contentType);
    }
}
