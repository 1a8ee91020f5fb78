package com.daltevex.treemap;

/**
 * Turns the input on a view into selection, probing, drilling and zooming.
 */
public interface TreeMapController<C, N, Row, Column, Color, Font> {

    void setView(TreeMapView<C, N, Row, Column, Color, Font> view);

    boolean isZoomingEnabled();

    void setZoomingEnabled(boolean zoomingEnabled);
}
