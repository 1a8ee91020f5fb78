/*
 * Ties a model to a native component. It maps node shapes from world coordinates to screen pixels
 * and back, and tracks the visible region through x and y range models and a zoom factor. It also
 * finds the nodes under points and rectangles, and zooms or drills. Painting runs through four
 * renderer groups and separate label, header and tooltip renderers. Input listeners come in add
 * and remove pairs for five CPCanvas listener kinds.
 */
package com.daltevex.treemap;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.license.LicenseModel;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.List;

/**
 * Shows a tree map model on a platform component C: the world-to-screen transform, zooming and
 * drilling, hit tests, and the renderers that paint it.
 */
public interface TreeMapView<C, N, Row, Column, Color, Font> {

    /**
     * How the progressive renderers paint: directly, once offscreen, or offscreen with repaints
     * while they run.
     */
    enum Progressive {
        /**
         * Also returned by TreeMapSettings.getProgressive.
         */
        Disabled, Enabled, Iterative
    }

    C getNativeComponent();

    Dimension getSize();

    CPColor<Color> getBackground();

    /**
     * Gives the Headless that measures labels for this view's Color and Font types.
     */
    Headless<Color, Font> getHeadless();

    void setLicenseModel(LicenseModel licenseModel);

    TreeMapModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreeMapModel<N, Row, Column, Color, Font> model);

    boolean isUpdateModelDimension();

    void setUpdateModelDimension(boolean updateModelDimension);

    Progressive getProgressive();

    boolean isShowTiming();

    /**
     * The view has its own dirty flag with a setter, next to the model's isDirty, which has none.
     */
    void setDirty(boolean dirty);

    boolean isDirty();

    void repaint();

    // Coordinates

    Shape worldToScreen(N node);

    Shape worldToScreen(Shape shape);

    /**
     * Returns an integer Rectangle, so fractions are lost; worldToScreenPrecise keeps them as a
     * Rectangle2D.
     */
    Rectangle worldToScreen(java.awt.geom.Rectangle2D r);

    java.awt.geom.Rectangle2D worldToScreenPrecise(java.awt.geom.Rectangle2D r);

    Shape getRenderedShape(N node);

    java.awt.geom.Rectangle2D getViewport();

    java.awt.geom.Rectangle2D getWorld();

    /**
     * Screen coordinates are ints and world coordinates are doubles, so a world-to-screen-to-world
     * round trip need not return the same value.
     */
    double screenToWorldX(int x);

    double screenToWorldY(int y);

    int worldToScreenX(double x);

    int worldToScreenY(double y);

    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    TwoDScreenTransform getScreenTransform();

    float getZoomFactor();

    // Hit tests

    N getNode(Point p);

    List<N> getNodes(Rectangle rect);

    boolean contains(Point p, Shape shape);

    // Navigation

    void zoom(boolean animate, double x1, double x2, double y1, double y2);

    void zoomIn();

    void zoomOut();

    /**
     * drill takes a point as ints, while drillDown and drillUp take no position.
     */
    void drill(int x, int y);

    void drillDown();

    void drillUp();

    RubberBand getRubberBand();

    boolean isSelectionMode();

    void setSelectionMode(boolean value);

    // Painting

    Iterable<TreeMapRenderer> getPreRenderers();

    Iterable<TreeMapRenderer> getPreProgressiveRenderers();

    Iterable<TreeMapRenderer> getProgressiveRenderers();

    Iterable<TreeMapRenderer> getPostRenderers();

    TreeMapLabelRenderer<C, N, Row, Column, Color, Font> getLabelRenderer();

    void setLabelRenderer(TreeMapLabelRenderer<C, N, Row, Column, Color, Font> labelRenderer);

    TreeMapHeaderRenderer<N, Row, Column, Color, Font> getHeaderRenderer();

    void setHeaderRenderer(TreeMapHeaderRenderer<N, Row, Column, Color, Font> headerRenderer);

    TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer();

    void setTooltipRenderer(TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> tooltipRenderer);

    RenderingHints getRenderingHints();

    void setRenderingHints(RenderingHints renderingHints);

    TreeMapToolTip<N, Row, Column, Color, Font> getToolTip();

    void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip);

    TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip();

    void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip);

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
