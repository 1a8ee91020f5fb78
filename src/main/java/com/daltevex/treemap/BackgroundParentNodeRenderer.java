/*
 * Paints every parent node below the root as a background, passing order, pass count and painting
 * to the rendering object in the model's settings. Leaves and the root are filtered out before any
 * painting happens.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renders parent nodes in the background using the rendering of the model's settings.
 *
 */
class BackgroundParentNodeRenderer<C, N, Row, Column, Color, Font> extends AbstractNodeRenderer<C, N, Row, Column, Color, Font> {

    public BackgroundParentNodeRenderer() {
    }

    @Override
    public boolean isEnabled(final TreeMapView<C, N, Row, Column, Color, Font> view) {
        return true;
    }

    @Override
    public Iterable<N> getOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, final N root, final int pass) {
        // The parent order can differ for each pass, as the rendering decides.
        return view.getModel().getSettings().getRendering().getParentOrder(view, root, pass);
    }

    @Override
    public boolean shouldPaint(final TreeMapView<C, N, Row, Column, Color, Font> view, final N node) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Only inner nodes are painted: a node must be neither the root nor childless.
        return !model.isRoot(node) && !model.hasNoChildren(node);
    }

    @Override
    public int getPasses(final TreeMapModel<N, Row, Column, Color, Font> model) {
        return model.getSettings().getRendering().getPasses(model);
    }

    @Override
    public boolean paintNode(final TGraphics<Color, Font> g2, final TreeMapView<C, N, Row, Column, Color, Font> view, final N node, final int pass, final int passes, final Rectangle bounds, final Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Nodes with zero or negative width or height are skipped, yet the method still returns
        // true.
        if (model != null && bounds.width > 0 && bounds.height > 0) {
            final Rendering rendering = model.getSettings().getRendering();
            rendering.paintParent(g2, view, node, pass, bounds, shape);
        }
        return true;
    }


}
