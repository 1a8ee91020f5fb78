package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapToolTip;

import java.awt.Dimension;
import java.awt.Point;

/**
 * ToolTipManager that repaints the ToolTip
 */
public class DefaultTreePlotToolTip<N, Row, Column, Component, Color, Font> extends AbstractTreePlotToolTip<N, Row, Column, Component, Color, Font> {

    /** Size of the ToolTip in screen space pixels. */
    private int width, height;

    /**
     * Constructs a tool tip with a given view.
     * @param view The view that owns this tool tip.
     */
    public DefaultTreePlotToolTip(final TreePlotView<Component, N, Row, Column, Color, Font> view) {
        // getType always answers Painted, whatever is passed to setType.
        super(view);
    }

    /**
     * A newly computed tooltip is set. (typically for use with buffered rendering)
     * @param d the new size
     */
    public void setSize(final Dimension d) {
        // Width and height are copied out of the Dimension, so later changes to d do not affect
        // this tool tip. Both stay 0 until the first call.
        width = d.width;
        height = d.height;
    }

    /**
     * Gets the current width of the ToolTip.
     * @return Integer The width.
     */
    public int getWidth() { return width; }

    /**
     * Gets the current height of the ToolTip.
     * @return Integer The height.
     */
    public int getHeight() { return height; }

    /**
     * Gets the preferred location.
     */
    public Point getPreferredLocation() { return getPreferredLocation(null); }

    /**
     * Returns whether the tool fools to be rendered directly or through a buffered image, depending on the renderer.
     * @return ToolTipType Type of tool tips, which may be <code>Painted</code> or <code>Image</code>.
     */
    public TreeMapToolTip.ToolTipType getType() { return TreeMapToolTip.ToolTipType.Painted; }

    /**
     * An image-based renderer is set.
     * @param type ToolTipType Type of tool tips, which may be <code>Painted</code> or <code>Image</code>.
     */
    public void setType(final TreeMapToolTip.ToolTipType type) { }

}
