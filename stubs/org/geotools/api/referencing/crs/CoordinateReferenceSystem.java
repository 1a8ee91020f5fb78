// Stand-in for org.geotools.api.referencing.crs.CoordinateReferenceSystem (GeoTools, not served):
// a coordinate system held as the served proj4j's CoordinateReferenceSystem.
package org.geotools.api.referencing.crs;

public class CoordinateReferenceSystem {
    private final org.locationtech.proj4j.CoordinateReferenceSystem proj;

    public CoordinateReferenceSystem(org.locationtech.proj4j.CoordinateReferenceSystem proj) {
        this.proj = proj;
    }

    public org.locationtech.proj4j.CoordinateReferenceSystem getProj4j() {
        return proj;
    }

    public String toString() {
        return proj.getParameterString();
    }
}
