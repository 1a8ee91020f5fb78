/*
 * Paints a tree plot component synchronously on each paint call. The progressive renderers and
 * then the remaining renderers draw straight onto the component graphics, followed by any painted
 * tooltips, the rubber band and optional timing text. Tooltip components are drawn through
 * ComponentPainter at their locations and preferred sizes.
 */
package com.daltevex.plaf.basic;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.plaf.TreePlotUI;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treeplot.TreePlotRenderer;
import com.daltevex.treeplot.swing.SwingTreePlotToolTip;
import com.daltevex.treeplot.swing.SwingTreePlotView;
import com.daltevex.utils.ConcurrentUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;

/**
 * This class paints the TreePlot view.
 */
public class BasicTreePlotUI extends TreePlotUI {
    private final boolean progressive = false;
    private boolean needsProgressive = true;

    private final ExecutorService _executor = ConcurrentUtils.newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);
    private FutureTask workerProgress;
    private BufferedImage img;

    @Override
    public void paint(Graphics g, JComponent c) {
        // The component must be a SwingTreePlotView.NativeComponent; any other component fails
        // this cast.
        final SwingTreePlotView<?, ?, ?>.NativeComponent nativeComponent = (SwingTreePlotView.NativeComponent) c;
        final SwingTreePlotView<?, ?, ?> view = nativeComponent.getTreeMapView();
        long current = System.currentTimeMillis();

        final Graphics2D g2 = (Graphics2D) g;
        if (view.getRenderingHints() != null) {
            g2.setRenderingHints(view.getRenderingHints());
        }

        TGraphics<Color, Font> tg = new SwingTGraphics(g2);
        // tg is told whether this paint is for print, using the flag read straight from the
        // component.
        tg.setPaintingForPrint(c.isPaintingForPrint());
        nativeComponent.getSize();

        boolean paintingForPrint = false;
        try {
            // On a runtime whose JComponent lacks isPaintingForPrint, this throws
            // NoSuchMethodError and the paint counts as screen output for the tooltip checks
            // below.
            paintingForPrint = nativeComponent.isPaintingForPrint();
        } catch (NoSuchMethodError e) {
            // ignore
        }

        for (TreePlotRenderer renderer : view.getProgressiveRenderers()) {
            // Renderers get null as the task handle, since all drawing happens on the painting
            // thread.
            renderer.paint(tg, view, null);
        }

        // The other renderers are painted after the progressive ones.
        for (TreePlotRenderer renderer : view.getRenderers()) {
            renderer.paint(tg, view, null);
        }

        // Tooltip
        final SwingTreePlotToolTip toolTip = (SwingTreePlotToolTip) view.getToolTip();
        if (toolTip != null && (paintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            Point tooltipPosition = toolTip.getPopupLocation();
            Dimension tooltipDimension = toolTip.getPreferredSize();
            if (tooltipPosition != null && tooltipDimension != null) {
                // The tooltip component is painted into tg at its popup location and preferred
                // size; if either of these is null, nothing is drawn.
                ComponentPainter.getInstance().paintComponent(tg, toolTip.getNativeComponent(), nativeComponent, tooltipPosition.x, tooltipPosition.y, tooltipDimension.width, tooltipDimension.height);
            }
        }

        // Selection tooltip
        final SwingTreePlotToolTip toolTip1 = (SwingTreePlotToolTip) view.getSelectionToolTip();
        if (toolTip1 != null && (paintingForPrint || toolTip1.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            // The selection tooltip uses its preferred location, unlike the popup location used
            // above.
            Point tooltipPosition = toolTip1.getPreferredLocation();
            Dimension tooltipDimension = toolTip1.getPreferredSize();
            if (tooltipPosition != null && tooltipDimension != null) {
                ComponentPainter.getInstance().paintComponent(tg, toolTip1.getNativeComponent(), nativeComponent, tooltipPosition.x, tooltipPosition.y, tooltipDimension.width, tooltipDimension.height);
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
            final Rectangle2D rect = view.getRubberBand().getRubberBandScreen();
            // The plot's rubber band rectangle is copied into an AWT rectangle so that tg.stroke
            // can draw it.
            final java.awt.geom.Rectangle2D r = new java.awt.geom.Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            tg.stroke(r);
            tg.restore();
        }

        // Measure render time
        if (view.isShowTiming()) {
            tg.setFill(SwingFactory.getInstance().getRed());
            // The timing covers the whole paint call and is drawn 5 pixels in from the left and 5
            // above the component's bottom edge.
            tg.fillText((System.currentTimeMillis() - current) + " milliseconds", 5, nativeComponent.getSize().height - 5);
        }
    }

    /**
     * Returns this; the field initializer uses it to pass the runtime class's simple name to the
     * pool factory.
     */
    private BasicTreePlotUI getSelf() {
        return this;
    }
}
