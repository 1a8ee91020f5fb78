/*
 * An immutable pairing of an outline vertex with the path length measured up to it.
 */
package com.daltevex.treemap.tagcloud;

/**
 * Stores the outline distance for points on the path outline.
 */
public class PointPlusAccumulatedDistance {
    private final Point2d pointOnPath;
    private final double accumulatedDistance;

    public PointPlusAccumulatedDistance(final Point2d pointOnPath, final double accumulatedDistance) {
        // The point is copied because the caller passes a point it keeps reusing and changing.
        this.pointOnPath = new Point2d(pointOnPath);
        this.accumulatedDistance = accumulatedDistance;
    }

    public double getAccumulatedDistance() {
        return accumulatedDistance;
    }

    public Point2d getPointOnPath() {
        return pointOnPath;
    }
}
