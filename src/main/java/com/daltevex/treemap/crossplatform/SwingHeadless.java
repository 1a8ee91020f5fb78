/*
 * Measures the pixel size a label needs with AWT font metrics. sizeLabel picks the graphics once
 * and returns a PreferredSize that reruns measure on each call. measure splits the text with
 * lines, then adds the insets to the widest line and to the summed line heights.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures labels with AWT font metrics, from the given graphics or, without one, from an
 * offscreen image, so it works without a display.
 */
@GwtIncompatible
public class SwingHeadless implements Headless<Color, Font> {

    private static final Font DEFAULT_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

    /**
     * Graphics of a single 1x1 image, shared by every instance and thread; measure locks on it
     * before reading font metrics.
     */
    private static final Graphics2D OFFSCREEN = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    @Override
    public PreferredSize sizeLabel(final EnhancedLabel<Color, Font> label, final TGraphics<Color, Font> g, final int width, final int height) {
        // Only a native Graphics2D is used; any other graphics, or none, falls back to the
        // offscreen one.
        final Graphics2D graphics = g != null && g.getNativeGraphics() instanceof Graphics2D ? (Graphics2D) g.getNativeGraphics() : OFFSCREEN;
        return new PreferredSize() {
            @Override
            public Dimension getPreferredSize() {
                return measure(label, graphics, width);
            }

            @Override
            public int getPreferredHeight() {
                return getPreferredSize().height;
            }
        };
    }

    /**
     * Clipped text takes one line; wrapped text breaks between words to fit the width, and a word
     * wider than the width stands alone on its line.
     */
    static Dimension measure(final EnhancedLabel<Color, Font> label, final Graphics2D graphics, final int width) {
        final Font font = label.getFont() != null && label.getFont().getNativeFont() != null ? label.getFont().getNativeFont() : DEFAULT_FONT;
        final FontMetrics metrics;
        synchronized (graphics) {
            metrics = graphics.getFontMetrics(font);
        }
        final Insets insets = label.getInsets();
        // The wrapping width excludes the side insets: 100 with insets 5 and 5 leaves 90.
        final List<String> lines = lines(label, metrics, width - insets.left - insets.right);
        int textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, metrics.stringWidth(line));
        }
        // Example: three lines at a font height of 15, with insets 2 above and below, give 3 * 15
        // + 4 = 49.
        return new Dimension(textWidth + insets.left + insets.right, lines.size() * metrics.getHeight() + insets.top + insets.bottom);
    }

    static List<String> lines(final EnhancedLabel<Color, Font> label, final FontMetrics metrics, final int width) {
        final String text = label.getText() != null ? label.getText() : "";
        final List<String> lines = new ArrayList<String>();
        if (label.getRendering() != EnhancedLabel.Rendering.WordWrap) {
            lines.add(text);
            return lines;
        }
        StringBuilder line = new StringBuilder();
        // Splitting on single spaces keeps runs of spaces between words as empty words, but drops
        // leading and trailing spaces.
        for (String word : text.split(" ")) {
            if (line.length() > 0 && metrics.stringWidth(line + " " + word) > width) {
                lines.add(line.toString());
                line = new StringBuilder();
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        // The last line is always added, so empty text still measures one line high.
        lines.add(line.toString());
        return lines;
    }
}
