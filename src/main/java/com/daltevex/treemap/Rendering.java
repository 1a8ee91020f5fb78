/*
 * Declares the steps a view calls to paint a treemap in one or more passes. They cover the pass
 * count, the order of parents and nodes within each pass, the shape actually drawn for a node, and
 * the painting of nodes, borders, backgrounds, labels and parent highlights. Each paint step
 * receives the graphics, the node, the current pass, and its bounds and shape.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * How nodes are painted: flat, cushioned and so on. Looked up by its toString name in
 * RenderingFactory.
 */
public interface Rendering<C, N, Row, Column, Color, Font> {

    int getPasses(TreeMapModel<N, Row, Column, Color, Font> model);

    Iterable<N> getParentOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    Iterable<N> getOrder(TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass);

    /**
     * Returns the shape drawn for the node, given the shape the layout assigned to it.
     */
    Shape getRenderedShape(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapModel<N, Row, Column, Color, Font> model, N node, Shape shape);

    /**
     * @return false if the painting could not be completed
     */
    boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    void paintBorder(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    void paintParent(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    /**
     * Unlike paintNode, this also receives the total number of passes along with the current pass.
     */
    void paintBackground(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle bounds, Shape shape);

    void paintLabel(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle bounds, Shape shape);

    /**
     * Takes the model instead of the view, and no pass number.
     */
    void paintParentBorder(TGraphics<Color, Font> g, N node, Rectangle bounds, Shape shape, TreeMapModel<N, Row, Column, Color, Font> model);

    void paintParentHighlight(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape);

    CPColor<Color> getNestingBackground(N node, TreeMapModel<N, Row, Column, Color, Font> model);
}
