/*
 * Plots the nodes of a tree model as shapes on a two-axis scatter view, with a platform subclass
 * supplying repainting and the background. setModel attaches listeners to the model's selection,
 * probing, highlighting, filters, axis variables and settings; depending on the event, those
 * listeners reset the axis ranges, drop the cached screen shapes or just repaint. Shapes are
 * computed lazily from the x and y variables through one shared two-dimensional screen transform
 * and kept in a per-node cache, which is emptied whenever the transform, the bounding mode or the
 * tree layout changes. Hit testing, rubber-band selection, drilling and zooming all read shapes
 * through that cache. Zooming works by moving the visible window inside the range models' full
 * bounds.
 */
package com.daltevex.treeplot;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.plot.guide.Guide;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.ScreenTransformRubberBand;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformHelper;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;
import com.daltevex.transform.twod.SimpleTwoDScreenTransform;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTreePlotView<C, N, Row, Column, Color, Font> implements TreePlotView<C, N, Row, Column, Color, Font> {

    /**
     * Fraction of the data span added as padding on each side of an axis by resetXAxis and
     * resetYAxis; a span of 100 gets 5 units at each end.
     */
    private static final double MARGIN = 0.05;

    private final Headless<Color, Font> headless;

    /**
     * Null until setModel is called; most methods here read it directly, so a model must be set
     * before they are used.
     */
    protected TreePlotModel<N, Row, Column, Color, Font> model;

    /**
     * Chooses how non-leaf nodes are outlined when group-by is off; it starts at None, which gives
     * such nodes no shape, and any change clears the shape cache through the listener added in the
     * constructor.
     */
    private MutableSingleSelection<BoundingMode> boundingMode = new SimpleSingleSelection<BoundingMode>(BoundingMode.None);

    private TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> tooltipRenderer;
    /**
     * The constructor creates a default instance; probingListener feeds it the probed node, and
     * getToolTipPreferredLocation borrows it to measure positions.
     */
    protected TreeMapToolTip probingToolTip = null;
    /**
     * Null by default, in which case selectionListener only repaints.
     */
    protected TreeMapToolTip selectionToolTip = null;

    /**
     * The constructor adds grid, parent-node and leaf-node renderers in that order;
     * addProgressiveRenderer marks the view dirty rather than repainting.
     */
    private final List<TreePlotRenderer> progressiveRenderers;

    /**
     * Kept apart from the progressive list; the constructor adds only a selection renderer, and
     * addRenderer repaints at once.
     */
    private final List<TreePlotRenderer> renderers;

    protected Guide<C, Color, Font> xGuide;

    protected Guide<C, Color, Font> yGuide;

    /**
     * Each interval holds the full data bounds (minimum and maximum) and the visible window (value
     * and extent); reset*Axis sets both, while zoom moves only the window.
     */
    protected final MutableBoundedInterval xRangeModel;
    protected final MutableBoundedInterval yRangeModel;

    /**
     * Built over the two range models, so window changes reach it; every change of the transform
     * clears the shape cache and repaints.
     */
    protected final MutableTwoDScreenTransform screenTransform;

    private RubberBand rubberBand;

    /**
     * Per-node shapes in pixels, filled by getScreenShape and getLeafScreenShape and emptied by
     * setDirtyShapes; entries go stale as soon as the transform changes.
     */
    protected final Map<N, Shape> shapes = new HashMap<N, Shape>();

    private boolean showTiming = false;

    /**
     * Starts true; set by the axis resets, setDirtyShapes, addProgressiveRenderer and some
     * listeners, and read here only through isDirty.
     */
    private boolean isDirty = true;

    /**
     * Choosing another x field recomputes the x bounds and window from that field's values.
     */
    private final SingleSelectionListener<TreeMapField<N, Column>> xVariableListener = new SingleSelectionListener<TreeMapField<N, Column>>() {
        public void selectionChanged(final SingleSelectionEvent<TreeMapField<N, Column>> event) {
            resetXAxis();
        }
    };

    private final SingleSelectionListener<TreeMapField<N, Column>> yVariableListener = new SingleSelectionListener<TreeMapField<N, Column>>() {
        public void selectionChanged(final SingleSelectionEvent<TreeMapField<N, Column>> event) {
            resetYAxis();
        }
    };

    private final TreeMapListener treeMapListener = new TreeMapListener() {

        @Override
        public void tableModelChanged() {

        }

        @Override
        public void treeMapChanged(final TreeMapEvent event) {

            // A layout or group-by change recomputes both axis ranges and clears the shape cache
            // (setDirtyShapes also repaints); any other tree-map event only repaints.
            if (event.isLayoutChanged() || event.isGroupByChanged()) {
                resetXAxis();
                resetYAxis();
            }

            if (event.isGroupByChanged() || event.isLayoutChanged()) {
                setDirtyShapes();
            } else {
                repaint();
            }
        }
    };

    /**
     * Pushes the newly probed node into the probing tooltip when one is set, then repaints whether
     * or not a tooltip exists.
     */
    final SingleSelectionListener<N> probingListener = new SingleSelectionListener<N>() {
        public void selectionChanged(final SingleSelectionEvent<N> event) {
            final TreeMapToolTip toolTip = getToolTip();
            if (toolTip != null) {
                final N node = getModel().getProbing().getSelected();
                probingToolTip.showNode(node);
            }
            repaint();
        }
    };

    final SelectionListener<N> highlightingListener = new SelectionListener<N>() {
        public void selectionChanged(final SelectionEvent<N> event) {
            repaint();
        }
    };
    final SelectionListener<N> selectionListener = new SelectionListener<N>() {
        @Override
        public void selectionChanged(final SelectionEvent<N> event) {
            final TreeMapToolTip toolTip = getSelectionToolTip();
            if (toolTip != null) {
                // The selection tooltip shows a node only when exactly one is selected, taking
                // that one element from the selected set; with none or several it is given null.
                if (getModel().getSelection() != null && getModel().getSelection().getSelectedCount() == 1) {
                    final N node = (N) getModel().getSelection().getSelectedSet().toArray()[0];
                    selectionToolTip.showNode(node);
                } else {
                    selectionToolTip.showNode(null);
                }
            }
            repaint();
        }
    };

    /**
     * Filter and search changes share this listener and request a repaint with an argument of 10,
     * where repaint() passes 0.
     */
    private final FilterListener<N> filterListener = new FilterListener<N>() {
        public void filterChanged(final FilterEvent event) {
            repaint(10);
        }
    };

    /**
     * Toggling group-by changes where axis bounds come from, the current root's subtree instead of
     * the whole model, so both axes are recomputed before marking dirty and repainting.
     */
    private final PropertyChangeListener groupByPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            resetXAxis();
            resetYAxis();
            setDirty(true);
            repaint();
        }
    };

    /**
     * Size and color field changes only set the dirty flag; they neither clear cached shapes nor
     * repaint here.
     */
    private final PropertyChangeListener variableListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            setDirty(true);
        }
    };

    /**
     * Forwards each later background change to the platform subclass; setModel applies the initial
     * value itself.
     */
    final PropertyChangeListener backgroundChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            setBackground(model.getSettings().getBackground());
        }
    };

    /**
     * Shared by the grid color and grid thickness properties, which only need a redraw.
     */
    final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            repaint();
        }
    };

    /**
     * Bubble size feeds the radius computed in getLeafScreenShape, so cached shapes must be
     * dropped and rebuilt.
     */
    final PropertyChangeListener bubbleSizePropertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            setDirtyShapes();
        }
    };

    /**
     * Builds the default tooltip, both renderer lists, the range models and the screen transform
     * before any model exists; setModel later replaces the placeholder axis bounds.
     */
    public AbstractTreePlotView(final Headless<Color, Font> headless) {
        this.headless = headless;
        probingToolTip = new DefaultTreePlotToolTip<N, Row, Column, C, Color, Font>(this);
        selectionToolTip = null;

        tooltipRenderer = new DefaultTreePlotTooltipRenderer<C, N, Row, Column, Color, Font>();

        progressiveRenderers = new ArrayList<TreePlotRenderer>();
        renderers = new ArrayList<TreePlotRenderer>();

        progressiveRenderers.add(new GridTreePlotRenderer());
        progressiveRenderers.add(new NodesTreePlotRenderer(new ParentNodeRenderer<C, N, Row, Column, Color, Font>()));
        progressiveRenderers.add(new NodesTreePlotRenderer(new LeafNodeRenderer<C, N, Row, Column, Color, Font>()));

        renderers.add(new NodesTreePlotRenderer(new SelectionNodeRenderer<C, N, Row, Column, Color, Font>()));

        // Both axes start with bounds 0 to 1, all of it visible, until resetXAxis and resetYAxis
        // replace them from real data.
        xRangeModel = new SimpleBoundedInterval(0, 1, 0, 1);
        yRangeModel = new SimpleBoundedInterval(0, 1, 0, 1);

        // No pixel margin is reserved around the plot area on either axis.
        int margin = 0;
        // The y transform gets two extra flags that the x transform lacks; getScreenShape treats
        // the y axis as inverted on screen.
        screenTransform = new SimpleTwoDScreenTransform(
                new SimpleOneDScreenTransform(xRangeModel, margin),
                new SimpleOneDScreenTransform(yRangeModel, margin, true, false),
                0, 0, 1.0);

        // The rubber band maps through the same screen transform, and each change of its rectangle
        // triggers a repaint.
        rubberBand = new ScreenTransformRubberBand(screenTransform);
        rubberBand.getRubberBand().addSingleSelectionListener(new SingleSelectionListener<Rectangle2D>() {
            public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
                repaint();
            }
        });

        // Cached shapes are in pixels, so any change of the transform must empty the cache before
        // repainting.
        screenTransform.addScreenTransformListener(new ScreenTransformListener() {
            public void transformChanged(ScreenTransformEvent event) {
                setDirtyShapes();
                repaint();
            }
        });
        boundingMode.addSingleSelectionListener(new SingleSelectionListener<BoundingMode>() {
            public void selectionChanged(SingleSelectionEvent<BoundingMode> boundingModeSingleSelectionEvent) {
                setDirtyShapes();
            }
        });
    }

    public TreePlotModel<N, Row, Column, Color, Font> getModel() {
        return model;
    }

    /**
     * Converts the model's color for the node to an AWT color from its packed RGB value; returns
     * null when the model gives no color.
     */
    public Paint getPaint(final N node, final Shape shape, final Rectangle bounds, final boolean allowGradientPaint) {
        final CPColor<Color> color = model.getColor(node);
        if (color != null) {
            return new java.awt.Color(color.getRGB());
        }

        return null;
    }

    public Guide<C, Color, Font> getXGuide() {
        return xGuide;
    }

    public Guide<C, Color, Font> getYGuide() {
        return yGuide;
    }

    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    public MutableOneDScreenTransform getXCoordinateAxis() {
        return screenTransform.getX();
    }

    public MutableOneDScreenTransform getYCoordinateAxis() {
        return screenTransform.getY();
    }

    /**
     * Sets only the visible window, value as lower edge and extent as width: zoom(10, 30, 0, 5)
     * shows x from 10 to 30 and y from 0 to 5. Passing each axis's minimum and maximum shows the
     * full bounds.
     */
    public void zoom(double x1, double x2, double y1, double y2) {
        getXRangeModel().setValue(x1, x2 - x1);
        getYRangeModel().setValue(y1, y2 - y1);
    }

    protected void resetXAxis() {
        Double min, max;
        // With group-by on, the range comes from the current root's subtree and is skipped when
        // the x selection is not a field; with it off, it spans the whole model.
        if (model.getSettings().getGroupBy()) {
            if (model.getXVariable().getSelected() instanceof TreeMapField) {
                min = model.getNumericMin((TreeMapField) model.getXVariable().getSelected(), model.getCurrentRoot());
                max = model.getNumericMax((TreeMapField) model.getXVariable().getSelected(), model.getCurrentRoot());
            } else {
                min = null;
                max = null;
            }
        } else {
            min = model.getNumericMin((TreeMapField) model.getXVariable().getSelected());
            max = model.getNumericMax((TreeMapField) model.getXVariable().getSelected());
        }


        // When either bound is null the axis keeps its previous range and the dirty flag stays as
        // it was.
        if (min != null && max != null) {
            double range = max - min;
            double margin;
            // A zero span would give zero padding and an empty axis, so a fixed 1.05 is used: min
            // = max = 10 becomes 8.95 to 11.05. A span of 20 to 120 gets 5 on each side, giving 15
            // to 125.
            if (range <= 0.0) {
                margin = 1.0 + MARGIN;
            } else {
                margin = range * MARGIN;
            }
            min = min - margin;
            max = max + margin;

            // The bounds are set first and the window then covers them entirely, which undoes any
            // earlier zoom on this axis.
            xRangeModel.setMinMax(min, max);
            xRangeModel.setValue(min, max - min);

            setDirty(true);
        }
    }

    /**
     * Same steps as resetXAxis, applied to the y variable and yRangeModel.
     */
    protected void resetYAxis() {
        Double min, max;
        if (model.getSettings().getGroupBy()) {
            if (model.getYVariable().getSelected() instanceof TreeMapField) {
                min = model.getNumericMin((TreeMapField) model.getYVariable().getSelected(), model.getCurrentRoot());
                max = model.getNumericMax((TreeMapField) model.getYVariable().getSelected(), model.getCurrentRoot());
            } else {
                min = null;
                max = null;
            }
        } else {
            min = model.getNumericMin((TreeMapField) model.getYVariable().getSelected());
            max = model.getNumericMax((TreeMapField) model.getYVariable().getSelected());
        }

        if (min != null && max != null) {

            double range = max - min;
            double margin;
            if (range <= 0.0) {
                margin = 1.0 + MARGIN;
            } else {
                margin = range * MARGIN;
            }
            min = min - margin;
            max = max + margin;

            yRangeModel.setMinMax(min, max);
            yRangeModel.setValue(min, max - min);

            setDirty(true);
        }
    }

    /**
     * Ratio of full bounds to visible window on each axis, taking the smaller: bounds 0 to 100
     * with x extent 25 give 4, with y extent 50 give 2, so the result is 2. It is 1 when nothing
     * is zoomed, and getLeafScreenShape multiplies bubble sizes by it.
     */
    public float getZoomFactor() {
        float xZoom = (float) ((xRangeModel.getMaximum() - xRangeModel.getMinimum()) / xRangeModel.getExtent());
        float yZoom = (float) ((yRangeModel.getMaximum() - yRangeModel.getMinimum()) / yRangeModel.getExtent());
        return Math.min(xZoom, yZoom);
    }

    public boolean isShowTiming() {
        return showTiming;
    }

    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        repaint();
    }

    /**
     * Listeners are removed from the old model under the same property names they were added with,
     * then attached to the new one, so the view hears only from its current model; passing null
     * just detaches.
     */
    public void setModel(final TreePlotModel<N, Row, Column, Color, Font> model) {
        if (this.model != null) {
            this.model.getSettings().removePropertyChangeListener("background", backgroundChangeListener);
            this.model.getTreeMapModel().removeListener(treeMapListener);

            this.model.getSelection().removeSelectionListener(selectionListener);
            this.model.getProbing().removeSingleSelectionListener(probingListener);
            this.model.getHighlighting().removeSelectionListener(highlightingListener);

            this.model.getFilter().removeFilterListener(filterListener);
            this.model.getSearch().removeFilterListener(filterListener);

            this.model.getXVariable().removeSingleSelectionListener(xVariableListener);
            this.model.getYVariable().removeSingleSelectionListener(yVariableListener);

            this.model.getSettings().removePropertyChangeListener("sizeField", variableListener);
            this.model.getSettings().removePropertyChangeListener("colorField", variableListener);
            this.model.getSettings().removePropertyChangeListener("gridColor", propertyChangeListener);
            this.model.getSettings().removePropertyChangeListener("gridThickness", propertyChangeListener);
            this.model.getSettings().removePropertyChangeListener("groupBy", groupByPropertyChangeListener);

            this.model.getSettings().removePropertyChangeListener("bubbleSize", bubbleSizePropertyChangeListener);
        }

        this.model = model;

        if (this.model != null) {

            model.getSettings().addPropertyChangeListener("background", backgroundChangeListener);
            // Applied immediately because backgroundChangeListener fires only on later changes.
            setBackground(model.getSettings().getBackground());

            this.model.getTreeMapModel().addListener(treeMapListener);

            this.model.getSelection().addSelectionListener(selectionListener);
            this.model.getProbing().addSingleSelectionListener(probingListener);
            this.model.getHighlighting().addSelectionListener(highlightingListener);

            this.model.getFilter().addFilterListener(filterListener);
            this.model.getSearch().addFilterListener(filterListener);

            model.getXVariable().addSingleSelectionListener(xVariableListener);
            model.getYVariable().addSingleSelectionListener(yVariableListener);

            model.getSettings().addPropertyChangeListener("sizeField", variableListener);
            model.getSettings().addPropertyChangeListener("colorField", variableListener);

            model.getSettings().addPropertyChangeListener("gridColor", propertyChangeListener);
            model.getSettings().addPropertyChangeListener("gridThickness", propertyChangeListener);
            model.getSettings().addPropertyChangeListener("groupBy", groupByPropertyChangeListener);
            model.getSettings().addPropertyChangeListener("bubbleSize", bubbleSizePropertyChangeListener);

            // The axes are computed only once the new model is stored, because resetXAxis and
            // resetYAxis read this.model.
            resetXAxis();
            resetYAxis();
        }
    }

    public TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer() {
        return tooltipRenderer;
    }


    /**
     * Temporarily points the probing tooltip at the given node to read its preferred location,
     * then restores the previous node; synchronized so two callers on this view do not interleave
     * the swap. A probing tooltip must be set.
     */
    public synchronized Point getToolTipPreferredLocation(final N node) {
        final TreeMapToolTip toolTip = getToolTip();
        final N oldNode = (N) toolTip.getNode();
        toolTip.setNode(node);
        final Point p = toolTip.getPreferredLocation();
        toolTip.setNode(oldNode);
        return p;
    }

    public void addProgressiveRenderer(final TreePlotRenderer renderer) {
        progressiveRenderers.add(renderer);
        setDirty(true);
    }

    public void addRenderer(final TreePlotRenderer renderer) {
        renderers.add(renderer);
        repaint();
    }

    public List<TreePlotRenderer> getProgressiveRenderers() {
        return progressiveRenderers;
    }

    public List<TreePlotRenderer> getRenderers() {
        return renderers;
    }


    /**
     * Returns the cached shape or computes one; a shape is made only when both axis fields are
     * valid and numeric or temporal. Leaves, and every node while group-by is on, go to
     * getLeafScreenShape; other nodes are outlined by the bounding mode, and None gives null.
     */
    public Shape getScreenShape(N node) {
        Shape shape = shapes.get(node);
        if (shape == null) {
            final TreeMapField xVariable = (TreeMapField) model.getXVariable().getSelected();
            final TreeMapField yVariable = (TreeMapField) model.getYVariable().getSelected();

            if (xVariable != null && yVariable != null && xVariable.isValid() && (model.isNumericType(xVariable) || model.isTemporalType(xVariable)) &&
                    yVariable.isValid() && (model.isNumericType(yVariable) || model.isTemporalType(yVariable))) {
                if (model.isLeaf(node) || model.getSettings().getGroupBy()) {
                    return getLeafScreenShape(node);
                } else {
                    switch (getBoundingMode().getSelected()) {
                        case MEC:
                            // The model supplies an ellipse in world units; its corners are mapped
                            // to pixels and the y pair swapped, since the larger world y lands at
                            // the smaller screen y.
                            final Ellipse2D mec = model.getMEC(node, xVariable, yVariable);
                            if (mec != null) {
                                final double x1Value = mec.getMinX();
                                final double x2Value = mec.getMaxX();
                                final double y1Value = mec.getMinY();
                                final double y2Value = mec.getMaxY();

                                // the y axis is inverted on screen
                                final int x1 = (int) getXCoordinateAxis().worldToScreen(x1Value);
                                final int y2 = (int) getYCoordinateAxis().worldToScreen(y1Value);
                                final int x2 = (int) getXCoordinateAxis().worldToScreen(x2Value);
                                final int y1 = (int) getYCoordinateAxis().worldToScreen(y2Value);

                                final Shape s = new Ellipse2D.Float(x1, y1, x2 - x1, y2 - y1);
                                shape = s;
                            } else {
                                shape = null;
                            }
                            break;
                        case CH:
                            // The model's path is in world units and is mapped to pixels by the
                            // combined world-to-screen transform of both axes.
                            final GeneralPath path = model.getCH(node, xVariable, yVariable);
                            final AffineTransform transform = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY());
                            shape = path.createTransformedShape(transform);
                            break;
                        default:
                            shape = null;
                            break;
                    }
                }
            } else {
                shape = null;
            }
            // A null result is stored too, but it reads back as a miss, so such nodes are
            // recomputed on each call.
            shapes.put(node, shape);
        }

        return shape;
    }

    /**
     * Builds a bubble centred on the node's aggregate x and y values. Only leaves qualify with
     * group-by off, and only direct children of the current root with it on; every other node gets
     * null.
     */
    public Shape getLeafScreenShape(N node) {
        Shape shape = shapes.get(node);
        if (shape == null) {
            final TreeMapField xVariable = (TreeMapField) model.getXVariable().getSelected();
            final TreeMapField yVariable = (TreeMapField) model.getYVariable().getSelected();
            if (xVariable != null && yVariable != null && xVariable.isValid() && (getModel().isNumericType(xVariable) || getModel().isTemporalType(xVariable)) && yVariable.isValid() && (getModel().isNumericType(yVariable) || getModel().isTemporalType(yVariable))) {

                if (model.isLeaf(node) && !model.getSettings().getGroupBy() || model.getSettings().getGroupBy() && model.getParent(node) == model.getCurrentRoot()) {
                    final Object xObject = model.getAggregateValue(node, xVariable);
                    final Object yObject = model.getAggregateValue(node, yVariable);

                    // Dates are plotted by their millisecond time, so temporal fields share the
                    // numeric path; any other value type gives no shape.
                    final Number xValue;
                    if (xObject instanceof Number) {
                        xValue = (Number) xObject;
                    } else if (xObject instanceof Date) {
                        xValue = ((Date) xObject).getTime();
                    } else {
                        xValue = null;
                    }

                    final Number yValue;
                    if (yObject instanceof Number) {
                        yValue = (Number) yObject;
                    } else if (yObject instanceof Date) {
                        yValue = ((Date) yObject).getTime();
                    } else {
                        yValue = null;
                    }

                    if (xValue != null && yValue != null) {
                        final int x = (int) screenTransform.getX().worldToScreen(xValue.doubleValue());
                        final int y = (int) screenTransform.getY().worldToScreen(yValue.doubleValue());

                        final java.awt.geom.Rectangle2D rect;

                        // Without a valid size field every bubble gets the same diameter, taken
                        // from the bubble-size interval's maximum.
                        final TreeMapField sizeVariable = model.getSettings().getSizeTreeMapField();
                        if (sizeVariable.isValid()) {
                            final double sizeValue = model.getSize(node);
                            // Sizes that are zero or less, infinite or NaN produce no bubble.
                            if (Double.isInfinite(sizeValue) || Double.isNaN(sizeValue) || sizeValue <= 0.0) {
                                rect = null;
                            } else {
                                final double min;
                                final double max;
                                // The largest size comes from the current root's subtree with
                                // group-by on and from the whole model otherwise, so bubbles scale
                                // relative to that set.
                                if (model.getSettings().getGroupBy()) {
                                    min = 0.0f;
                                    max = model.getMaximumSize(model.getCurrentRoot());
                                } else {
                                    min = 0.0f;
                                    max = model.getMaximumSize();
                                }
                                final double range = max - min;

                                if (range > 0.0) {
                                    // bubble area is proportional to the size value
                                    final double maxRadius = Math.sqrt(max / Math.PI);

                                    final double r = Math.sqrt(sizeValue / Math.PI);
                                    if (r <= 0.0 || Double.isInfinite(r) || Double.isNaN(r)) {
                                        rect = null;
                                    } else {
                                        // Example: size 25 against a maximum of 100 gives a root
                                        // ratio of 0.5; with an interval end of 0.1 on an 800 by
                                        // 600 screen at zoom 1 this is 0.5 * 0.1 * 600 = 30
                                        // pixels, used as both width and height.
                                        final double radius = (r / maxRadius) * (model.getSettings().getBubbleSizeInterval().getEnd() * Math.min(screenTransform.getScreenWidth(), screenTransform.getScreenHeight())) * getZoomFactor();
                                        // At least one pixel, so even the smallest bubble keeps
                                        // some area.
                                        final double w = Math.max(1.0f, radius);
                                        final double h = Math.max(1.0f, radius);
                                        rect = new java.awt.geom.Rectangle2D.Double(x - w / 2.0f, y - w / 2.0f, w, h);
                                    }
                                } else {
                                    // When the maximum size is zero or less no ratio can be
                                    // formed, so the bubble gets the full size from the interval's
                                    // maximum.
                                    final double radius = model.getSettings().getBubbleSizeInterval().getMaximum() * Math.min(screenTransform.getScreenWidth(), screenTransform.getScreenHeight()) * getZoomFactor();
                                    final double w = Math.max(1.0f, radius);
                                    final double h = Math.max(1.0f, radius);
                                    rect = new java.awt.geom.Rectangle2D.Double(x - w / 2.0f, y - w / 2.0f, w, h);
                                }
                            }
                        } else {
                            final double radius = model.getSettings().getBubbleSizeInterval().getMaximum() * Math.min(screenTransform.getScreenWidth(), screenTransform.getScreenHeight()) * getZoomFactor();
                            final double w = Math.max(1.0f, radius);
                            final double h = Math.max(1.0f, radius);
                            rect = new java.awt.geom.Rectangle2D.Double(x - w / 2.0f, y - w / 2.0f, w, h);
                        }


                        if (rect != null) {
                            // The ellipse fills the square rectangle, so the bubble is a circle.
                            shape = new Ellipse2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                        } else {
                            shape = null;
                        }
                    } else {
                        shape = null;
                    }

                } else {
                    shape = null;
                }
            } else {
                shape = null;
            }

            shapes.put(node, shape);
        }

        return shape;
    }

    public Shape getRenderedShape(N node) {
        return getScreenShape(node);
    }

    /**
     * Integer pixel bounds of the node's shape, or null when it has none; getNode enlarges these
     * in its second pass.
     */
    public Rectangle getScreenBounds(N node) {
        final Shape shape = getScreenShape(node);
        if (shape != null) {
            return shape.getBounds();
        } else {
            return null;
        }
    }

    /**
     * Finds the node under a point in two passes: exact shape containment first, then bounds grown
     * by 2 pixels on every side, so a point just outside a small bubble still hits it. With
     * group-by on only the current root's children are tested, otherwise each leaf below it in
     * depth-first order; the first hit wins where shapes overlap. Returns null with no model,
     * point, root or hit.
     */
    public N getNode(Point p) {
        if (model != null && p != null) {

            final N currentRoot = model.getCurrentRoot();
            if (currentRoot != null) {
                if (getModel().getSettings().getGroupBy()) {
                    for (final N node : model.getChildren(currentRoot)) {
                        final Shape shape = getScreenShape(node);
                        if (shape != null && shape.contains(p.getX(), p.getY())) {
                            return node;
                        }
                    }

                    // second pass with slightly enlarged bounds
                    for (final N node : model.getChildren(currentRoot)) {
                        final Rectangle shape = getScreenBounds(node);
                        if (shape != null) {
                            shape.setRect(shape.x - 2, shape.y - 2, shape.width + 4, shape.height + 4);
                            if (shape.contains(p.getX(), p.getY())) {
                                return node;
                            }
                        }
                    }

                } else {

                    for (final N node : model.depthFirstIterator(currentRoot)) {
                        if (model.isLeaf(node)) {
                            final Shape shape = getScreenShape(node);
                            if (shape != null && shape.contains(p.getX(), p.getY())) {
                                return node;
                            }
                        }
                    }

                    for (final N node : model.depthFirstIterator(currentRoot)) {
                        if (model.isLeaf(node)) {
                            final Rectangle shape = getScreenBounds(node);
                            if (shape != null) {
                                shape.setRect(shape.x - 2, shape.y - 2, shape.width + 4, shape.height + 4);
                                if (shape.contains(p.getX(), p.getY())) {
                                    return node;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    private N visit(final N node, final Point p) {
        for (N child : model.getChildren(node)) {
            final Shape shape = getScreenShape(child);
            if (shape != null && shape.contains(p.getX(), p.getY())) {
                return visit(child, p);
            }
        }

        return node;
    }

    /**
     * Collects nodes whose shapes intersect the rectangle: the current root's children with
     * group-by on, otherwise the leaves of its whole subtree. Returns null when the model or
     * rectangle is null, and an empty list when nothing intersects.
     */
    public List<N> getNodes(final Rectangle rect) {
        if (model != null && rect != null) {
            final List<N> list = new ArrayList<N>();

            final N currentRoot = model.getCurrentRoot();
            if (getModel().getSettings().getGroupBy()) {
                for (final N child : model.getChildren(currentRoot)) {
                    final Shape shape = getScreenShape(child);
                    if (shape != null && shape.intersects(rect)) {
                        list.add(child);
                    }
                }

                return list;
            } else {
                // The current root counts only when it is itself a leaf.
                final Shape shape = getScreenShape(currentRoot);
                if (shape != null && shape.intersects(rect)) {
                    if (model.isLeaf(currentRoot)) {
                        list.add(currentRoot);
                    }
                }

                visit(currentRoot, rect, list);

                return list;
            }

        }

        return null;
    }

    /**
     * Recurses into every child whether or not its shape intersects, since non-leaf nodes can have
     * no shape at all under bounding mode None; only intersecting leaves are added.
     */
    private N visit(final N node, final Rectangle rect, final List<N> list) {
        for (N child : model.getChildren(node)) {
            final Shape shape = getScreenShape(child);
            if (shape != null && shape.intersects(rect)) {
                if (model.isLeaf(child)) {
                    list.add(child);
                }
            }

            visit(child, rect, list);
        }

        return node;
    }


    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Use this rather than setDirty when screen positions change: it also empties the shape cache
     * so later lookups recompute from the current transform, and it repaints.
     */
    public void setDirtyShapes() {
        isDirty = true;
        shapes.clear();
        repaint();
    }

    public TreeMapToolTip<N, Row, Column, Color, Font> getToolTip() {
        return probingToolTip;
    }

    /**
     * Repaints only when a different instance is set; with null, probingListener no longer updates
     * a tooltip.
     */
    public void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
        if (probingToolTip != tooltip) {
            probingToolTip = tooltip;
            repaint();
        }
    }

    public TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip() {
        return selectionToolTip;
    }

    public void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
        if (selectionToolTip != tooltip) {
            selectionToolTip = tooltip;
            repaint();
        }
    }

    /**
     * Delegates with 0 to the repaint(long) supplied by the platform subclass.
     */
    public void repaint() {
        repaint(0);
    }

    protected abstract void repaint(final long tm);

    protected abstract void setBackground(final CPColor<Color> color);

    public RubberBand getRubberBand() {
        return rubberBand;
    }

    public Headless<Color, Font> getHeadless() {
        return headless;
    }

    public MutableSingleSelection<BoundingMode> getBoundingMode() {
        return boundingMode;
    }

    /**
     * Rectangle of the axes' full bounds, not the visible window; setFrameFromDiagonal orders the
     * corners so width and height are not negative.
     */
    public java.awt.geom.Rectangle2D getWorld() {
        final java.awt.geom.Rectangle2D.Double r = new java.awt.geom.Rectangle2D.Double();
        r.setFrameFromDiagonal(xRangeModel.getMinimum(), yRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMaximum());
        return r;
    }

    /**
     * Acts on the node under (x, y) after clearing any probe. Both branches first reset each axis
     * to its full bounds; a node without children sends the view back to the model's root, any
     * other node becomes the new current root. Nothing happens when no node is hit.
     */
    public void drill(int x, int y) {
        final TreePlotModel<N, ?, ?, ?, ?> model = getModel();

        model.getCurrentRoot();
        model.getProbing().clearSelection();
        final Point location = new Point(x, y);
        if (location != null) {
            final N node = (N) getNode(location);

            if (node != null) {
                if (model.hasNoChildren(node)) {
                    final BoundedInterval xRangeModel = getXRangeModel();
                    final BoundedInterval yRangeModel = getYRangeModel();
                    zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                            yRangeModel.getMinimum(), yRangeModel.getMaximum());

                    model.setCurrentRoot(model.getRoot());
                } else {
                    final BoundedInterval xRangeModel = getXRangeModel();
                    final BoundedInterval yRangeModel = getYRangeModel();
                    zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                            yRangeModel.getMinimum(), yRangeModel.getMaximum());

                    model.setCurrentRoot(node);
                }
            }
        }
    }

    /**
     * Walks the probed node up to the ancestor that is a direct child of the current root; a
     * probed grandchild of the root yields its parent. If the walk passes the top because the node
     * is not under the current root, node ends null and nothing happens.
     */
    public void drillDown() {
        final TreePlotModel<N, ?, ?, ?, ?> model = getModel();

        N node = model.getProbing().getSelected();
        if (node != null) {
            while (true) {
                if (model.getParent(node) != model.getCurrentRoot()) {
                    node = model.getParent(node);
                } else {
                    break;
                }
                if (node == null) {
                    break;
                }
            }
        }

        // Only a node with children becomes the new root, after both axes are reset to full
        // bounds.
        if (node != null && !model.hasNoChildren(node)) {
            final BoundedInterval xRangeModel = getXRangeModel();
            final BoundedInterval yRangeModel = getYRangeModel();
            zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                    yRangeModel.getMinimum(), yRangeModel.getMaximum());

            model.setCurrentRoot(node);
        }
    }

    /**
     * Clears the probe and, unless already at the model's root, resets both axes to full bounds
     * and moves the current root up to its parent.
     */
    public void drillUp() {
        final TreePlotModel<N, ?, ?, ?, ?> model = getModel();
        model.getProbing().clearSelection();

        if (!model.isRoot(model.getCurrentRoot())) {
            final BoundedInterval xRangeModel = getXRangeModel();
            final BoundedInterval yRangeModel = getYRangeModel();
            zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                    yRangeModel.getMinimum(), yRangeModel.getMaximum());

            final N root = model.getParent(model.getCurrentRoot());
            model.setCurrentRoot(root);
        }
    }

    /**
     * Finds the same ancestor as drillDown but, instead of changing root, narrows the window onto
     * that ancestor's on-screen outline. Nodes without children or without a shape are ignored.
     */
    public void zoomIn() {
        final TreePlotModel<N, ?, ?, ?, ?> model = getModel();

        N node = model.getProbing().getSelected();
        if (node != null) {
            while (true) {
                if (model.getParent(node) != model.getCurrentRoot()) {
                    node = model.getParent(node);
                } else {
                    break;
                }
                if (node == null) {
                    break;
                }
            }
        }

        if (node != null && !model.hasNoChildren(node)) {
            java.awt.geom.Rectangle2D rect = getScreenBounds(node);
            if (rect == null) {
                return;
            }
            try {
                // Pixel bounds are mapped back to world units through the inverse of the
                // world-to-screen transform; a transform that cannot be inverted leaves the view
                // unchanged.
                rect = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY()).createInverse().createTransformedShape(rect).getBounds2D();
            } catch (NoninvertibleTransformException e) {
                return;
            }
            final java.awt.geom.Rectangle2D world = getWorld();

            double xExtent = rect.getWidth();
            double yExtent = rect.getHeight();

            // The window keeps the full bounds' aspect ratio by using the larger ratio: bounds 100
            // by 50 and a node 10 by 20 give ratios 0.1 and 0.4, so 0.4 wins and the window
            // becomes 40 by 20.
            double xRangeRatio = xExtent / world.getWidth();
            double yRangeRatio = yExtent / world.getHeight();
            double rangeRatio = Math.max(xRangeRatio, yRangeRatio);
            xExtent = world.getWidth() * rangeRatio;
            yExtent = world.getHeight() * rangeRatio;

            // Anchored at the node's left edge and its top, the largest y, then shifted back
            // inside the full bounds wherever it overflows.
            double x1 = rect.getX();
            double x2 = x1 + xExtent;

            double y2 = rect.getMaxY();
            double y1 = y2 - yExtent;

            if (x1 < world.getMinX()) {
                x1 = world.getMinX();
                x2 = x1 + xExtent;
            }
            if (x2 > world.getMaxX()) {
                x1 = world.getMaxX() - xExtent;
                x2 = world.getMaxX();
            }
            if (y1 < world.getMinY()) {
                y1 = world.getMinY();
                y2 = y1 + yExtent;
            }
            if (y2 > world.getMaxY()) {
                y1 = world.getMaxY() - yExtent;
                y2 = world.getMaxY();
            }

            zoom(x1, x2, y1, y2);
        }
    }

    /**
     * Shows the full bounds of both axes again without changing the current root.
     */
    public void zoomOut() {
        final BoundedInterval xRangeModel = getXRangeModel();
        final BoundedInterval yRangeModel = getYRangeModel();
        zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(),
                yRangeModel.getMinimum(), yRangeModel.getMaximum());
    }
}
