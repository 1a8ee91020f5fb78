/*
 * Turns a shape's outline into a list of vertices, each paired with the outline length walked up
 * to it, and maps a fraction of the total length to a point. The constructor measures once, so
 * getPointOnPath and getOutlineLength read that fixed list and total. Only move-to and line-to
 * endpoints are used; other segment types are skipped.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class LinearizedPathIterator {
    /**
     * Kept in path order with non-decreasing accumulated distances; the first entry has distance
     * 0.
     */
    private final List<PointPlusAccumulatedDistance> pointsPlusAccumulatedDistances = new ArrayList<>();
    private double outlineLength;
    private final Shape shape;

    public LinearizedPathIterator(final Shape shape) {
        this.shape = shape;
        calculate();
    }

    private void calculate() {
        pointsPlusAccumulatedDistances.clear();
        outlineLength = 0;

        // A move-to is measured from the previous point just like a line-to, so separate subpaths
        // count as joined.
        final PathIterator pathIterator = shape.getPathIterator(AffineTransform.getScaleInstance(1, 1));
        final double[] points = new double[6];

        final Point2d currentPointOnPath = new Point2d();
        final Point2d lastPointOnPath = new Point2d();

        boolean firstPoint = true;
        while (!pathIterator.isDone()) {
            final int type = pathIterator.currentSegment(points);
            if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
                currentPointOnPath.set(points[0], points[1]);

                // For the first point, or a point that repeats the last one, the length does not
                // grow, so the entry repeats the current total.
                if (!firstPoint && !currentPointOnPath.equals(lastPointOnPath)) {
                    outlineLength += currentPointOnPath.distance(lastPointOnPath);
                    pointsPlusAccumulatedDistances.add(new PointPlusAccumulatedDistance(currentPointOnPath, outlineLength));
                } else {
                    firstPoint = false;
                    pointsPlusAccumulatedDistances.add(new PointPlusAccumulatedDistance(currentPointOnPath, outlineLength));
                }
                lastPointOnPath.set(currentPointOnPath);
            }
            pathIterator.next();
        }
    }

    public void getPointOnPath(final double pathPositionRelative, final Point2d pointOnPath) {
        final double pathPositionAbsolute = pathPositionRelative * outlineLength;

        double previousDistance = 0;
        Point2d previousPointOnPath = null;
        for (final PointPlusAccumulatedDistance pointPlusAccumulatedDistance : pointsPlusAccumulatedDistances) {
            final double currentDistance = pointPlusAccumulatedDistance.getAccumulatedDistance();
            final Point2d currentPointOnPath = pointPlusAccumulatedDistance.getPointOnPath();

            // This stops at the first vertex beyond the target, so the previous vertex is at or
            // before it and the divisor below is positive. For example, distances 0, 5 and 11 with
            // a relative position of 0.5 give 5.5 and a fraction (5.5-5)/(11-5) ≈ 0.083 on the
            // second segment. If no vertex lies beyond the target, as at 1.0, pointOnPath is left
            // as passed in.
            if (previousPointOnPath != null && currentDistance > pathPositionAbsolute) {
                final double fractionOnSegment = (pathPositionAbsolute - previousDistance) / (currentDistance - previousDistance);
                Interpolator.getInterpolated(previousPointOnPath, currentPointOnPath, fractionOnSegment, pointOnPath);
                return;
            } else {
                previousDistance = currentDistance;
                previousPointOnPath = currentPointOnPath;
            }
        }
    }

    public double getOutlineLength() {
        return outlineLength;
    }
}
