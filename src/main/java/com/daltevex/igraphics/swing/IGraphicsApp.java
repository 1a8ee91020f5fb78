/*
 * Opens a window that draws three rectangles from a fixed table and marks one of them in red. On
 * each render pass, the anonymous component fills and outlines every row, handing SwingIGraphics
 * the row index and a shared callback. When that callback is called with an index, the index is
 * stored in the single selection and a repaint is requested. The next pass then outlines that row
 * in red.
 */
package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.ICallback;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.awt.Color;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class IGraphicsApp {

    public IGraphicsApp() {
        // Each row is x, y, width, height, in the order the Rectangle2D.Double constructor reads
        // them in render; for example, row 1 is a 140-by-300 box whose corner is at (150, 28).
        final double[][] data = {
                {50, 50, 200, 200},
                {150, 28, 140, 300},
                {300, 48, 100, 30}
        };

        final MutableSingleSelection<Integer> probing = new SimpleSingleSelection<Integer>();
        IComponent c = new IComponent() {
            ICallback<Integer> callback = new ICallback<Integer>() {
                @Override
                public void callingBack(Integer integer) {
                    probing.setSelected(integer);
                    repaint();
                }
            };

            @Override
            public void render(IGraphics g, Point point) {
                // render works only with a SwingIGraphics; any other IGraphics implementation
                // makes this cast throw ClassCastException.
                SwingIGraphics g2 = (SwingIGraphics) g;
                for (int row = 0; row < data.length; row++) {
                    double[] r = data[row];
                    // The colour is set only when a context exists, but fill and draw are called
                    // either way with the row index and callback.
                    if (g2.getContext() != null) {
                        g2.getContext().setColor(Color.darkGray);
                    }
                    g2.fill(new Rectangle2D.Double(r[0], r[1], r[2], r[3]), point, row, callback);
                    if (g2.getContext() != null) {
                        // Only the selected row gets a red outline; every other row is outlined in
                        // black over its dark gray fill.
                        g2.getContext().setColor(probing.isSelected(row) ? Color.red : Color.black);
                    }
                    g2.draw(new Rectangle2D.Double(r[0], r[1], r[2], r[3]), point, row, callback);
                }
            }
        };

        JFrame frame = new JFrame("IGraphics");
        frame.setSize(800, 500);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(c);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        // Builds the frame on the Swing event thread rather than the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new IGraphicsApp();
            }
        });
    }
}
