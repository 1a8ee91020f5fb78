package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.Future;

 /** This class takes care of painting the nodes recursively. */
public class NodesTreePlotRenderer<N, Row, Column, C, Color, Font> implements TreePlotRenderer<N, Row, Column, C, Color, Font> {

    private final NodeRenderer nodeRenderer;

    /**
     * Default constructor.
     */
    public NodesTreePlotRenderer(final NodeRenderer nodeRenderer) {
        this.nodeRenderer = nodeRenderer;
    }

    /**
     * Overridden paint function that handles recursive painting.
     * @param tg The graphics object on which the nodes are drawn.
     * @param view The view for which the nodes are drawn.
     * @param progress Task whose cancellation stops the painting, may be null.
     */
    public void paint(final TGraphics<Color, Font> tg, final TreePlotView<C, N, Row, Column, Color, Font> view, final Future progress) {
        // Cancellation is checked here and at each recursion level, not between siblings. A cancel
        // request can let the current level finish.
        if (progress == null || !progress.isCancelled()) {
            final TreePlotModel<N, Row, Column, Color, Font> model = view.getModel();
            if (model != null) {
                final N root = model.getCurrentRoot();
                if (root != null) {
                    // Gradient paint is used only on screen; printing fills with flat node colors.
                    final boolean useRadialPaint = !tg.isPaintingForPrint();

                    // Paint the current root itself unless it is the model root or grouping is on
                    if (!model.isRoot(root) && !view.getModel().getSettings().getGroupBy()) {
                        final Rectangle bounds = view.getScreenBounds(root);
                        final java.awt.Shape shape = view.getScreenShape(root);

                        if (shape != null) {
                            nodeRenderer.paintNode(tg, view, root, bounds, shape, useRadialPaint);
                        }

                    }

                    // Depth is counted from the current root, so its direct children are depth 1.
                    paintChildren(tg, model, view, root, 1, progress, useRadialPaint);
                }
            }
        }
    }

    /**
     * Recursive painting of a parent node down to the level.
     */
    private void paintChildren(final TGraphics<Color, Font> g2, final TreePlotModel<N, Row, Column, Color, Font> model, final TreePlotView<C, N, Row, Column, Color, Font> view, final N parent, final int depth, final Future progress, boolean useRadialPaint) {
        // Stops descending once the depth setting no longer displays this level. Example: a depth
        // showing only level 1 paints the root's children and nothing below.
        if ((progress == null || !progress.isCancelled()) && model.getSettings().getDepth().display(depth)) {

            // All children of a parent are painted before any grandchild, so deeper nodes are
            // drawn over their ancestors.
            for (final N node : model.getChildren(parent)) {
                final Rectangle bounds = view.getScreenBounds(node);
                final Shape shape = view.getScreenShape(node);

                if (shape != null) {
                    nodeRenderer.paintNode(g2, view, node, bounds, shape, useRadialPaint);
                }
            }

            // With grouping on, only the current root's direct children are painted.
            if (!view.getModel().getSettings().getGroupBy()) {
                int d = depth + 1;
                for (final N node : model.getChildren(parent)) {
                    paintChildren(g2, model, view, node, d, progress, useRadialPaint);
                }
            }
        }
    }
}
