package com.daltevex.treemap;

import java.awt.Point;

/**
 * A tooltip popup shown over a component.
 */
public interface TreeMapPopup<Component> {

    void showPopup(int x, int y, Component owner);

    void hidePopup();

    void repaint();

    /**
     * @return where the popup is shown, or null while it is hidden
     */
    Point getLocation();
}
