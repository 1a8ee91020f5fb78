package com.daltevex.treemap.tagcloud;

/**
 * Points between two points.
 */
public class Interpolator {

    /**
     * Writes into result the point at fraction of the way from p0 to p1 (0 gives p0, 1 gives p1).
     */
    public static void getInterpolated(Point2d p0, Point2d p1, double fraction, Point2d result) {
        result.interpolate(p0, p1, fraction);
    }
}
