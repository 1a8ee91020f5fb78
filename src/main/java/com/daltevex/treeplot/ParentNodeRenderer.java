package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints the nodes that are not leaves: their outline around their children (minimum enclosing
 * circle or convex hull), or their bubble when grouping. The shape is filled translucently in the
 * node color and stroked in a darker shade, so the children stay visible.
 */
public class ParentNodeRenderer<Component, N, Row, Column, Color, Font> implements NodeRenderer<N, Row, Column, Component, Color, Font> {

    private static final float FILL_OPACITY = 0.25f;

    public void paintNode(final TGraphics<Color, Font> g, final TreePlotView<Component, N, Row, Column, Color, Font> view, final N node, final Rectangle bounds, final Shape shape, boolean useGradientPaint) {
        final TreePlotModel<N, Row, Column, Color, Font> model = view.getModel();

        if (!model.isLeaf(node) && shape != null && !model.getFilter().isFiltered(node)) {
            final CPColor<Color> color = model.getColor(node);
            if (color != null) {
                g.save();
                g.setFill(color.alpha(FILL_OPACITY));
                g.fill(shape);
                g.setStroke(color.darker());
                g.setLineWidth(1);
                g.stroke(shape);
                g.restore();
            }
        }
    }
}
