/*
 * Paints leaf nodes and is always enabled; it takes its node order and pass count from the current
 * Rendering in the settings. For each leaf with a non-empty clip it paints the node first. When
 * drawText is set and the clip is larger than 4 pixels both ways, it then adds the background and
 * the labels. The border comes last, and every step goes through the same Rendering.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

class LeafNodeRenderer<C, N, Row, Column, Color, Font> extends AbstractNodeRenderer<C, N, Row, Column, Color, Font> {

    /**
     * Whether backgrounds and labels are attempted; fixed at construction.
     */
    private final boolean drawText;

    public LeafNodeRenderer(boolean drawText) {
        this.drawText = drawText;
    }

    @Override
    public boolean isEnabled(TreeMapView<C, N, Row, Column, Color, Font> viewer) {
        return true;
    }

    @Override
    public Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> viewer, N root, int pass) {
        return viewer.getModel().getSettings().getRendering().getOrder(viewer, root, pass);
    }

    @Override
    public boolean shouldPaint(TreeMapView<C, N, Row, Column, Color, Font> viewer, N node) {
        return viewer.getModel().hasNoChildren(node);
    }

    @Override
    public int getPasses(TreeMapModel<N,Row,Column,Color,Font> treeMap) {
        return treeMap.getSettings().getRendering().getPasses(treeMap);
    }

    @Override
    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> viewer, N node, int pass, int passes, Rectangle clipRectangle, Shape shape) {
        boolean completed = true;
        TreeMapModel<N,Row,Column,Color,Font> treeMap = viewer.getModel();
        if (treeMap != null && clipRectangle.width > 0 && clipRectangle.height > 0) {
            Rendering rendering = treeMap.getSettings().getRendering();
            // With &=, completed stays false once the rendering reports an incomplete paint.
            completed &= rendering.paintNode(g, viewer, node, pass, clipRectangle, shape);

            // Text and backgrounds need more than 4 pixels in both directions; smaller leaves get
            // only fill and border.
            if (drawText && clipRectangle.width > 4 && clipRectangle.height > 4) {
                // A background is drawn only when a background field is configured and valid.
                if (treeMap.getSettings().getBackgroundTreeMapField() != null && treeMap.getSettings().getBackgroundTreeMapField().isValid()) {
                    rendering.paintBackground(g, viewer, node, pass, passes, clipRectangle, shape);
                }
                // Labels are drawn only when at least one label field is set.
                if (treeMap.getSettings().getLabelTreeMapFields() != null && treeMap.getSettings().getLabelTreeMapFields().length > 0) {
                    rendering.paintLabel(g, viewer, node, pass, passes, clipRectangle, shape);
                }
            }

            // The border is painted last, so it lies over the fill, background and label.
            rendering.paintBorder(g, viewer, node, pass, clipRectangle, shape);
        }
        // Also true when the model is null or the clip is empty, although nothing was painted.
        return completed;
    }
}
