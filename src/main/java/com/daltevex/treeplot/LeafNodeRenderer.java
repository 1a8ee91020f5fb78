/*
 * Fills the shape of a single leaf node with either a gradient paint or the node's plain color.
 * Nodes that are not leaves, have no shape, lie wholly outside the view or are filtered out are
 * skipped without drawing. When a gradient is asked for but the view returns no paint, it falls
 * back to the plain color.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

public class LeafNodeRenderer<N, Row, Column, Component, Color, Font> implements NodeRenderer<N, Row, Column, Component, Color, Font> {

    public void paintNode(final TGraphics<Color, Font> g2, final TreePlotView<Component, N, Row, Column, Color, Font> view, final N node, final Rectangle bounds, final Shape shape, boolean useGradientPaint) {

        if (view.getModel().isLeaf(node)) {
            if (shape != null) {

                // The visible area in view coordinates, starting at the origin with the view's
                // current width and height.
                final Rectangle rect = new Rectangle(0, 0, view.getWidth(), view.getHeight());
                // Bounds that do not overlap the visible area are skipped; for example a node at x
                // = -50 with width 40 in any view is never filled.
                if (rect.intersects(bounds)) {

                    // Filtered nodes are left unfilled, so the background shows where they would
                    // be.
                    if (!view.getModel().getFilter().isFiltered(node)) {
                        if (useGradientPaint) {
                            // Fill with a gradient, falling back to the node color
                            final java.awt.Paint paint = view.getPaint(node, shape, bounds, useGradientPaint);
                            // A null paint from the view means no gradient is available, so the
                            // node's own color is used instead.
                            if (paint != null) {
                                g2.setPaint(paint);
                                g2.fill(shape);
                            } else {
                                // fill shape
                                g2.setFill(view.getModel().getColor(node));
                                g2.fill(shape);
                            }
                        } else {
                            // fill shape
                            g2.setFill(view.getModel().getColor(node));
                            g2.fill(shape);
                        }
                    }
                }
            }
        }
    }

}
