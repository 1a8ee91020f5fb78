/*
 * Records where a tree plot tooltip should appear without opening any window: showPopup stores the
 * position and owner, hidePopup clears both, and getLocation returns the stored position.
 */
package com.daltevex.treeplot;

import com.daltevex.treemap.TreeMapPopup;

import java.awt.Point;

public class DefaultTreePlotPopup<Component> implements TreeMapPopup<Component> {

    private TreePlotView<Component, ?, ?, ?, ?, ?> view;

    private Point position;

    private Component owner;


    public DefaultTreePlotPopup(TreePlotView<Component, ?, ?, ?, ?, ?> view) {
        this.view = view;
    }

    @Override
    public void showPopup(int x, int y, Component owner) {
        this.position = new Point(x, y);
        this.owner = owner;
    }

    @Override
    public void hidePopup() {
        this.position = null;
        this.owner = null;
    }

    @Override
    public void repaint() {
        // After hidePopup the owner is null, so repaint does nothing.
        if (owner != null) {
            view.repaint();
        }
    }

    @Override
    public Point getLocation() {
        return position;
    }
}
