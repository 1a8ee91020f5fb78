/*
 * Builds the label for one field of a node, from the view it appears in and a preferred size.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

public interface TreeMapLabelRenderer<C, N, Row, Column, Color, Font> {

    EnhancedLabel<Color, Font> getTreeMapLabelRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension preferredSize);
}
