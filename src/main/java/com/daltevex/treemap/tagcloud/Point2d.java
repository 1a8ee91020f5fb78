/*
 * A mutable x, y point built on the vecmath tuple that adds Euclidean distance to another point.
 */
package com.daltevex.treemap.tagcloud;

import javax.vecmath.Tuple2d;

/**
 * A 2D point with convenience functions like distance methods.
 */
public class Point2d extends Tuple2d {
    public Point2d() {

    }

    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2d(Point2d location) {
        super(location);
    }


    /**
     * This skips the square root, so it suits comparing distances; distance takes the root of it.
     */
    public double distanceSquared(final Point2d p) {
        final double dX = x - p.x;
        final double dY = y - p.y;
        return dX * dX + dY * dY;
    }

    public double distance(final Point2d p) {
        return Math.sqrt(distanceSquared(p));
    }
}
