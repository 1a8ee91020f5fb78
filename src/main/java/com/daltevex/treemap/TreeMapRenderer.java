package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * One layer of a view's painting.
 */
public interface TreeMapRenderer<C, N, Row, Column, Color, Font> {

    /**
     * @param progress the task the painting runs in, polled for cancellation; may be null
     */
    void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future progress);
}
