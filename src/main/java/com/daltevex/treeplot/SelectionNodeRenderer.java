package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Outlines the highlighted nodes in the probing color and the selected ones in the selection
 * color.
 */
public class SelectionNodeRenderer<Component, N, Row, Column, Color, Font> implements NodeRenderer<N, Row, Column, Component, Color, Font> {

    public void paintNode(final TGraphics<Color, Font> g, final TreePlotView<Component, N, Row, Column, Color, Font> view, final N node, final Rectangle bounds, final Shape shape, boolean useGradientPaint) {
        final TreePlotModel<N, Row, Column, Color, Font> model = view.getModel();

        if (shape != null) {
            // The 2-wide highlight goes first, so a node that is also selected shows its 1-wide
            // selection outline on top.
            if (model.getHighlighting().isActive() && model.getHighlighting().isSelected(node)) {
                g.save();
                g.setStroke(model.getSettings().getProbingColor());
                g.setLineWidth(2);
                g.stroke(shape);
                g.restore();
            }
            if (model.getSelection().isActive() && model.getSelection().isSelected(node)) {
                g.save();
                g.setStroke(model.getSettings().getSelectionColor());
                g.setLineWidth(1);
                g.stroke(shape);
                g.restore();
            }
        }
    }
}
