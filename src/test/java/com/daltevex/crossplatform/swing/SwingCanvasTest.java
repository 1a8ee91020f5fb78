package com.daltevex.crossplatform.swing;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IDrawingListener;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.palette.SimplePalette;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import static com.daltevex.crossplatform.CPCanvas.Rendering.Density;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Draws two overlapping rectangles into a density layer of a SwingCanvas and checks each pixel's
 * colour. The drawing is counted per pixel, and each count is divided by the highest count to pick
 * a colour from a white-to-red palette.
 */
class SwingCanvasTest {

    @Test
    void densityLayerColoursEachPixelByItsCount() {
        final SwingFactory f = SwingFactory.getInstance();
        final SimplePalette<Color> palette = new SimplePalette<>(f.getWhite(), f.getRed());
        final IDrawing twoOverlappingRectangles = new IDrawing() {
            public void draw(IGraphics g, int width, int height) {
                g.fill(new Rectangle2D.Double(0, 0, 20, 10), null, 0, null);
                g.fill(new Rectangle2D.Double(10, 0, 20, 10), null, 1, null);
            }

            public void addIDrawingListener(IDrawingListener listener) {
            }

            public void removeIDrawingListener(IDrawingListener listener) {
            }
        };
        // The empty braces make an anonymous subclass, so the test can create the canvas directly.
        final SwingCanvas canvas = new SwingCanvas() {
        };
        // The lambda maps a count to count/max. The rectangles cover x 0..20 and 10..30, so the
        // counts are 1, 2, 1 and 0 across the four 10-pixel bands, and max is 2.
        canvas.addDensityLayer(Density, twoOverlappingRectangles, (count, max) -> (double) count / max, () -> palette);
        final JComponent c = canvas.getNativeComponent();
        c.setSize(40, 10);
        final BufferedImage image = new BufferedImage(40, 10, BufferedImage.TYPE_INT_ARGB);
        // Printing prepares the layers at once instead of through the timer.
        c.printAll(image.createGraphics());

        final CPColor<Color> half = palette.getColor(0.5);
        // Count 1 of max 2 gives 0.5, the palette's midpoint.
        assertEquals(half.getRGB(), image.getRGB(5, 5));
        // Only the overlap reaches the maximum: 2/2 = 1.0 is the red end of the palette.
        assertEquals(Color.red.getRGB(), image.getRGB(15, 5));
        assertEquals(half.getRGB(), image.getRGB(25, 5));
        // An ARGB value of 0 is fully transparent, so nothing is painted where no rectangle lies.
        assertEquals(0, image.getRGB(35, 5));
    }
}
