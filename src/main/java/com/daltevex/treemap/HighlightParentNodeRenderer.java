/*
 * Draws the highlight of parent nodes, and only while the model's highlighting is active. It
 * visits the nodes of the model's highlighting collection, skips those without children, and uses
 * the same pass count as the current rendering. Each paint is delegated to that rendering's
 * paintParentHighlight.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Renderer of the highlight of highlighted parent nodes.
 */
class HighlightParentNodeRenderer<C, N, Row, Column, Color, Font> extends AbstractNodeRenderer<C, N, Row, Column, Color, Font> {

    public HighlightParentNodeRenderer() {
    }

    @Override
    public boolean isEnabled(TreeMapView<C, N, Row, Column, Color, Font> viewer) {
        TreeMapModel<N,Row,Column,Color,Font> treeMap = viewer.getModel();
        return treeMap.getHighlighting().isActive();
    }

    @Override
    public Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> viewer, N root, int pass) {
        TreeMapModel<N,Row,Column,Color,Font> treeMap = viewer.getModel();
        return treeMap.getHighlighting();
    }

    @Override
    public boolean shouldPaint(TreeMapView<C, N, Row, Column, Color, Font> viewer, N node) {
        // Only nodes with children are painted; highlighted leaves are skipped.
        return !viewer.getModel().hasNoChildren(node);
    }

    @Override
    public int getPasses(TreeMapModel<N,Row,Column,Color,Font> treeMap) {
        return treeMap.getSettings().getRendering().getPasses(treeMap);
    }

    @Override
    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> viewer, N node, int pass, int passes, Rectangle clipRectangle, Shape shape) {
        TreeMapModel<N,Row,Column,Color,Font> treeMap = viewer.getModel();
        // Nothing is drawn with no model or an empty clip, yet true is returned, so the node
        // counts as done.
        if (treeMap != null && clipRectangle.width > 0 && clipRectangle.height > 0) {
            Rendering rendering = treeMap.getSettings().getRendering();
            rendering.paintParentHighlight(g, viewer, node, pass, clipRectangle, shape);
        }
        return true;
    }
}
