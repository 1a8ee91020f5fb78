/*
 * Draws a Palette as a horizontal strip inside the border insets. Bands mode draws one equal-width
 * band per palette color. Ramps mode draws 256 evenly spaced samples of the palette's continuous
 * color. The view registers a listener on its palette, and every palette change repaints it.
 * setPalette moves that listener from the old palette to the new one.
 */
package com.daltevex.colormap.swing;

import com.daltevex.palette.Palette;
import com.daltevex.palette.PaletteEvent;
import com.daltevex.palette.PaletteListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A view that displays a Palette
 */
public class PaletteView extends JComponent {

    public enum Type {
        Ramps,
        Bands
    }

    private Type type = Type.Ramps;
    private Palette<Color> palette;

    /**
     * The 1-pixel empty border at top and bottom shrinks the painted strip through getInsets.
     */
    protected final Border defaultBorder = BorderFactory.createEmptyBorder(1, 0, 1, 0);

    /**
     * The listener is kept in a field so the same instance can be removed from a palette that is
     * replaced.
     */
    private PaletteListener listener = new PaletteListener() {
        @Override
        public void paletteChanged(final PaletteEvent event) {
            repaint();
        }
    };

    public PaletteView() {
        setBorder(defaultBorder);
        // Only the height of 24 is fixed; the width of -1 is left to the layout.
        setPreferredSize(new Dimension(-1, 24));
    }

    public PaletteView(final Palette palette) {
        this();
        setPalette(palette);
    }

    public void setPalette(final Palette palette) {
        // Setting the palette that is already set does nothing, so the listener is never
        // registered twice on one palette.
        if (this.palette != palette) {
            if (this.palette != null) {
                this.palette.removePaletteListener(listener);
            }

            this.palette = palette;

            if (this.palette != null) {
                this.palette.addPaletteListener(listener);
            }

            repaint();
        }
    }

    @Override
    protected void paintComponent(final Graphics g) {
        // The background is filled only when the view is opaque, so a non-opaque view lets its
        // parent show through.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());

            g.setColor(getForeground());
        }

        if (palette != null) {
            final Dimension size = getSize();
            final Insets insets = getInsets();

            // The drawable width excludes the left and right insets. Each band's x position is
            // offset by insets.left.
            final double width = size.width - insets.left - insets.right;
            switch (type) {
                case Bands:
                    for (int i = 0; i < palette.getColorCount(); i++) {
                        final Color color = (Color) palette.getColorAt(i).getNativeColor();
                        // Band i spans from width*i/n to width*(i+1)/n, truncated. For example,
                        // width 100 and 3 colors give x ranges 0–33, 33–66 and 66–100. The extra
                        // pixel in the fill width makes neighboring bands overlap, so truncation
                        // leaves no gap.
                        final int x1 = insets.left + (int) (width * i / palette.getColorCount());
                        final int x2 = insets.left + (int) (width * (i + 1) / palette.getColorCount());
                        g.setColor(color);
                        g.fillRect(x1, insets.top, x2 - x1 + 1, size.height - insets.top - insets.bottom);
                    }
                    break;
                case Ramps:
                    final int colorCount = 256;
                    for (int i = 0; i < colorCount; i++) {
                        // Dividing by 255 makes the first sample 0.0 and the last sample exactly
                        // 1.0, so both ends of the palette appear.
                        final Color color = (Color) palette.getColor(i / (colorCount - 1.0)).getNativeColor();
                        final int x1 = insets.left + (int) (width * i / colorCount);
                        final int x2 = insets.left + (int) (width * (i + 1) / colorCount);
                        g.setColor(color);
                        g.fillRect(x1, insets.top, x2 - x1 + 1, size.height - insets.top - insets.bottom);
                    }
                    break;
            }
        }
    }
}
