package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Paints one node of a tree plot at its screen shape.
 */
public interface NodeRenderer<N, Row, Column, C, Color, Font> {

    void paintNode(TGraphics<Color, Font> g, TreePlotView<C, N, Row, Column, Color, Font> view, N node, Rectangle bounds, Shape shape, boolean useGradientPaint);
}
