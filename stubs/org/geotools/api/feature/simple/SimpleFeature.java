// Stand-in for org.geotools.api.feature.simple.SimpleFeature (GeoTools, not served): one record
// of a shapefile; attribute 0 is the default geometry.
package org.geotools.api.feature.simple;

public class SimpleFeature {
    private final Object[] attributes;

    public SimpleFeature(Object[] attributes) {
        this.attributes = attributes;
    }

    public Object getDefaultGeometry() {
        return attributes[0];
    }

    public void setDefaultGeometry(Object geometry) {
        attributes[0] = geometry;
    }

    public Object getAttribute(int index) {
        return attributes[index];
    }
}
