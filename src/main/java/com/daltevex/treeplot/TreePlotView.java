/*
 * Declares the view that draws a tree plot's model nodes as bubbles over an X and a Y axis. Each
 * axis has a guide, a bounded range model and a screen transform. Shape queries and hit tests map
 * nodes to and from screen pixels, while zoom and drill change what is shown. Painting goes
 * through two renderer lists, with tooltips and canvas input listeners on top. C is the native
 * component type, such as JComponent in the Swing view.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.plot.guide.Guide;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

/**
 * View of a tree plot: the nodes of the model as bubbles on the X and Y axes.
 */
public interface TreePlotView<C, N, Row, Column, Color, Font> {

    /**
     * In the Swing view this is a JComponent subclass whose UI is BasicTreePlotUI, and the width,
     * height and size below are read from it on each call.
     */
    C getNativeComponent();

    int getWidth();

    int getHeight();

    Dimension getSize();

    Headless<Color, Font> getHeadless();

    TreePlotModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreePlotModel<N, Row, Column, Color, Font> model);

    // Axes

    Guide<C, Color, Font> getXGuide();

    Guide<C, Color, Font> getYGuide();

    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    MutableOneDScreenTransform getXCoordinateAxis();

    MutableOneDScreenTransform getYCoordinateAxis();

    java.awt.geom.Rectangle2D getWorld();

    float getZoomFactor();

    // Shapes and hit tests

    MutableSingleSelection<BoundingMode> getBoundingMode();

    Shape getScreenShape(N node);

    Shape getLeafScreenShape(N node);

    Shape getRenderedShape(N node);

    Rectangle getScreenBounds(N node);

    Paint getPaint(N node, Shape shape, Rectangle bounds, boolean allowGradientPaint);

    N getNode(Point p);

    List<N> getNodes(Rectangle rect);

    // Navigation

    void zoom(double x1, double x2, double y1, double y2);

    void zoomIn();

    void zoomOut();

    void drill(int x, int y);

    void drillDown();

    void drillUp();

    RubberBand getRubberBand();

    // Painting

    List<TreePlotRenderer> getProgressiveRenderers();

    List<TreePlotRenderer> getRenderers();

    void addProgressiveRenderer(TreePlotRenderer renderer);

    void addRenderer(TreePlotRenderer renderer);

    /**
     * The Swing view sets a SwingTreePlotToolTip in its constructor, and that tooltip paints its
     * background and text into its own component.
     */
    TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer();

    TreeMapToolTip<N, Row, Column, Color, Font> getToolTip();

    void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip);

    TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip();

    void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip);

    Point getToolTipPreferredLocation(N node);

    boolean isShowTiming();

    void setShowTiming(boolean showTiming);

    void setDirty(boolean dirty);

    boolean isDirty();

    void setDirtyShapes();

    void repaint();

    // Input

    void addKeyListener(CPCanvas.KeyListener listener);

    void addMouseListener(CPCanvas.MouseListener listener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void addMouseWheelListener(CPCanvas.MouseWheelListener listener);

    void addContextMenuListener(CPCanvas.ContextMenuListener listener);

    void removeKeyListener(CPCanvas.KeyListener listener);

    void removeMouseListener(CPCanvas.MouseListener listener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void removeMouseWheelListener(CPCanvas.MouseWheelListener listener);

    void removeContextMenuListener(CPCanvas.ContextMenuListener listener);
}
