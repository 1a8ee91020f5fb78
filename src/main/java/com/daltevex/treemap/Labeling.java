package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Where and how the labels of leaves and the headers of parents go. Looked up by its toString
 * name in LabelingFactory.
 */
public interface Labeling<N, Row, Column, Color, Font> {

    /**
     * @return the shape left for the children once the header space is taken out
     */
    Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node);

    double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model);

    double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model);

    double getTopHeaderSpacing(N parent, N node, TreeMapView context, TreeMapModel model);

    void paintLeaf(TGraphics<Color, Font> g, Shape shape, Rectangle bounds, N node, TreeMapView context);

    void paintParent(TGraphics<Color, Font> g, Rectangle bounds, N node, TreeMapView view, int pass, int passes);
}
