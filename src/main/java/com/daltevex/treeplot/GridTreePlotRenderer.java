/*
 * Draws the grid lines of a tree plot with the thickness and color from the model's settings. The
 * lines are delegated to the view's x and y guides, each of which may be absent. Nothing is drawn
 * when the thickness is not positive or no color is set. The graphics state is saved and restored
 * around the drawing.
 */
package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.util.concurrent.Future;

/**
 * This class takes care of drawing the grid.
 */
public class GridTreePlotRenderer<N, Row, Column, Component, Color, Font> implements TreePlotRenderer<N, Row, Column, Component, Color, Font>{

    private final boolean drawGrid = true;

    public void paint(final TGraphics<Color, Font> g, final TreePlotView<Component, N, Row, Column, Color, Font> view, final Future progress) {
        final float thickness = (float) view.getModel().getSettings().getGridThickness().doubleValue();

        // A thickness of 0 or below turns the grid off entirely.
        if (thickness > 0) {
            final CPColor<Color> color = view.getModel().getSettings().getGridColor();
            if (color != null) {
                // Saving here and restoring below keeps the line width and stroke set for the grid
                // from affecting whatever is painted next.
                g.save();
                final IGraphics<Color, Font> ig = g.getIGraphics();
                g.setLineWidth(thickness);
                g.setStroke(color);
                final int width = view.getWidth();
                final int height = view.getHeight();
                if (view.getXGuide() != null) {
                    // Each guide draws into the whole view area, given as its width and height in
                    // pixels.
                    view.getXGuide().drawGrid(ig, new Dimension(width, height));
                }
                if (view.getYGuide() != null) {
                    view.getYGuide().drawGrid(ig, new Dimension(width, height));
                }
                g.restore();
            }
        }
    }


}
