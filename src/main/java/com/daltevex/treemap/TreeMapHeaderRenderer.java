/*
 * Builds the label drawn as a node's header, from the model, the node and a preferred size.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

public interface TreeMapHeaderRenderer<N, Row, Column, Color, Font> {

    EnhancedLabel<Color, Font> getTreeMapHeaderRendererComponent(TreeMapModel<N, Row, Column, Color, Font> model, N node, Dimension preferredSize);
}
