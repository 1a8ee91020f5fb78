/*
 * Flat rendering variant that clears the inherited drawBorder flag at construction, so the border
 * strokes FlatRendering guards with that flag are never drawn.
 */
package com.daltevex.treemap;

/**
 * Flat rendering (no border)
 */
class FlatNoBorderRendering<C, N, Row, Column, Color, Font> extends FlatRendering<C, N, Row, Column, Color, Font> {

    FlatNoBorderRendering() {
        drawBorder = false;
    }

    @Override
    public String toString() {
        return "Flat (No Border)";
    }

}
