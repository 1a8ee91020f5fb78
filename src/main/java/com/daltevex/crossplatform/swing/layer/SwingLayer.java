package com.daltevex.crossplatform.swing.layer;

import java.awt.Graphics2D;

/**
 * One layer of a SwingCanvas: prepared outside painting for the canvas size, then rendered on
 * every paint.
 */
public interface SwingLayer {

    void prepare(int width, int height);

    void render(Graphics2D g);
}
