// Stand-in for org.geotools.api.feature.simple.SimpleFeatureType (GeoTools, not served): the
// schema of a shapefile (geometry column first, then the .dbf fields) and its coordinate system.
package org.geotools.api.feature.simple;

import java.util.List;

import org.geotools.api.feature.type.AttributeDescriptor;
import org.geotools.api.feature.type.AttributeType;
import org.geotools.api.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureType {
    private final List<AttributeDescriptor> descriptors;
    private final CoordinateReferenceSystem crs;

    public SimpleFeatureType(List<AttributeDescriptor> descriptors, CoordinateReferenceSystem crs) {
        this.descriptors = descriptors;
        this.crs = crs;
    }

    /** Null when the shapefile has no .prj. */
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    public AttributeDescriptor getDescriptor(int index) {
        return descriptors.get(index);
    }

    public AttributeType getType(int index) {
        return descriptors.get(index).getType();
    }

    public int getAttributeCount() {
        return descriptors.size();
    }
}
