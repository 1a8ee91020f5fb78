/*
 * Checks that SwingTGraphics fills with the most recent paint or fill color, and that restore
 * brings back the state saved earlier. The 30 by 10 image is split into three 10 pixel squares,
 * each filled at a different step and sampled at its centre.
 */
package com.daltevex.treemap.crossplatform;

import com.daltevex.crossplatform.swing.SwingFactory;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SwingTGraphicsTest {

    @Test
    void fillsWithTheLastPaintOrColorAndRestoresItsState() {
        BufferedImage image = new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB);
        SwingTGraphics g = new SwingTGraphics(image.createGraphics());
        g.setPaint(Color.GREEN);
        g.fill(new Rectangle2D.Double(0, 0, 10, 10));
        g.save();
        // Per the middle assertion, the platform red set here has the same RGB as Color.RED.
        g.setFill(SwingFactory.getInstance().getRed());
        g.fill(new Rectangle2D.Double(10, 0, 10, 10));
        // restore drops the red fill, so the third square is green again.
        g.restore();
        g.fill(new Rectangle2D.Double(20, 0, 10, 10));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(5, 5));
        assertEquals(Color.RED.getRGB(), image.getRGB(15, 5));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(25, 5));
    }
}
