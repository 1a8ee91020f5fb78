package com.daltevex.treemap;

import java.awt.geom.Rectangle2D;

/**
 * What a layout algorithm reads from a node.
 */
public interface TreeMapNode {

    double getSize();

    Rectangle2D getBounds();

    int getLevel();
}
