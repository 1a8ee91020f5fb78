/*
 * A layer that keeps no image of its own: prepare only records the canvas size, and each render
 * has the drawing paint itself at that size through a SwingIGraphics, after applying the optional
 * colour. Until prepare has run, the size fields are 0, so the drawing is asked to paint at 0 by
 * 0.
 */
package com.daltevex.crossplatform.swing.layer;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws its drawing straight on the canvas on every render, in the given colour if any.
 */
public class DirectSwingLayer implements SwingLayer {

    private final IDrawing drawing;
    private final CPColor<Color> color;
    private int width;
    private int height;

    public DirectSwingLayer(IDrawing drawing) {
        this(drawing, null);
    }

    public DirectSwingLayer(IDrawing drawing, CPColor<Color> color) {
        this.drawing = drawing;
        this.color = color;
    }

    @Override
    public void prepare(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void render(Graphics2D g) {
        // Drawing goes to a copy, so state changed through it does not reach the caller's
        // Graphics2D, and the finally disposes only the copy.
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            final SwingIGraphics ig = new SwingIGraphics(g2);
            if (color != null) {
                ig.setColor(color);
            }
            drawing.draw(ig, width, height);
        } finally {
            g2.dispose();
        }
    }
}
