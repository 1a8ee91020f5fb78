package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Layout strategy, looked up by its toString name in AlgorithmFactory. A layout is bracketed by
 * startLayout and finishLayout, which receive the same bounds, model and current root.
 */
public interface Algorithm<N, Row, Column, Color, Font> {

    MutableProperties getProperties();

    Iterable iterator(final TreeMapModel<N, Row, Column, Color, Font> model, final N n);

    void startLayout(final Rectangle2D bounds, final TreeMapModel<N, Row, Column, Color, Font> model, final N currentRoot, TreeMapWorker worker);

    boolean depthFirstLayout(final Shape shape, final MutableTreeMapNode node, final MutableTreeMapNode[] children, final double spread, final int level, final int pass, TreeMapWorker worker);

    boolean breadthFirstLayout(final Shape shape, final MutableTreeMapNode node, final MutableTreeMapNode[] children, final double spread, final int level, final int pass, TreeMapWorker worker);

    void finishLayout(final Rectangle2D bounds, final TreeMapModel<N, Row, Column, Color, Font> model, final N currentRoot);

    /**
     * Checks compatibility of the algorithm with a shape.
     *
     * @param shape a shape to test for compatibility
     *
     * @return true if the algorithm is compatible with the shape
     */
    boolean isCompatible(Shape shape);

    /**
     * Capability flags. They take no arguments, so they cannot depend on the model or the shape.
     */
    boolean isRenderingLeafLabelsSupported();

    boolean isRenderingParentLabelSupported();

    boolean isColorParent();

    boolean isChildContained();

    boolean isSpaceFilling();

}
