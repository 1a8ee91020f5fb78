package com.daltevex.treeplot;

import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.TreeMapField;

import java.awt.Dimension;

/**
 * Gives the label showing one field of a node in the tooltip.
 */
public interface TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> {

    EnhancedLabel<Color, Font> getTooltipRendererComponent(TreePlotView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension dimension);
}
