/*
 * Lays a tree out as a sunburst of nested ring segments. startLayout first records how many levels
 * lie between the root and its deepest leaf, and that count sets the width of each ring.
 * breadthFirstLayout is then called once per parent: it gives every child an Arc sector whose
 * angle is proportional to the child's size. When the parent's shape is already an Arc, the
 * children's ring starts one stripe further out than the parent's, so each level nests outside the
 * one before it. The Arc path uses quadratic curves to approximate its circular edges.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Sunburst Algorithm
 */
public class SunburstAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {


    /**
     * Number of levels from the layout root down to its deepest leaf. It is set in startLayout and
     * divides the diameter into ring widths in breadthFirstLayout, so startLayout must run before
     * any layout call.
     */
    int maxDepth = 0;

    @Override
    public void startLayout(Rectangle2D bounds, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker worker) {
        super.startLayout(bounds, model, root, worker);
        // The model's levels are absolute, so subtracting the root's level turns the deepest
        // leaf's level into a count relative to this root. For example, a root at level 1 with its
        // deepest leaf at level 4 gives 3.
        maxDepth = getMaxDepthToLeaf(model, root) - model.getLevel(root);
    }

    /**
     * Walks the whole subtree depth-first and keeps the highest model level seen on a node without
     * children. It returns 0 when no leaf sits deeper than level 0.
     */
    private int getMaxDepthToLeaf(TreeMapModel model, Object root) {
        int maxDepth = 0;
        Iterator it = model.depthFirstIterator(root).iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (model.hasNoChildren(o)) {
                int curDepth = model.getLevel(o);
                if (curDepth > maxDepth) {
                    maxDepth = curDepth;
                }
            }
        }
        return maxDepth;
    }

    @Override
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        // A depth-first order lays out each parent before its children, so a child's Arc exists
        // before the child's own children are placed inside it.
        return model.depthFirstIterator(root);
    }

    /**
     * Splits the parent's angular span among the children by size. The first call gets a plain
     * shape and starts a full circle; each later call gets an Arc and continues one ring further
     * out. It always returns false.
     */
    @Override
    public boolean breadthFirstLayout(Shape shape,
                                      MutableTreeMapNode parent,
                                      MutableTreeMapNode children[],
                                      double sumSizes,
                                      int horizontalVanishingPoint,
                                      int verticalVanishingPoint,
                                      TreeMapWorker worker) {
        double centerX, centerY;
        double startAngle;
        double arcAngle;
        double outerRadius;
        double innerRadius;
        double stripeRadius;


        // An Arc parent passes on its centre, angular span and outer radius unchanged. Only the
        // inner radius moves out by one stripe, so its children occupy the next ring.
        if (shape instanceof Arc) {
            final Arc arc = (Arc) shape;
            centerX = arc.getX();
            centerY = arc.getY();
            startAngle = arc.getStartAngle();
            arcAngle = arc.getArcAngle();
            outerRadius = arc.getOuterRadius();
            innerRadius = arc.getInnerRadius() + arc.getStripeRadius();
            stripeRadius = arc.getStripeRadius();
        } else {
            // For a plain shape, take the largest square centred in its bounds, so that the circle
            // fits with equal margins. For example, a 300x200 box becomes a 200x200 square shifted
            // 50 to the right.
            Rectangle2D bounds = shape.getBounds2D();

            double size = Math.min(bounds.getWidth(), bounds.getHeight());
            final double shiftX = (bounds.getWidth() - size) / 2;
            final double shiftY = (bounds.getHeight() - size) / 2;
            bounds = new Rectangle2D.Double(bounds.getX() + shiftX, bounds.getY() + shiftY, size, size);

            centerX = bounds.getCenterX();
            centerY = bounds.getCenterY();
            startAngle = 180;
            arcAngle = 360;
            // Half the diameter is split into maxDepth rings. For example, size 200 with maxDepth
            // 4 gives an outer radius of 100 and a stripe of 25.
            stripeRadius = size / maxDepth / 2;
            outerRadius = size / 2;
            innerRadius = 0;
        }

        double currentSize = 0;
        for (MutableTreeMapNode child : children) {
            // Each child starts where the previous sizes end, scaled to the span. For example,
            // with a span of 360 from 180, a sizes total of 10 and children of size 3 and 7, the
            // first child covers 180 plus 108 degrees and the second 288 plus 252.
            double s = startAngle + currentSize * arcAngle / sumSizes;
            double a = child.getSize() * arcAngle / sumSizes;
            child.setShape(new Arc(centerX, centerY, s, a, outerRadius, innerRadius, stripeRadius));
            currentSize += child.getSize();
        }

        return false;
    }

    /**
     * Annular sector path that keeps its geometry in fields, so that breadthFirstLayout can derive
     * the next ring from it. Angles are in degrees. Angle 0 maps to the point below the centre (x,
     * y+r), and 180 maps to the point above it.
     */
    private static class Arc extends Path2D.Float {
        private final double x;
        private final double y;
        private final double startAngle;
        private final double arcAngle;
        private final double outerRadius;
        private final double innerRadius;
        private final double stripeRadius;

        /**
         * The fields keep the constructor arguments as given. The arcAngle and startAngle
         * parameters are then changed locally only for drawing, so the getters return the
         * unclamped values.
         */
        private Arc(double x, double y, double startAngle, double arcAngle, double outerRadius, double innerRadius, double stripRadius) {
            super(Path2D.WIND_NON_ZERO, 20);
            this.x = x;
            this.y = y;
            this.startAngle = startAngle;
            this.arcAngle = arcAngle;
            this.outerRadius = outerRadius;
            this.innerRadius = innerRadius;
            this.stripeRadius = stripRadius;

            double ax = 0.0D, ay = 0.0D;
            double bx = 0.0D, by = 0.0D;
            double cx = 0.0D, cy = 0.0D;

            // A span beyond a full turn is drawn as exactly one full circle.
            if (Math.abs(arcAngle) > 360)
                arcAngle = 360;
            // No curve segment covers more than 45 degrees, which keeps the quadratic
            // approximation close to a circle. For example, 100 degrees gives 3 segments of 33.3
            // degrees, and a span of 0 gives no segments and an empty path.
            double segs = Math.ceil(Math.abs(arcAngle) / 45);
            double segAngle_a = arcAngle / segs;
            double segAngle_b = -arcAngle / segs;
            // theta_a walks the outer edge forward and theta_b walks the inner edge back, so the
            // two edges run in opposite directions.
            double theta_a = -(segAngle_a / 180) * Math.PI;
            double theta_b = -(segAngle_b / 180) * Math.PI;
            double angle = -(startAngle / 180) * Math.PI;

            if (segs > 0) {
                // draw outer radius
                ax = x + Math.sin(-startAngle / 180 * Math.PI) * outerRadius;
                ay = y + Math.cos(startAngle / 180 * Math.PI) * outerRadius;
                moveTo((float) ax, (float) ay);
                for (int i = 0; i < segs; i++) {
                    angle += theta_a;
                    double angleMid = angle - (theta_a / 2);
                    bx = x + Math.sin(angle) * outerRadius;
                    by = y + Math.cos(angle) * outerRadius;
                    // The control point lies on the mid-angle ray at radius r / cos(half segment).
                    // That is where the tangents at the two segment ends meet, so the curve leaves
                    // and arrives tangent to the circle.
                    cx = x + Math.sin(angleMid) * (outerRadius / Math.cos(theta_a / 2));
                    cy = y + Math.cos(angleMid) * (outerRadius / Math.cos(theta_a / 2));
                    quadTo((float) cx, (float) cy, (float) bx, (float) by);
                }

                // draw inner radius
                startAngle = startAngle + arcAngle;
                // The inner edge starts at the far end of the span, so the outline continues
                // without crossing itself.
                angle = -(startAngle / 180) * Math.PI;
                double dx = x + Math.sin(-startAngle / 180 * Math.PI) * innerRadius;
                double dy = y + Math.cos(startAngle / 180 * Math.PI) * innerRadius;
                // A partial sector joins the outer edge to the inner edge with a radial line. A
                // full ring starts the inner circle as a separate subpath instead. Because it runs
                // in the opposite direction, the non-zero winding rule leaves the centre unfilled.
                if (arcAngle < 360) {
                    lineTo((float) dx, (float) dy);
                } else {
                    moveTo((float) dx, (float) dy);
                }
                // With an inner radius of 0 the inner edge collapses to the centre point, so the
                // first ring is drawn as a pie slice.
                if (innerRadius > 0) {
                    for (int i = 0; i < segs; i++) {
                        angle += theta_b;
                        double angleMid = angle - (theta_b / 2);
                        bx = x + Math.sin(angle) * innerRadius;
                        by = y + Math.cos(angle) * innerRadius;
                        cx = x + Math.sin(angleMid) * (innerRadius / Math.cos(theta_b / 2));
                        cy = y + Math.cos(angleMid) * (innerRadius / Math.cos(theta_b / 2));
                        quadTo((float) cx, (float) cy, (float) bx, (float) by);
                    }
                }

                // draw sides
                if (arcAngle < 360) {
                    // Closes a partial sector with the second radial side, back to the first outer
                    // point.
                    lineTo((float) ax, (float) ay);
                }
            }
        }

        private double getX() {
            return x;
        }

        private double getY() {
            return y;
        }

        private double getStartAngle() {
            return startAngle;
        }

        private double getArcAngle() {
            return arcAngle;
        }

        private double getOuterRadius() {
            return outerRadius;
        }

        private double getInnerRadius() {
            return innerRadius;
        }

        private double getStripeRadius() {
            return stripeRadius;
        }
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return false;
    }

    @Override
    public boolean isColorParent() {
        return true;
    }

    @Override
    public boolean isChildContained() {
        return false;
    }

    @Override
    public boolean isCompatible(Shape shape) {
        // Only rectangles, ellipses and this layout's own Arc are accepted as shapes to lay out
        // into.
        return (shape instanceof Rectangle2D) || (shape instanceof Ellipse2D) || (shape instanceof Arc);
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Sunburst";
    }
}
