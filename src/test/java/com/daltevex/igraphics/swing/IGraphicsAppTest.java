package com.daltevex.igraphics.swing;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * Needs a display (xvfb-run).
 */
class IGraphicsAppTest {

    @Test
    void movingOverARectangleOutlinesItInRed() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // Loads MouseEvent before a window shows: its class initialiser takes the AWT lock, which
        // the X toolkit thread holds while it waits for that class on the first mouse crossing.
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
        final AtomicReference<JFrame> frame = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            new IGraphicsApp();
            for (Frame f : Frame.getFrames()) {
                if ("IGraphics".equals(f.getTitle()) && f.isShowing()) {
                    frame.set((JFrame) f);
                }
            }
        });
        try {
            assertEquals(800, frame.get().getWidth());
            assertEquals(500, frame.get().getHeight());
            final AtomicReference<BufferedImage> image = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> {
                final IComponent c = (IComponent) frame.get().getContentPane().getComponent(0);
                // Over the first rectangle (50, 50, 200, 200) only.
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 100, 100, 0, false));
                final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
                c.paint(img.createGraphics());
                image.set(img);
            });
            assertEquals(Color.red.getRGB(), image.get().getRGB(50, 100));
            // The third rectangle (300, 48, 100, 30) keeps a black outline.
            assertEquals(Color.black.getRGB(), image.get().getRGB(300, 60));
            assertTrue(frame.get().isShowing());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.get().dispose());
        }
    }
}
