/*
 * Contract for a tree map tooltip that shows a single node. It covers sizing, placement, the kind
 * of tooltip and painting of its background and text onto a cross-platform graphics. It is generic
 * over node, row, column, color and font types. @JsType exposes the interface to JavaScript
 * through JsInterop.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Point;

import jsinterop.annotations.JsType;

/**
 * Tooltip for treemap.
 *
 */
@JsType
public interface TreeMapToolTip<N, Row, Column, Color, Font> {

    Dimension getPreferredSize();

    void setSize(Dimension preferredSize);

    int getWidth();

    int getHeight();

    Point getPopupLocation();

    Point getPreferredLocation();

    ToolTipType getType();

    void setType(ToolTipType type);

    N getNode();

    void setNode(N node);

    void showNode(N node);

    int getPreferredWidth();

    void setPreferredWidth(int preferredWidth);

    void paintBackground(TGraphics<Color, Font> g);

    void paintText(TGraphics<Color, Font> g);


    /**
     * The kinds of tooltip that getType and setType switch between.
     */
    public enum ToolTipType {
        Heavyweight,
        Lightweight,
        Painted
    }

}
