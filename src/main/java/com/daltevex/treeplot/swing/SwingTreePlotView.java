/*
 * Puts the tree plot view into a Swing component. The inner NativeComponent carries the painting
 * UI, and a canvas handler built on that component receives every input listener. A resize
 * listener keeps the inherited screen transform at the component's pixel size. The constructor
 * must run its steps in this order, because the handler, the listener and the tooltip all need the
 * component, and repaint calls made before the component exists are dropped.
 */
package com.daltevex.treeplot.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingCanvasHandler;
import com.daltevex.igraphics.CPColor;
import com.daltevex.plaf.basic.BasicTreePlotUI;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.crossplatform.SwingHeadless;
import com.daltevex.treeplot.AbstractTreePlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * The tree plot view as a Swing component, painted by {@link BasicTreePlotUI}. The screen of the
 * view follows the component's size; its tooltip is painted into the component.
 */
public class SwingTreePlotView<N, Row, Column> extends AbstractTreePlotView<JComponent, N, Row, Column, Color, Font> {

    private final NativeComponent nativeComponent;
    private final SwingCanvasHandler handler;
    /**
     * Antialiasing is on by default; setRenderingHints replaces the whole object rather than
     * merging keys into it.
     */
    private RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    /**
     * The component of the view. Its UI finds the view through getTreeMapView.
     */
    public class NativeComponent extends JComponent {

        /**
         * Being opaque tells Swing that the component paints all of its bounds itself, so nothing
         * behind it is painted first; the default font is 12 point sans serif plain.
         */
        NativeComponent() {
            setOpaque(true);
            setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
            setUI(new BasicTreePlotUI());
        }

        /**
         * Gives the UI the enclosing view through the inner class's outer reference.
         */
        public SwingTreePlotView<N, Row, Column> getTreeMapView() {
            return SwingTreePlotView.this;
        }
    }

    public SwingTreePlotView() {
        super(new SwingHeadless());
        // The tree map model lays its tree out even when only a tree plot shows it.
        LabelingFactory.getInstance().setHeadless(getHeadless());
        nativeComponent = new NativeComponent();
        handler = new SwingCanvasHandler(nativeComponent);
        // On each resize the component's new width and height go to the screen transform, so that
        // screen coordinates match its pixels.
        nativeComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                screenTransform.setScreenSize(nativeComponent.getWidth(), nativeComponent.getHeight());
            }
        });
        // The UI paints the tooltip through its component.
        setToolTip(new SwingTreePlotToolTip<N, Row, Column>(this));
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Each call reads the component live, so the values follow layout and are 0 before the
     * component is first sized.
     */
    public int getWidth() {
        return nativeComponent.getWidth();
    }

    public int getHeight() {
        return nativeComponent.getHeight();
    }

    public Dimension getSize() {
        return nativeComponent.getSize();
    }

    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    /**
     * Repaints at once so that the new hints take effect; a null argument is stored as given.
     */
    public void setRenderingHints(final RenderingHints renderingHints) {
        this.renderingHints = renderingHints;
        repaint();
    }

    /**
     * The super constructor may call this before the component exists; nothing is painted then.
     */
    @Override
    protected void repaint(final long tm) {
        if (nativeComponent != null) {
            nativeComponent.repaint(tm);
        }
    }

    /**
     * A null color clears the component's own background, so Swing then reports the parent's
     * background instead.
     */
    @Override
    protected void setBackground(final CPColor<Color> color) {
        nativeComponent.setBackground(color != null ? color.getNativeColor() : null);
    }

    public void addKeyListener(final CPCanvas.KeyListener listener) {
        handler.addKeyListener(listener);
    }

    public void addMouseListener(final CPCanvas.MouseListener listener) {
        handler.addMouseListener(listener);
    }

    public void addMouseMotionListener(final CPCanvas.MouseMotionListener listener) {
        handler.addMouseMotionListener(listener);
    }

    public void addMouseWheelListener(final CPCanvas.MouseWheelListener listener) {
        handler.addMouseWheelListener(listener);
    }

    public void addContextMenuListener(final CPCanvas.ContextMenuListener listener) {
        handler.addContextMenuListener(listener);
    }

    public void removeKeyListener(final CPCanvas.KeyListener listener) {
        handler.removeKeyListener(listener);
    }

    public void removeMouseListener(final CPCanvas.MouseListener listener) {
        handler.removeMouseListener(listener);
    }

    public void removeMouseMotionListener(final CPCanvas.MouseMotionListener listener) {
        handler.removeMouseMotionListener(listener);
    }

    public void removeMouseWheelListener(final CPCanvas.MouseWheelListener listener) {
        handler.removeMouseWheelListener(listener);
    }

    public void removeContextMenuListener(final CPCanvas.ContextMenuListener listener) {
        handler.removeContextMenuListener(listener);
    }
}
