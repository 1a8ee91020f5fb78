package com.daltevex.treeplot;

/**
 * Turns the input on a view into selection, probing, zooming and drilling.
 */
public interface TreePlotController<C, N, Row, Column, Color, Font> {

    TreePlotView<C, N, Row, Column, Color, Font> getView();

    void setView(TreePlotView<C, N, Row, Column, Color, Font> view);
}
