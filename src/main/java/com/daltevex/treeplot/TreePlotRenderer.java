package com.daltevex.treeplot;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * Paints one layer of a tree plot view.
 */
public interface TreePlotRenderer<N, Row, Column, C, Color, Font> {

    /**
     * @param progress task whose cancellation stops the painting, may be null.
     */
    void paint(TGraphics<Color, Font> g, TreePlotView<C, N, Row, Column, Color, Font> view, Future progress);
}
