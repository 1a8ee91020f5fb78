// Stand-in for org.geotools.geometry.jts.JTS (GeoTools, not served): only transform(Geometry,
// MathTransform), which ShapefileTableModel calls to reproject a geometry.
package org.geotools.geometry.jts;

import org.geotools.api.referencing.operation.MathTransform;
import org.geotools.api.referencing.operation.TransformException;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.CoordinateSequenceFilter;
import org.locationtech.jts.geom.Geometry;

public class JTS {
    /** A copy of the geometry with every coordinate transformed. */
    public static Geometry transform(Geometry geometry, final MathTransform transform) throws TransformException {
        Geometry copy = geometry.copy();
        final TransformException[] failure = new TransformException[1];
        copy.apply(new CoordinateSequenceFilter() {
            public void filter(CoordinateSequence seq, int i) {
                // This stub puts only x and y through the transform and leaves any z ordinate of
                // the copy unchanged, unlike GeoTools, which transforms as many dimensions as the
                // transform takes.
                double[] xy = {seq.getX(i), seq.getY(i)};
                try {
                    transform.transform(xy);
                } catch (TransformException e) {
                    failure[0] = e;
                }
                seq.setOrdinate(i, 0, xy[0]);
                seq.setOrdinate(i, 1, xy[1]);
            }

            public boolean isDone() {
                return failure[0] != null;
            }

            public boolean isGeometryChanged() {
                return true;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return copy;
    }
}
