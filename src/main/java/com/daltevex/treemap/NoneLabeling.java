/*
 * Labeling shown as "None" whose paintParent draws nothing, so parents get no header labels.
 * Everything else is inherited from AbstractLabeling.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Rectangle;

class NoneLabeling<N, Row, Column> extends AbstractLabeling<N, Row, Column, java.awt.Color, java.awt.Font> {

    public void paintParent(TGraphics<java.awt.Color, java.awt.Font> g2, Rectangle bounds, N node, TreeMapView view, int pass, int passes) {}

    @Override
    public String toString() {
        return "None";
    }
}
