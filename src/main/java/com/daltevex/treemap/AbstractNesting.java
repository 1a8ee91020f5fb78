package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Abstract implementation of nesting algorithm. When the algorithm of the node contains its children, this
 * implementation of <p>getNested(treeMapModel, currentRoot, node, r)</p> does the following:
 * <ol>
 * <li>Subtract the nesting border from <p>r</p> by calling <p>subtract(treeMapModel, r, node, nestingAmount)</p></li>
 * <li>Intersect the result with the space left by the labeling when both are rectangular</li>
 * </ol>
 */
public abstract class AbstractNesting<N, Row, Column, Color, Font> implements Nesting<N, Row, Column, Color, Font> {

    /**
     * Subtracts the nesting border from <p>r</p>
     *
     * @param treeMapModel    the tree map model
     * @param r          the shape of the node of the current pass
     * @param node       the current node
     * @param nestingPix the nesting amount in pixels (may be fractional)
     * @return <p>r</p> after subtracting the nesting border
     */
    public abstract Shape subtract(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, Shape r, N node, double nestingPix);

    public Shape getNested(final TreeMapModel<N, Row, Column, Color, Font> treeMapModel, final N currentRoot, final N node, final Shape r) {
        // The current root gets no nesting border.
        if (node == currentRoot) {
            return r;
        }

        TreeMapFieldSettings<Color, Font> fieldSettings = treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(node));
        Shape nested;
        // Only algorithms whose children sit inside the parent subtract a border.
        if (fieldSettings.getAlgorithm().isChildContained()) {
            nested = subtract(treeMapModel, r, node, fieldSettings.getNestingAmount());
        }
        else {
            nested = r;
        }

        if (fieldSettings.getAlgorithm().isChildContained()) {
            Labeling labeling = fieldSettings.getLabeling();
            // Label space is subtracted from the original shape, not the bordered one; both
            // results are intersected below.
            Shape source = labeling.subtract(treeMapModel, r, node);
            //TODO handle non-rectangular case
            if (source != nested && source instanceof Rectangle2D && nested instanceof Rectangle2D) {
                Rectangle2D nested2D = (Rectangle2D) nested;
                Rectangle2D source2D = (Rectangle2D) source;

                double minX = Math.max(nested2D.getMinX(), source2D.getMinX());
                double minY = Math.max(nested2D.getMinY(), source2D.getMinY());
                double maxX = Math.min(nested2D.getMaxX(), source2D.getMaxX());
                double maxY = Math.min(nested2D.getMaxY(), source2D.getMaxY());

                Rectangle2D nestedAndSourceShape = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
                return nestedAndSourceShape;
            }
            else {
                return nested;
            }

        }
        else {
            return nested;
        }
    }
}
