package com.daltevex.igraphics.swing;

import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Point;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * A component that paints through render. Painting passes no point; a mouse move or drag runs
 * render once more without a graphics context and with the mouse position, so the drawing calls
 * call back the rows under the mouse.
 */
public abstract class IComponent extends JComponent {

    public IComponent() {
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                probe(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                probe(e);
            }
        });
    }

    private void probe(MouseEvent e) {
        render(new SwingIGraphics(null), new Point.Integer(e.getX(), e.getY()));
    }

    public abstract void render(IGraphics g, Point point);

    @Override
    protected void paintComponent(Graphics g) {
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            render(new SwingIGraphics(g2), null);
        } finally {
            g2.dispose();
        }
    }
}
