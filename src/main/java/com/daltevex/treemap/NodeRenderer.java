/*
 * Contract for per-node painting strategies driven by NodesTreeMapRenderer. The renderer checks
 * isEnabled and asks getPasses. For each pass it walks getOrder, filters with shouldPaint, and
 * calls paintNode with the node's screen bounds and shape.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

interface NodeRenderer<C, N, Row, Column, Color, Font> {

    public boolean isEnabled(TreeMapView<C, N, Row, Column, Color, Font> view);

    /**
     * The order may differ per pass; the caller skips the root node itself.
     */
    Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    int getPasses(TreeMapModel<N, Row, Column, Color, Font> model);

    boolean shouldPaint(TreeMapView<C, N, Row, Column, Color, Font> view, N current);

    /**
     * @return true if the rendering of the node has been finished.
     */
    boolean paintNode(TGraphics<Color, Font> g2, TreeMapView<C, N, Row, Column, Color, Font> view, N current, int pass, int passes, Rectangle bounds, Shape shape);
}
