package com.daltevex.treeplot;

/**
 * A tree plot: its model, the view showing it and the controller working the view.
 */
public interface TreePlot<C, N, Row, Column, Color, Font> {

    TreePlotModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreePlotModel<N, Row, Column, Color, Font> model);

    TreePlotView<C, N, Row, Column, Color, Font> getView();

    void setView(TreePlotView<C, N, Row, Column, Color, Font> view);

    TreePlotController<C, N, Row, Column, Color, Font> getController();

    void setController(TreePlotController<C, N, Row, Column, Color, Font> controller);
}
