package com.daltevex.crossplatform;

import com.daltevex.igraphics.GraphicsContextDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.palette.Palette;

/**
 * A drawing surface made of layers, each painted by an IDrawing, with the input events of the
 * platform.
 */
public interface CPCanvas<C> extends CPComponent<C> {

    /**
     * How a layer of many marks is composed.
     */
    enum Rendering {
        /**
         * Marks overlap at full opacity.
         */
        Opaque,
        /**
         * Marks are blended at half alpha.
         */
        AlphaBlended,
        /**
         * Marks are counted per pixel and the counts coloured through a palette.
         */
        Density,
        /**
         * Marks are drawn straight on the output, as for printing.
         */
        Print
    }

    interface PaletteProvider {
        Palette getPalette();
    }

    interface MouseEvent {
        int getX();

        int getY();

        int getClickCount();

        boolean isLeftMouseButton();

        boolean isMiddleMouseButton();

        boolean isPopupTrigger();

        boolean isAltKeyDown();

        boolean isShiftKeyDown();

        /**
         * The key of the platform's menu shortcuts is held (Ctrl, or Command on a Mac).
         */
        boolean isMenuShortcutKeyDown();

        /**
         * The key that adds to a selection instead of replacing it is held.
         */
        boolean isMultipleSelectionKey();
    }

    interface MouseWheelEvent {
        int getX();

        int getY();

        /**
         * Notches turned; negative away from the user.
         */
        int getWheelRotation();
    }

    interface KeyEvent {
        /**
         * The key code, as java.awt.event.KeyEvent's VK_ constants.
         */
        int getKeyCode();
    }

    interface ContextMenuEvent {
        int getX();

        int getY();
    }

    interface MouseListener {
        void mouseClicked(MouseEvent event);

        void mousePressed(MouseEvent event);

        void mouseReleased(MouseEvent event);

        void mouseEntered(MouseEvent event);

        void mouseExited(MouseEvent event);
    }

    interface MouseMotionListener {
        void mouseDragged(MouseEvent event);

        void mouseMoved(MouseEvent event);
    }

    interface MouseWheelListener {
        void mouseWheelMoved(MouseWheelEvent event);
    }

    interface KeyListener {
        void keyTyped(KeyEvent event);

        void keyPressed(KeyEvent event);

        void keyReleased(KeyEvent event);
    }

    interface ContextMenuListener {
        void contextMenu(ContextMenuEvent event);
    }

    /**
     * An IGraphics drawing straight on the canvas.
     */
    IGraphics getIGraphics();

    void addLayer(GraphicsContextDrawing drawing);

    /**
     * A layer drawn on every paint.
     */
    void addLayer(IDrawing drawing);

    /**
     * A layer drawn into an image when its drawing changes, and the image painted.
     */
    void addBufferedLayer(IDrawing drawing);

    void addDensityLayer(Rendering rendering, IDrawing drawing, Pressure pressure, PaletteProvider paletteProvider);

    void addAveragingLayer(Rendering rendering, IDrawing drawing);

    void removeAllLayers();

    void addMouseListener(MouseListener l);

    void addMouseMotionListener(MouseMotionListener l);

    void addMouseWheelListener(MouseWheelListener l);

    void addKeyListener(KeyListener l);

    void addContextMenuListener(ContextMenuListener l);

    double getWidth();

    double getHeight();

    /**
     * Prepares every layer again, then repaints.
     */
    void refresh();

    void repaint();
}
