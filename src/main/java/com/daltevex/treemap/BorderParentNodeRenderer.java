/*
 * Node renderer that draws borders around parent nodes, meaning nodes with children. It hands the
 * pass count, the visiting order and the border drawing itself to the Rendering from the model's
 * settings.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

@SuppressWarnings({"unchecked", "StringEquality"})
class BorderParentNodeRenderer<C, N, Row, Column, Color, Font> extends AbstractNodeRenderer<C, N, Row, Column, Color, Font> {

    public BorderParentNodeRenderer() {
        super();
    }

    @Override
    public boolean isEnabled(TreeMapView<C, N, Row, Column, Color, Font> view) {
        // Enabled for every view, whatever its state.
        return true;
    }

    @Override
    public Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass) {
        return view.getModel().getSettings().getRendering().<C, N, Row, Column, Color, Font>getParentOrder(view, root, pass);
    }

    @Override
    public boolean shouldPaint(TreeMapView<C, N, Row, Column, Color, Font> view, N node) {
        // Leaf nodes are skipped, so only nodes with children get a border.
        return !view.getModel().hasNoChildren(node);
    }

    @Override
    public int getPasses(TreeMapModel<N, Row, Column, Color, Font> model) {
        return model.getSettings().getRendering().getPasses(model);
    }

    @Override
    public boolean paintNode(TGraphics<Color, Font> g2, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle bounds, Shape shape) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();

        if (model != null) {
            // Zero-width or zero-height bounds draw nothing. Like a null model, they still report
            // true.
            if (bounds.width > 0 && bounds.height > 0) {

                final Rendering rendering = model.getSettings().getRendering();
                rendering.paintParentBorder(g2, node, bounds, shape, model);

            }
        }

        return true;
    }

}
