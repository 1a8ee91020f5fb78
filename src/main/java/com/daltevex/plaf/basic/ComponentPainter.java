package com.daltevex.plaf.basic;

import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

/**
 * Paints a component that is not shown in a window, such as a painted tooltip, onto the graphics
 * of another component. The component is painted through a renderer pane inside the given parent,
 * so its validation does not reach the parent's tree.
 */
public class ComponentPainter {

    private static final ComponentPainter INSTANCE = new ComponentPainter();

    public static ComponentPainter getInstance() {
        return INSTANCE;
    }

    /**
     * Paints the component at x, y with the given size. Nothing is painted when the graphics has
     * no AWT graphics beneath it.
     */
    public void paintComponent(final TGraphics<?, ?> g, final Component component, final Container parent, final int x, final int y, final int width, final int height) {
        if (g.getNativeGraphics() instanceof Graphics) {
            SwingUtilities.paintComponent((Graphics) g.getNativeGraphics(), component, parent, x, y, width, height);
        }
    }
}
