/*
 * Paints a tree map component in a fixed order: pre-renderers, then the progressive layer,
 * post-renderers, painted tooltips, the rubber band and optional timing text. When progressive
 * mode is on and the paint goes to the screen, the progressive renderers draw into a cached
 * translucent image, either inline or as a background task on the executor, and each paint
 * composites whatever that image holds so far. The volatile _workerFuture handle links paint calls
 * to the background task: paint reads it to decide whether to start, cancel or wait, and the
 * finishing task clears it and requests a repaint. In Iterative mode a timer repaints every 50 ms
 * while that task runs.
 */
package com.daltevex.plaf.basic;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.plaf.TreeMapUI;
import com.daltevex.treemap.TreeMapRenderer;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.swing.SwingTreeMapView;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicTreeMapUI extends TreeMapUI {
    /**
     * Set by each progressive render from its duration. It starts true, so the first render goes
     * to the executor; a render of 49 ms or less makes the next one run inline on the painting
     * thread.
     */
    private boolean needsProgressive = true;

    /**
     * Swing UI factory hook that returns a new instance on every call, so the executor, image and
     * timer belong to one component.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicTreeMapUI();
    }

    /**
     * Single background worker for progressive renders. getSelf returns this, so a subclass passes
     * its own simple name to the pool factory.
     */
    private final ExecutorService _executor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);
    /**
     * Handle to the current background render, or null when none is current. It is volatile
     * because the worker thread clears it while paint reads it on the painting thread.
     */
    private volatile FutureTask _workerFuture;
    /**
     * Repaint timer for Iterative mode. It is replaced on each new background render and cancelled
     * by the task that still owns the handle.
     */
    Timer _timer;
    /**
     * Background rendering is turned off when the java.version string starts with 1.5; the
     * progressive renderers then draw directly on every paint.
     */
    private final boolean _useExecutor = !System.getProperty("java.version").startsWith("1.5");

    /**
     * Offscreen layer that the progressive renderers draw into; it is recreated whenever the
     * component size changes.
     */
    private BufferedImage _img;

    @Override
    public void paint(Graphics g, JComponent c) {
		final TreeMapView<JComponent, ?, ?, ?, Color, Font> view = ((SwingTreeMapView.NativeComponent) c).getTreeMapView();
        long current = System.currentTimeMillis();

        final Graphics2D g2 = (Graphics2D) g;
        if (view.getRenderingHints() != null) {
            g2.setRenderingHints(view.getRenderingHints());
        }

        TGraphics<Color, Font> tg = new SwingTGraphics(g2);
        final Dimension d = ((JComponent) view.getNativeComponent()).getSize();

        for (TreeMapRenderer renderer : view.getPreRenderers()) {
            renderer.paint(tg, view, null);
        }

        boolean paintingForPrint = false;
        try {
            // On a runtime whose JComponent lacks isPaintingForPrint, this throws
            // NoSuchMethodError and the paint counts as screen output.
            paintingForPrint = ((JComponent) view.getNativeComponent()).isPaintingForPrint();
        } catch (NoSuchMethodError e) {
            // ignore
        }

        // The cached-image path needs all four conditions: progressive enabled, not printing,
        // executor allowed, and a screen present, since getDefaultScreenDevice below throws
        // HeadlessException when headless.
        if (view.getProgressive() != TreeMapView.Progressive.Disabled && !paintingForPrint && _useExecutor && !GraphicsEnvironment.isHeadless()) {

            // If worker has finished compute its exception (if any).
            final FutureTask finished = _workerFuture;
            if (finished != null) {
                if (finished.isDone()) {
                    try {
                        try {
                            // get rethrows a failure from the finished worker as
                            // ExecutionException, which is then printed; a task cancelled by a
                            // redraw request is expected and ignored.
                            finished.get();
                        }
                        catch (CancellationException e) {
                            // ignore
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                    finally {
                    }
                }
            }

            // A size change makes the old image unusable, so a new one is made and the view is
            // marked dirty to force a full render into it; for example, resizing from 400x300 to
            // 500x300 lands here.
            if (_img == null || _img.getWidth() != d.width || _img.getHeight() != d.height) {
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice gd = ge.getDefaultScreenDevice();
                GraphicsConfiguration gc = gd.getDefaultConfiguration();
                // Use a transparent image
                _img = gc.createCompatibleImage(d.width, d.height, Transparency.TRANSLUCENT);
                view.setDirty(true);
            }

            if (view.isDirty()) {
                final FutureTask running = _workerFuture;
                // cancel(false) does not interrupt the running render, but it makes isDone true at
                // once. The dirty flag stays set, so the next paint finds no running task and
                // starts a fresh render while the old one may still be finishing.
                if (running != null && !running.isDone()) {
                    running.cancel(false);
                }
                else {
                    // No rendering in progress at the moment.

                    // Clear before the work
                    view.setDirty(false);

                    // Clear the image to full transparency.
                    final Graphics2D gp = _img.createGraphics();
                    // The CLEAR composite resets every pixel to fully transparent, so areas the
                    // new render has not reached yet show what is painted beneath the image.
                    gp.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0));
                    gp.fill(new Rectangle2D.Double(0, 0, _img.getWidth(),
                            _img.getHeight()));
                    gp.dispose();

                    final BufferedImage workingImage = _img;
                    // This one-element holder lets the callable see its own FutureTask, which is
                    // created after it; it stays null when the callable runs inline.
                    final FutureTask[] ownTask = new FutureTask[1];

                    Callable<Void> worker = new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Paint progressive on top
                            final Graphics2D g = workingImage.createGraphics();
                            if (view.getRenderingHints() != null) g.setRenderingHints(view.getRenderingHints());
                            g.setBackground(((JComponent) view.getNativeComponent()).getBackground());
                            g.setFont(((JComponent) view.getNativeComponent()).getFont());
                            g.setClip(new Rectangle(0, 0, workingImage.getWidth(), workingImage.getHeight()));

                            long start = System.currentTimeMillis();
                            TGraphics<Color, Font> tg = new SwingTGraphics(g);
                            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                                // Each renderer receives this task's handle, or null on the inline
                                // path.
                                renderer.paint(tg, view, ownTask[0]);
                            }
                            long end = System.currentTimeMillis();
                            // A render taking 50 ms or more keeps background mode for the next
                            // render; for example, a 30 ms render sets this to false.
                            needsProgressive = end - start > 49;

                            g.dispose();
                            // Clearing the handle marks completion. The repaint that follows
                            // composites the finished image and, if the view became dirty
                            // meanwhile, starts another render.
                            // Only the task that is still current clears the handle and stops the timer.
                            final boolean ownsHandle = ownTask[0] == null || _workerFuture == ownTask[0];
                            if (ownsHandle) {
                                _workerFuture = null; // signal we are done
                            }

                            (((JComponent) view.getNativeComponent())).repaint();

                            // If using iterative mode then stop the repaint timer
                            if (ownsHandle && view.getProgressive() == TreeMapView.Progressive.Iterative) {
                                if (_timer != null) {
                                    _timer.cancel();
                                    _timer = null;
                                }
                            }

                            return null;
                        }
                    };

                    if (view.getProgressive() != TreeMapView.Progressive.Disabled) {
                        // Only use progressive, if progressive rendering was estimated to take time. Otherwise,
                        // only render it once.
                        if (needsProgressive) {
                            // Start running the worker
                            _workerFuture = ownTask[0] = new FutureTask<Void>(worker);
                            _executor.submit(_workerFuture);
                            if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
                                if (_timer != null) {
                                    _timer.cancel();
                                    _timer = null;
                                }
                                assert _timer == null;
                                // Fires every 50 ms after an initial 50 ms delay so partial
                                // results appear while the task runs; the owning task cancels it
                                // when it finishes.
                                _timer = new java.util.Timer();
                                _timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Repaint the component
                                        (((JComponent) view.getNativeComponent())).repaint();
                                    }
                                }, 50, 50);
                            }
                        } else {
                            // Just render it progressive without thread & timer.
                            try {
                                // The inline path renders fully on the painting thread with no
                                // timer. Its own repaint call then leads to a paint that only
                                // composites the finished image, because dirty is already cleared.
                                worker.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // While the worker is still rendering, paint the pre-progressive renderers
            final FutureTask pending = _workerFuture;
            // Precedence groups this as (pending and not done) or dirty. In either case the
            // pre-progressive renderers fill in beneath the partial image composited next.
            if (pending != null && !pending.isDone() || view.isDirty()) {
                for (TreeMapRenderer renderer : view.getPreProgressiveRenderers()) {
                    renderer.paint(tg, view, null);
                }
            }

            // Paint the image
            tg.drawNativeImage(_img, 0, 0);
        }
        else {
            // Direct path (progressive disabled, printing, java.version starting with 1.5, or
            // headless): the progressive renderers draw straight onto the component with no task
            // handle.
            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                renderer.paint(tg, view, null);
            }
        }

        // Post renderers are painted after the progressive ones.
        for (TreeMapRenderer renderer : view.getPostRenderers()) {
            renderer.paint(tg, view, null);
        }

        // Tooltip
        final TreeMapToolTip toolTip = view.getToolTip();
        // Tooltips are drawn into the component only when printing or when their type is Painted.
        if (toolTip != null && (paintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            Point tooltipPosition = toolTip.getPopupLocation();
            Dimension tooltipDimension = toolTip.getPreferredSize();
            if (tooltipPosition != null && tooltipDimension != null) {
                toolTip.setSize(tooltipDimension);
                // save and restore limit the translate and clip to the tooltip box, so later
                // drawing keeps component coordinates.
                tg.save();
                tg.translate(tooltipPosition.x, tooltipPosition.y);
                tg.clip(new Rectangle2D.Double(0, 0, tooltipDimension.getWidth(), tooltipDimension.getHeight()));
                toolTip.paintBackground(tg);
                toolTip.paintText(tg);
                tg.restore();
            }
        }

        // Selection tooltip
        final TreeMapToolTip toolTip1 = view.getSelectionToolTip();
        if (toolTip1 != null && (paintingForPrint || toolTip1.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            // The selection tooltip is placed at its preferred location rather than at the popup
            // location used above.
            Point tooltipPosition = toolTip1.getPreferredLocation();
            Dimension tooltipDimension = toolTip1.getPreferredSize();
            if (tooltipPosition != null && tooltipDimension != null) {
                toolTip1.setSize(tooltipDimension);
                tg.save();
                tg.translate(tooltipPosition.x, tooltipPosition.y);
                tg.clip(new Rectangle2D.Double(0, 0, tooltipDimension.getWidth(), tooltipDimension.getHeight()));
                toolTip1.paintBackground(tg);
                toolTip1.paintText(tg);
                tg.restore();
            }
        }

        // Rubber band
        if (view.getRubberBand().getRubberBand().isActive()) {
            tg.save();
            tg.setStroke(SwingFactory.getInstance().getBlack());
            // The lengths alternate on and off, 10, 2, 2, 2, which gives a dash-dot outline.
            final double[] dashPattern = {10.0, 2.0, 2.0, 2.0};
            tg.setLineWidth(1.0);
            tg.setLineDash(dashPattern);
            final com.daltevex.igraphics.Rectangle2D r = view.getRubberBand().getRubberBandScreen();
            // The rubber band's screen rectangle is copied into an AWT rectangle for tg.stroke.
            tg.stroke(new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
            tg.restore();
        }

        // Measure render time
        if (view.isShowTiming()) {
            tg.setFill(SwingFactory.getInstance().getRed());
            // The elapsed time covers this whole paint call and is drawn at x 5 and at y equal to
            // the component height minus 5.
            tg.fillText((System.currentTimeMillis() - current) + " milliseconds", 5, ((JComponent) view.getNativeComponent()).getSize().height - 5);
        }
    }

    /**
     * Returns this; the executor field initializer calls it.
     */
    private BasicTreeMapUI getSelf() {
        return this;
    }
}
