/*
 * Hosts a stack of layers, each rendering an IDrawing, on a JPanel. Adding a layer subscribes to
 * its drawing. For most layer kinds, a change marks the layer dirty and restarts a CPTimer. When
 * the timer triggers, prepare runs on each dirty layer at the current size and then requests a
 * repaint. paint then renders every layer in insertion order. Layers added by addLayer(IDrawing)
 * only request a repaint on change. A resize, a change in showing state or refresh marks all
 * layers dirty. The timer is restarted only while the panel is showing, so dirty layers wait until
 * the panel is shown.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbstractCanvas;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.layer.AveragingSwingLayer;
import com.daltevex.crossplatform.swing.layer.BufferedSwingLayer;
import com.daltevex.crossplatform.swing.layer.DensitySwingLayer;
import com.daltevex.crossplatform.swing.layer.DirectSwingLayer;
import com.daltevex.crossplatform.swing.layer.SwingLayer;
import com.daltevex.igraphics.GraphicsContextDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IDrawingListener;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.igraphics.swing.SwingIGraphics;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingCanvas extends AbstractCanvas<JComponent> {

    /**
     * A copy-on-write list lets paint and schedulePrepare iterate a snapshot while layers are
     * added or cleared, without ConcurrentModificationException.
     */
    private final List<SwingLayer> layers = new CopyOnWriteArrayList<>();

    /**
     * Keeps each listener with its drawing so removeAllLayers can detach it. A drawing registered
     * twice has both its listeners here.
     */
    private final Map<IDrawingListener, IDrawing> drawings = new HashMap<>();

    private final CanvasComponent canvas;

    /**
     * The handler is bound to the panel and receives every mouse, key and context-menu listener
     * added through this canvas.
     */
    private final SwingCanvasHandler handler;
    /**
     * These timers measure prepare and paint, and are drawn over the canvas when isShowTiming is
     * true.
     */
    private SwingITiming prepareTiming = new SwingITiming("Prepare");
    private SwingITiming renderTiming = new SwingITiming("Render");

    protected SwingCanvas() {
        this.canvas = new CanvasComponent();
        this.handler = new SwingCanvasHandler(canvas);
        updateColorTheme();
    }

    @Override
    public IGraphics getIGraphics() {
        return new SwingIGraphics((Graphics2D) canvas.getGraphics());
    }

    @Override
    public void setStyleClass(final String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * This hook runs from the panel's updateUI, including during construction, before any subclass
     * fields are initialized.
     */
    public void updateColorTheme() {
    }

    @Override
    public void addLayer(GraphicsContextDrawing drawing) {
        // GraphicsContextDrawing layers are not supported by this canvas and always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDensityLayer(CPCanvas.Rendering rendering, final IDrawing iDrawing, Pressure pressure, CPCanvas.PaletteProvider paletteProvider) {
        final SwingLayer layer;
        // The rendering mode picks the layer class. The AlphaBlended, Opaque and Print layers are
        // colored with the palette color at 1.0. Any other mode throws IllegalArgumentException
        // before anything is registered.
        switch (rendering) {
            case Density:
                layer = new DensitySwingLayer(iDrawing, 0, 0, true, pressure, paletteProvider);
                layers.add(layer);
                break;
            case AlphaBlended: {
                // AlphaBlended draws its buffer with SRC_OVER at half opacity, while Opaque passes
                // no composite.
                final float alpha = 0.5f;
                layer = new BufferedSwingLayer(iDrawing, true, paletteProvider.getPalette().getColor(1.0), AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                layers.add(layer);
                break;
            }
            case Opaque:
                layer = new BufferedSwingLayer(iDrawing, true, paletteProvider.getPalette().getColor(1.0), null);
                layers.add(layer);
                break;
            case Print:
                layer = new DirectSwingLayer(iDrawing, paletteProvider.getPalette().getColor(1.0));
                layers.add(layer);
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The listener marks only this layer dirty, so a change re-prepares just the layers that
        // show this drawing.
        registerDrawing(iDrawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                canvas.schedulePrepare(layer);
            }
        });
        // The new layer is prepared once before its first render.
        canvas.schedulePrepare(layer);
    }

    @Override
    public void addAveragingLayer(CPCanvas.Rendering rendering, final IDrawing iDrawing) {
        final SwingLayer layer;
        // This uses the same mode switch as addDensityLayer, but without palette or pressure.
        // Density maps to an averaging layer, and AlphaBlended and Opaque build identical buffered
        // layers.
        switch (rendering) {
            case Density:
                layer = new AveragingSwingLayer(iDrawing, true);
                layers.add(layer);
                break;
            case AlphaBlended: {
                layer = new BufferedSwingLayer(iDrawing, true);
                layers.add(layer);
                break;
            }
            case Opaque:
                layer = new BufferedSwingLayer(iDrawing, true);
                layers.add(layer);
                break;
            case Print:
                layer = new DirectSwingLayer(iDrawing);
                layers.add(layer);
                break;
            default:
                throw new IllegalArgumentException();
        }
        registerDrawing(iDrawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                canvas.schedulePrepare(layer);
            }
        });
        canvas.schedulePrepare(layer);
    }

    @Override
    public void addLayer(final IDrawing iDrawing) {
        // A direct layer is never marked dirty here. Its changes only repaint, so it is prepared
        // only when a resize, a showing change or refresh marks all layers dirty.
        final DirectSwingLayer layer = new DirectSwingLayer(iDrawing);
        layers.add(layer);
        registerDrawing(iDrawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                canvas.scheduleRender();
            }
        });
        canvas.scheduleRender();
    }

    @Override
    public void addBufferedLayer(final IDrawing iDrawing) {
        final BufferedSwingLayer layer = new BufferedSwingLayer(iDrawing, true);
        layers.add(layer);
        registerDrawing(iDrawing, new IDrawingListener() {
            @Override
            public void iDrawingChanged() {
                canvas.schedulePrepare(layer);
            }
        });
        canvas.schedulePrepare(layer);
    }

    /**
     * The map is keyed by listener, so each registration gets its own entry even when the drawing
     * repeats.
     */
    private void registerDrawing(IDrawing drawing, IDrawingListener listener) {
        drawings.put(listener, drawing);
        drawing.addIDrawingListener(listener);
    }

    @Override
    public void removeAllLayers() {
        // Layers are removed first, and then every registered listener is detached so drawings
        // stop scheduling work for this canvas.
        layers.clear();
        for (Map.Entry<IDrawingListener, IDrawing> entry : drawings.entrySet()) {
            entry.getValue().removeIDrawingListener(entry.getKey());
        }
        drawings.clear();
    }

    @Override
    public void addMouseListener(final CPCanvas.MouseListener l) {
        handler.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        handler.addMouseMotionListener(l);
    }

    @Override
    public void addMouseWheelListener(final CPCanvas.MouseWheelListener l) {
        handler.addMouseWheelListener(l);
    }

    @Override
    public void addKeyListener(CPCanvas.KeyListener l) {
        handler.addKeyListener(l);
    }

    @Override
    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        handler.addContextMenuListener(l);
    }

    @Override
    public double getWidth() {
        return canvas.getWidth();
    }

    @Override
    public double getHeight() {
        return canvas.getHeight();
    }

    @Override
    public void refresh() {
        // refresh re-prepares every layer, while repaint below only renders what was already
        // prepared.
        canvas.schedulePrepare();
    }

    @Override
    public void repaint() {
        canvas.scheduleRender();
    }

    @Override
    public JComponent getNativeComponent() {
        return canvas;
    }

    private class CanvasComponent extends JPanel {

        /**
         * Using a set means a layer marked several times before the timer triggers is prepared
         * only once.
         */
        private final Set<SwingLayer> dirtyLayers = new HashSet<>();

        protected final CPTimer timer = SwingFactory.getInstance().createTimer("Canvas$Prepare", 50, true, new CPTimerListener() {
            @Override
            public void timerTriggered() {
                prepare();
            }
        });

        private CanvasComponent() {
            // A non-opaque panel lets its parent's background show under the layers, because paint
            // draws only the layers.
            setOpaque(false);
            addComponentListener(new ComponentListener() {
                @Override
                public void componentResized(final ComponentEvent e) {
                    // A resize tells size listeners first, then re-prepares every layer at the new
                    // size.
                    notifySizeChanged(getWidth(), getHeight());
                    schedulePrepare();
                }

                @Override
                public void componentMoved(final ComponentEvent e) {

                }

                @Override
                public void componentShown(final ComponentEvent e) {

                }

                @Override
                public void componentHidden(final ComponentEvent e) {

                }
            });
            addHierarchyListener(new HierarchyListener() {
                @Override
                public void hierarchyChanged(final HierarchyEvent e) {
                    // Only the showing bit matters. When the panel becomes visible, this
                    // re-prepares all layers, including ones marked while hidden, whose timer was
                    // never started.
                    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                        notifySizeChanged(getWidth(), getHeight());
                        schedulePrepare();
                    }
                }
            });
            // updateUI runs again once the listeners are attached, so the color theme is applied
            // on the finished panel.
            updateUI();
        }

        @Override
        public void updateUI() {
            // Clearing the background first allows the new look and feel to install its own
            // background, because look-and-feel defaults replace only null or UIResource colors.
            setBackground(null);
            super.updateUI();
            updateColorTheme();
        }

        private void schedulePrepare(SwingLayer layer) {
            dirtyLayers.add(layer);
            // While the panel is hidden, the layer stays in the set and no timer runs.
            if (isShowing()) {
                timer.restart();
            }
        }

        private void schedulePrepare() {
            for (SwingLayer layer : layers) {
                dirtyLayers.add(layer);
            }
            if (isShowing()) {
                timer.restart();
            }
        }

        private void prepare() {
            prepareTiming.start();
            final int width = getWidth();
            final int height = getHeight();
            // The set is copied and then cleared, so layers marked dirty during preparation stay
            // queued for the next round instead of being lost.
            List<SwingLayer> dirtyLayers = new ArrayList<>(this.dirtyLayers);
            this.dirtyLayers.clear();
            for (SwingLayer layer : dirtyLayers) {
                layer.prepare(width, height);
            }
            prepareTiming.end();
            // Preparing only updates the layers; the repaint request makes the result visible.
            scheduleRender();
        }

        public void scheduleRender() {
            repaint();
        }

        @Override
        public void paint(final Graphics g) {
            renderTiming.start();
            if (isPaintingForPrint()) {
                // Printing bypasses the timer, so layers are prepared synchronously
                prepare();
            }
            final Graphics2D g2 = (Graphics2D) g;

            g2.setFont(getFont());
            // Layers render in the order they were added, so later layers paint over earlier ones.
            for (SwingLayer layer : layers) {
                layer.render(g2);
            }

            final double width = getWidth();
            final double height = getHeight();

            // The render timer stops before the timing overlay is drawn, so the overlay's own
            // drawing is not measured.
            renderTiming.end();

            if (isShowTiming()) {
                prepareTiming.draw(g2, new Dimension((int) width, (int) height), 32);
                renderTiming.draw(g2, new Dimension((int) width, (int) height), 16);
            }
        }

    }
}
