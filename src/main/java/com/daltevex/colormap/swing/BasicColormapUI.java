/*
 * Paints a ColormapView as an optional text row above a horizontal color strip. The text row holds
 * the formatted min value at the left edge and the max value at the right edge. The strip is
 * sampled from the view's color map once per pixel column. paint reads the color map, the min and
 * max values, the format and both display flags from the view on every call.
 * getPreferredValuesHeight uses the same font-metrics height that paint uses to offset the strip,
 * so the reported size and the painted layout agree. installUI takes the component's colors and
 * font from the look and feel's Label defaults.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.ColorMap;
import com.daltevex.format.CPFormat;
import com.daltevex.format.swing.SwingFormatFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * A basic colormap UI
 */
public class BasicColormapUI extends ColormapUI {


    public BasicColormapUI() {

    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final Graphics2D g2 = (Graphics2D) g;

        // The cast means this UI works only on a ColormapView; any other component throws
        // ClassCastException here and in the size methods.
        final ColormapView view = (ColormapView) c;

        if (view.getColorMap() != null) {
            // y is the top edge of the color strip. It stays 0 when values are hidden, so the
            // strip then fills the whole height.
            int y = 0;

            if (view.isDisplayValues()) {
                CPFormat format = view.getFormat();
                // Without a view format, a decimal format from the factory is used for both
                // labels.
                if (format == null) {
                    format = SwingFormatFactory.getInstance().createDecimalFormat();
                }
                final String min = format.format(view.getMin(), false);
                final String max = format.format(view.getMax(), false);

                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                final FontMetrics fm = c.getFontMetrics(c.getFont());
                final int maxWidth = fm.stringWidth(max);
                // The baseline is placed at leading plus ascent so the top of the text touches y =
                // 0.
                g.drawString(min, 0, fm.getLeading() + fm.getAscent());
                // The max label is right-aligned by subtracting its own width from the view width.
                g.drawString(max, view.getWidth() - maxWidth, fm.getLeading() + fm.getAscent());

                // One font-metrics height is reserved for the text, matching
                // getPreferredValuesHeight.
                y = fm.getHeight();
            }


            if (view.isDisplayColors()) {
                final ColorMap<Color> colorMap = view.getColorMap();
                if (colorMap != null) {
                    final Dimension size = view.getSize();

                    final double width = size.width;
                    final double range = view.getMax() - view.getMin();

                    // When min equals max, every column would get the same value, so a single
                    // rectangle in the color for min fills the strip.
                    if (range == 0) {
                        final Color color = colorMap.getColor(view.getMin()).getNativeColor();
                        g.setColor(color);
                        g.fillRect(0, y, size.width, size.height - y);
                    } else if (colorMap.getInterval() != null) {
                        for (int i = 0; i < width; i++) {
                            final double v = view.getMin() + range * i / (width - 1.0);

                            final Color color = colorMap.getColor(v).getNativeColor();
                            g.setColor(color);
                            g.fillRect(i, y, 1, size.height - y);
                        }
                    } else {
                        // Without an interval, the same column values are rounded before lookup.
                        // For example, v = 2.5 becomes 3 and v = 2.4 becomes 2.
                        for (int i = 0; i < width; i++) {
                            final double v = view.getMin() + range * i / (width - 1.0);

                            final Color color = colorMap.getColor((int) Math.round(v)).getNativeColor();
                            g.setColor(color);
                            g.fillRect(i, y, 1, size.height - y);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void installUI(final JComponent c) {
        LookAndFeel.installColorsAndFont(c, "Label.background", "Label.foreground", "Label.font");
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        // The width of -1 leaves the width to the layout. The height is the strip height plus the
        // text row height.
        return new Dimension(-1, getPreferredColorsHeight(c) + getPreferredValuesHeight(c));
    }

    @Override
    public Dimension getMaximumSize(final JComponent c) {
        // The height matches the preferred height while the width is unbounded, so layouts can
        // stretch the view only horizontally.
        return new Dimension(Integer.MAX_VALUE, getPreferredColorsHeight(c) + getPreferredValuesHeight(c));
    }

    public int getPreferredValuesHeight(final JComponent c) {
        if (((ColormapView) c).isDisplayValues()) {
            final FontMetrics fm = c.getFontMetrics(c.getFont());
            return fm.getHeight();
        }
        return 0;
    }

    public int getPreferredColorsHeight(final JComponent c) {
        // The color strip has a fixed height of 24 pixels when shown, and takes no space when
        // hidden.
        return ((ColormapView) c).isDisplayColors() ? 24 : 0;
    }
}
