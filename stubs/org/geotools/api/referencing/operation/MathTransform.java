// Stand-in for org.geotools.api.referencing.operation.MathTransform (GeoTools, not served): a
// transform between coordinate systems, handed on to the served proj4j; null transform = identity.
package org.geotools.api.referencing.operation;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.Proj4jException;
import org.locationtech.proj4j.ProjCoordinate;

public class MathTransform {
    private final CoordinateTransform transform;

    public MathTransform(CoordinateTransform transform) {
        this.transform = transform;
    }

    /** Transforms (x, y) in place. */
    public void transform(double[] xy) throws TransformException {
        if (transform == null) {
            return;
        }
        try {
            ProjCoordinate out = transform.transform(new ProjCoordinate(xy[0], xy[1]), new ProjCoordinate());
            xy[0] = out.x;
            xy[1] = out.y;
        } catch (Proj4jException e) {
            throw new TransformException("Cannot transform " + xy[0] + " " + xy[1], e);
        }
    }
}
