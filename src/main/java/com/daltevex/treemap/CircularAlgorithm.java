package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Circle packing: each child becomes a circle whose area is proportional to its size. The circles
 * are placed one after another, in the given order, at the free spot nearest the center where a
 * circle touches two circles already placed. The packing is then scaled to the largest circle
 * centered in the parent. Children are contained in the parent, but the parent is not filled.
 */
public class CircularAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    private static final double EPSILON = 1e-9;

    @Override
    public boolean breadthFirstLayout(final Shape shape, final MutableTreeMapNode parent, final MutableTreeMapNode[] children, final double sumSize, final int horizontalVanishingPoint, final int verticalVanishingPoint, final TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        final int n = children.length;
        final double[] x = new double[n];
        final double[] y = new double[n];
        final double[] r = new double[n];
        for (int i = 0; i < n; i++) {
            r[i] = Math.sqrt(Math.max(0, children[i].getSize()));
        }

        // Placement, in units where a circle's area is pi times its size.
        final List<Integer> placed = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            if (worker != null && worker.isCancelled()) {
                return false;
            }
            if (placed.isEmpty()) {
                x[i] = 0;
                y[i] = 0;
            } else if (placed.size() == 1) {
                final int a = placed.get(0);
                x[i] = x[a] + r[a] + r[i];
                y[i] = y[a];
            } else {
                double bestDistance = Double.POSITIVE_INFINITY;
                for (int pa = 0; pa < placed.size(); pa++) {
                    final int a = placed.get(pa);
                    for (int pb = pa + 1; pb < placed.size(); pb++) {
                        final int b = placed.get(pb);
                        final double dx = x[b] - x[a];
                        final double dy = y[b] - y[a];
                        final double d = Math.sqrt(dx * dx + dy * dy);
                        final double ra = r[a] + r[i];
                        final double rb = r[b] + r[i];
                        // The two touching spots are where the circles of radius ra around a and
                        // rb around b meet; pairs too far apart or nested have none.
                        if (d < EPSILON || d > ra + rb || d < Math.abs(ra - rb)) {
                            continue;
                        }
                        final double along = (ra * ra - rb * rb + d * d) / (2 * d);
                        final double across = Math.sqrt(Math.max(0, ra * ra - along * along));
                        final double mx = x[a] + along * dx / d;
                        final double my = y[a] + along * dy / d;
                        for (int side = -1; side <= 1; side += 2) {
                            final double cx = mx - side * across * dy / d;
                            final double cy = my + side * across * dx / d;
                            final double distance = cx * cx + cy * cy;
                            if (distance < bestDistance && isFree(cx, cy, r[i], x, y, r, placed)) {
                                bestDistance = distance;
                                x[i] = cx;
                                y[i] = cy;
                            }
                        }
                    }
                }
                if (Double.isInfinite(bestDistance)) {
                    // Only zero-size circles can fail to find a spot; they go to the center.
                    x[i] = 0;
                    y[i] = 0;
                }
            }
            placed.add(i);
        }

        // The enclosing circle, around the center of the packing's bounding box.
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            minX = Math.min(minX, x[i] - r[i]);
            maxX = Math.max(maxX, x[i] + r[i]);
            minY = Math.min(minY, y[i] - r[i]);
            maxY = Math.max(maxY, y[i] + r[i]);
        }
        final double centerX = (minX + maxX) / 2;
        final double centerY = (minY + maxY) / 2;
        double radius = 0;
        for (int i = 0; i < n; i++) {
            radius = Math.max(radius, Math.hypot(x[i] - centerX, y[i] - centerY) + r[i]);
        }

        final double scale = radius > 0 ? Math.min(bounds.getWidth(), bounds.getHeight()) / 2 / radius : 0;
        for (int i = 0; i < n; i++) {
            final double cx = bounds.getCenterX() + (x[i] - centerX) * scale;
            final double cy = bounds.getCenterY() + (y[i] - centerY) * scale;
            final double cr = r[i] * scale;
            children[i].setShape(new Ellipse2D.Double(cx - cr, cy - cr, 2 * cr, 2 * cr));
        }
        return false;
    }

    private static boolean isFree(final double cx, final double cy, final double cr, final double[] x, final double[] y, final double[] r, final List<Integer> placed) {
        for (int j : placed) {
            final double min = r[j] + cr;
            final double dx = x[j] - cx;
            final double dy = y[j] - cy;
            if (dx * dx + dy * dy < min * min * (1 - EPSILON) - EPSILON) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCompatible(final Shape shape) {
        return shape instanceof Rectangle2D || shape instanceof Ellipse2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Circular";
    }
}
