/*
 * Outlines leaf nodes that belong to the active highlighting or the active selection. Every method
 * reads those two collections from the model: isEnabled checks whether either is active, getOrder
 * yields only their members in one pass, and shouldPaint and paintNode both require a childless
 * node that is in an active collection.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.utils.Iterables;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renderer outlining highlighted and selected tree map nodes.
 *
 */
class SelectionNodeRenderer<C, N, Row, Column, Color, Font> extends AbstractNodeRenderer<C, N, Row, Column, Color, Font> {

    @Override
    public boolean isEnabled(TreeMapView<C, N, Row, Column, Color, Font> view) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // When neither collection is active the renderer reports itself disabled.
        return model.getHighlighting().isActive() || model.getSelection().isActive();
    }

    @Override
    public Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Only the highlighting and selection members are visited, not the tree under root; root
        // and pass are ignored.
        return Iterables.<N>concatenate(model.getHighlighting(), model.getSelection());
    }

    @Override
    public int getPasses(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 1;
    }

    @Override
    public boolean shouldPaint(TreeMapView<C, N, Row, Column, Color, Font> view, N node) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Membership counts only while its collection is active, and nodes with children are never
        // outlined.
        return model.hasNoChildren(node) &&
                ((model.getHighlighting().isActive() && model.getHighlighting().isSelected(node))
                || (model.getSelection().isActive() && model.getSelection().isSelected(node)));
    }

    @Override
    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle bounds, Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Repeats the leaf test and skips empty bounds, so zero-width or zero-height nodes get no
        // outline.
        if (model.hasNoChildren(node) && bounds.width > 0 && bounds.height > 0) {
            if (model.getHighlighting().isActive() && model.getHighlighting().isSelected(node)) {
                // save and restore keep this stroke colour and width from affecting later drawing.
                g.save();
                g.setStroke(model.getSettings().getProbingColor());
                // The highlight is 2 wide and the selection 1 wide; the selection is stroked
                // second, so it lies on top for a node in both.
                g.setLineWidth(2);
                // Strokes the shape the view rendered for the node, not the shape parameter.
                g.stroke(view.getRenderedShape(node));
                g.restore();
            }
            if (model.getSelection().isActive() && model.getSelection().isSelected(node)) {
                g.save();
                g.setStroke(model.getSettings().getSelectionColor());
                g.setLineWidth(1);
                g.stroke(view.getRenderedShape(node));
                g.restore();
            }
        }
        // Returns true whether or not anything was drawn.
        return true;
    }
}
