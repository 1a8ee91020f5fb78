/*
 * Tooltip whose type is always Painted; setType ignores requests to change it. setSize only stores
 * the width and height that getWidth and getHeight report back.
 */
package com.daltevex.treemap;

import java.awt.Dimension;
import java.awt.Point;

public class DefaultTreeMapToolTip<N, Row, Column, Component, Color, Font> extends AbstractTreeMapToolTip<N, Row, Column, Component, Color, Font> {

    private int width;
    private int height;

    public DefaultTreeMapToolTip(TreeMapView<Component, N, Row, Column, Color, Font> view) {
        super(view);
    }

    @Override
    public void setSize(Dimension d) {
        this.width = d.width;
        this.height = d.height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Point getPreferredLocation() {
        // Delegates to the inherited overload with a null argument.
        return getPreferredLocation(null);
    }

    @Override
    public ToolTipType getType() {
        return TreeMapToolTip.ToolTipType.Painted;
    }

    @Override
    public void setType(ToolTipType type) {
        // Do nothing
    }
}
