/*
 * Paints the header labels of parent nodes by delegating to the labeling set for each node's
 * field. A node is painted only when it is neither the root nor a leaf. It is labelled only when
 * the algorithm of its parent's group-by field supports parent labels. Painting is clipped to the
 * node's bounds, and the clip is restored afterwards.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;
import java.awt.Shape;

class TextParentNodeRenderer<C, N, Row, Column, Color, Font> extends AbstractNodeRenderer<C, N, Row, Column, Color, Font> {


    public boolean isEnabled(TreeMapView<C, N, Row, Column, Color, Font> view) {
        return true;
    }

    /**
     * A second pass is requested when the height field is valid and numeric or temporal. Otherwise
     * one pass is enough.
     */
    public int getPasses(TreeMapModel<N, Row, Column, Color, Font> model) {
        final TreeMapField heightField = model.getSettings().getHeightTreeMapField();
        if (heightField.isValid() && (model.isNumericType(heightField) || model.isTemporalType(heightField)))
            return 2;
        else
            return 1;
    }

    public boolean shouldPaint(TreeMapView<C, N, Row, Column, Color, Font> view, N node) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        return !model.isRoot(node) && !model.hasNoChildren(node);
    }

    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, final int pass, int passes, final Rectangle bounds, Shape visibleShape) {
        if (bounds.width > 0 && bounds.height > 0) {
            g.save();
            // The clip keeps the label inside this node. The matching restore removes it again
            // before the next node is painted.
            g.clip(bounds);
            final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
            // The check uses the algorithm of the parent's field, which is the one that laid this
            // node out. For example, the sunburst layout returns false and suppresses the label.
            Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(model.getParent(node))).getAlgorithm();
            if (algorithm.isRenderingParentLabelSupported()) {
                view.getModel().getSettings().getFieldSettings(view.getModel().getGroupByField(node)).getLabeling().paintParent(g, bounds, node, view, pass, passes);
            }
            g.restore();
        }

        // Returns true whether or not anything was drawn, including for empty bounds.
        return true;
    }

}
