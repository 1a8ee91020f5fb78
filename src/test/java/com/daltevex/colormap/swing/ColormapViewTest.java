/*
 * Paints a ColormapView into an image and checks that one pixel row shows the colour ramp of a
 * continuous map, running from the minimum value at the left edge to the maximum at the right.
 */
package com.daltevex.colormap.swing;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.DefaultColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class ColormapViewTest {

    @Test
    void paintsTheRampFromMinToMaxBelowTheValues() {
        final ColorMap<Color> map = new DefaultColorMapFactory<>(SwingFactory.getInstance()).createAutoContinuousColorMap(-50, 50);
        final ColormapView view = new ColormapView(map, -50, 50);
        // Making the width 101 gives one pixel per unit of -50..50: x 0 is -50, x 50 is 0 and x
        // 100 is 50.
        view.setSize(101, 60);
        final BufferedImage image = new BufferedImage(101, 60, BufferedImage.TYPE_INT_RGB);
        view.paint(image.createGraphics());

        assertEquals(map.getColor(-50.0).getRGB(), image.getRGB(0, 50));
        assertEquals(map.getColor(0.0).getRGB(), image.getRGB(50, 50));
        assertEquals(map.getColor(50.0).getRGB(), image.getRGB(100, 50));
        // A single-colour fill would match at both ends, so the two ends must also differ.
        assertNotEquals(image.getRGB(0, 50), image.getRGB(100, 50));
    }
}
