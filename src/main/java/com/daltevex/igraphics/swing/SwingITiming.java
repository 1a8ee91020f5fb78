package com.daltevex.igraphics.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Measures the time between start and end and draws the last measure as "name: n ms".
 */
public class SwingITiming {

    private final String name;
    private long started;
    private long lastNanos;

    public SwingITiming(String name) {
        this.name = name;
    }

    public void start() {
        started = System.nanoTime();
    }

    public void end() {
        lastNanos = System.nanoTime() - started;
    }

    public double getMilliseconds() {
        return lastNanos / 1e6;
    }

    /**
     * Draws the text at the left, offset pixels above the bottom of size.
     */
    public void draw(Graphics2D g, Dimension size, int offset) {
        final String text = name + ": " + String.format("%.1f", getMilliseconds()) + " ms";
        final Color old = g.getColor();
        g.setColor(Color.black);
        g.drawString(text, 4, size.height - offset);
        g.setColor(old);
    }
}
