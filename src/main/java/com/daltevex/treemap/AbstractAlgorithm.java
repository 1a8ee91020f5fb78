package com.daltevex.treemap;

import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.implementation.SimpleProperties;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Defaults for layout algorithms: no properties, no work before, after or depth first, and the
 * capabilities of a space-filling layout that nests children inside their parent.
 */
public abstract class AbstractAlgorithm<N, Row, Column, Color, Font> implements Algorithm<N, Row, Column, Color, Font> {

    private final MutableProperties properties = new SimpleProperties();

    @Override
    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Parents come before their children, as breadthFirstLayout needs them.
     */
    @Override
    public Iterable iterator(final TreeMapModel<N, Row, Column, Color, Font> model, final N n) {
        return model.breadthFirstIterator(n);
    }

    @Override
    public void startLayout(final Rectangle2D bounds, final TreeMapModel<N, Row, Column, Color, Font> model, final N currentRoot, final TreeMapWorker worker) {
    }

    @Override
    public boolean depthFirstLayout(final Shape shape, final MutableTreeMapNode node, final MutableTreeMapNode[] children, final double spread, final int level, final int pass, final TreeMapWorker worker) {
        return false;
    }

    @Override
    public void finishLayout(final Rectangle2D bounds, final TreeMapModel<N, Row, Column, Color, Font> model, final N currentRoot) {
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }

    @Override
    public boolean isRenderingParentLabelSupported() {
        return true;
    }

    @Override
    public boolean isColorParent() {
        return false;
    }

    @Override
    public boolean isChildContained() {
        return true;
    }

    @Override
    public boolean isSpaceFilling() {
        return true;
    }

    /**
     * Sums the sizes of nodes[from] to nodes[toInclusive]; an empty range gives 0.
     */
    public static double sum(final TreeMapNode[] nodes, final int from, final int toInclusive) {
        double sum = 0;
        for (int i = from; i <= toInclusive; i++) {
            sum += nodes[i].getSize();
        }
        return sum;
    }
}
