// Stand-in for org.geotools.referencing.crs.DefaultGeographicCRS (GeoTools, not served): only the
// WGS84 constant (longitude, latitude in degrees) that ShapefileTableModel reprojects to.
package org.geotools.referencing.crs;

import org.geotools.api.referencing.crs.CoordinateReferenceSystem;
import org.locationtech.proj4j.CRSFactory;

public class DefaultGeographicCRS extends CoordinateReferenceSystem {
    public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS();

    private DefaultGeographicCRS() {
        super(new CRSFactory().createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs"));
    }
}
