/*
 * Keeps a tree map view's mapping from world coordinates to the screen and turns model events into
 * dirty flags and repaints. Two bounded intervals, one per axis, feed a two-D screen transform;
 * any change of that transform empties the cache of screen shapes, which is refilled lazily from
 * the model's world shapes. Listeners attached by setModel react to layout, property, filter,
 * search, probing and selection changes. Hit testing, rubber-band queries, drilling and zooming
 * all walk the model tree using rendered screen shapes. Subclasses supply the repaint, sizing and
 * model-dimension hooks.
 */
package com.daltevex.treemap;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.ScreenTransformRubberBand;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.RangesScreenTransformCoordinator;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformHelper;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;
import com.daltevex.transform.twod.SimpleTwoDScreenTransform;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.treemap.crossplatform.Headless;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor already calls repaint, updateSize and updateModelDimension, so subclass
 * overrides run before the subclass's own fields are initialized and must cope with that.
 */
public abstract class AbstractTreeMapView<C, N, Row, Column, Color, Font> implements TreeMapView<C, N, Row, Column, Color, Font> {

  /**
   * Also handed to the shared LabelingFactory instance in the constructor, before any renderer is
   * created.
   */
  private final Headless<Color, Font> headless;

  public Headless<Color, Font> getHeadless() {
    return headless;
  }

  /**
   * For each axis, minimum and maximum bound the whole world (see getWorld), while start and
   * extent give the visible part (see getViewport).
   */
  protected final MutableBoundedInterval xRangeModel;
  protected final MutableBoundedInterval yRangeModel;
  /**
   * Built on the two range models, so changing a range changes this transform.
   */
  protected final MutableTwoDScreenTransform screenTransform;

  /**
   * Each list keeps the order renderers were added in; the getters below return these same list
   * objects, not copies.
   */
  protected final List<TreeMapRenderer> _preRenderers;
  protected final List<TreeMapRenderer> _preProgressiveRenderers;
  protected final List<TreeMapRenderer> _progressiveRenderers;
  protected final List<TreeMapRenderer> _postRenderers;

  /*
   * View state
   */
  protected final Map<N, Shape> _shapes;

  /**
   * Shows the probed node in the probing tooltip. getToolTip returns the probingToolTip field, so
   * the null check guards the same object that is then used.
   */
  final SingleSelectionListener<N> probingListener = new SingleSelectionListener<N>() {
    @Override
    public void selectionChanged(SingleSelectionEvent<N> event) {
      TreeMapToolTip toolTip = getToolTip();
      if (toolTip != null) {
        N node = (N) getModel().getProbing().getSelected();
        probingToolTip.showNode(node);
      }
      repaint();
    }
  };

  /**
   * The selection tooltip shows a node only while the selection is active and holds exactly one
   * node; with two selected nodes, or none, showNode receives null and the tooltip is cleared.
   */
  final SelectionListener<N> selectionListener = new SelectionListener<N>() {
    @Override
    public void selectionChanged(SelectionEvent<N> event) {
      TreeMapToolTip toolTip = getSelectionToolTip();
      if (toolTip != null) {
        if (getModel().getSelection().isActive() && getModel().getSelection().getSelectedCount() == 1) {
          N node = getModel().getSelection().iterator().next();
          selectionToolTip.showNode(node);
        } else {
          selectionToolTip.showNode(null);
        }
      }
      repaint();
    }
  };

  /**
   * Starts true and is only stored and returned here; setting it does not repaint.
   */
  private boolean isSelectionMode = true;
  private RubberBand rubberBand;

  protected TreeMapModel<N, Row, Column, Color, Font> _model;

  protected TreeMapLabelRenderer<C, N, Row, Column, Color, Font> labelRenderer;
  protected TreeMapHeaderRenderer<N, Row, Column, Color, Font> headerRenderer;
  protected TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> tooltipRenderer;

  protected RenderingHints _renderingHints;

  protected TreeMapToolTip probingToolTip = null;
  protected TreeMapToolTip selectionToolTip = null;

  /**
   * A layout change moves node geometry, so the cached screen shapes are dropped; setDirtyShapes
   * does not repaint by itself, hence the explicit repaint. Other changes keep the shapes and only
   * mark the view dirty, which repaints.
   */
  private final TreeMapListener _treeMapListener = new TreeMapListener() {
    public void treeMapChanged(TreeMapEvent event) {
      if (event.isLayoutChanged()) {
        setDirtyShapes();
        repaint();
      } else {
        setDirty();
      }
    }

    public void tableModelChanged() {
    }
  };

  /**
   * The "progress" property clears the cached shapes and repaints with a delay of 300; any other
   * model property repaints at once with the shapes kept.
   */
  private final PropertiesListener modelPropertyChangeListener = new PropertiesListener() {
    public void propertyChanged(Object name, PropertyEvent event) {
      if (!"progress".equals(name)) {
        repaint();
      } else {
        setDirtyShapes();
        repaint(300);
      }
    }
  };

  /**
   * Registered on both the filter and the search of the model, so either change leads to
   * repaint(10).
   */
  private final FilterListener<N> filterListener = new FilterListener<N>() {
    public void filterChanged(FilterEvent event) {
      repaint(10);
    }
  };

  /**
   * Listens to the settings' properties. The four size-related names resize the view,
   * "dimensionFixed" pushes the view size into the model, and every property change ends in a
   * repaint.
   */
  private final PropertiesListener propertyChangeListener = new PropertiesListener() {
    public void propertyChanged(Object name, PropertyEvent event) {
      if ("dimension".equals(name) || "labeling".equals(name) || "heightField".equals(name) || "groupByField".equals(name)) {
        updateSize();
      } else if ("dimensionFixed".equals(name)) {
        updateModelDimension();
      }
      repaint();
    }
  };

  /**
   * Starts true; setUpdateModelDimension calls the hook only when the value actually changes.
   */
  private boolean updateModelDimension = true;

  /**
   * Fallback returned by getProgressive when there is no model or its settings give no value.
   */
  protected Progressive _progressive = Progressive.Disabled;

  protected boolean _showTiming = false;

  public AbstractTreeMapView(Headless<Color, Font> headless) {
    this.headless = headless;
    LabelingFactory.getInstance().setHeadless(headless);

    // The lists must exist before the add calls below, since each add appends to one of them.
    _preRenderers = new ArrayList<TreeMapRenderer>();
    _preProgressiveRenderers = new ArrayList<TreeMapRenderer>();
    _progressiveRenderers = new ArrayList<TreeMapRenderer>();
    _postRenderers = new ArrayList<TreeMapRenderer>();
    _shapes = new HashMap<N, Shape>();

    // Because each list keeps insertion order, the order of these calls sets the order of the
    // renderers within each of the four groups.
    addPreRenderer(new BackgroundRootNodeTreeMapRenderer<C, N, Row, Column, Color, Font>());
    addPreRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new BackgroundParentNodeRenderer(), 0));

    addPreProgressiveRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new LeafNodeRenderer(false), 0));
    addPreProgressiveRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new LeafNodeRenderer(false), 1));

    addProgressiveRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new LeafNodeRenderer(true), 0));
    addProgressiveRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new TextParentNodeRenderer(), 0));
    addProgressiveRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new BorderParentNodeRenderer(), 0));
    addProgressiveRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new HighlightParentNodeRenderer(), 0));

    addPostRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new LeafNodeRenderer(true), 1));
    addPostRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new TextParentNodeRenderer(), 1));

    addPostRenderer(new NodesTreeMapRenderer<C, N, Row, Column, Color, Font>(new SelectionNodeRenderer()));

    labelRenderer = new DefaultTreeMapLabelRenderer<C, N, Row, Column, Color, Font>();
    headerRenderer = new DefaultTreeMapHeaderRenderer<N, Row, Column, Color, Font>();
    tooltipRenderer = new DefaultTreeMapTooltipRenderer<C, N, Row, Column, Color, Font>();
    // A probing tooltip exists by default; the selection tooltip stays off until
    // setSelectionToolTip is given one.
    probingToolTip = new DefaultTreeMapToolTip<N, Row, Column, C, Color, Font>(this);
    selectionToolTip = null;

    // Both ranges start with minimum, maximum, start and extent all zero, and both axis transforms
    // start with a zero screen size.
    int width = 0, height = 0;
    xRangeModel = new SimpleBoundedInterval(0.0d, width, 0.0d, width);
    yRangeModel = new SimpleBoundedInterval(0.0d, height, 0.0d, height);
    screenTransform = new SimpleTwoDScreenTransform(new SimpleOneDScreenTransform(xRangeModel, width), new SimpleOneDScreenTransform(yRangeModel, height, true, true), width, height, 1.0d);

    // The rubber band shares this view's screen transform, and any change to its rectangle
    // repaints the view.
    rubberBand = new ScreenTransformRubberBand(screenTransform);
    rubberBand.getRubberBand().addSingleSelectionListener(new SingleSelectionListener<Rectangle2D>() {
      public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
        repaint();
      }
    });

    new RangesScreenTransformCoordinator(xRangeModel, yRangeModel);
    // Cached shapes are in screen coordinates, so every transform change must drop them before the
    // repaint.
    screenTransform.addScreenTransformListener(new ScreenTransformListener() {
      public void transformChanged(ScreenTransformEvent event) {
        setDirtyShapes();
        repaint();
      }
    });

    // _model is still null here, so subclass implementations of both hooks have to handle a
    // missing model.
    updateModelDimension();
    updateSize();

    // Set after the initial sizing calls have run on the empty ranges.
    this.xRangeModel.setMinimumExtent(10.0d);
    this.yRangeModel.setMinimumExtent(10.0d);
  }

  public boolean isUpdateModelDimension() {
    return updateModelDimension;
  }

  public void setUpdateModelDimension(boolean updateModelDimension) {
    if (this.updateModelDimension != updateModelDimension) {
      this.updateModelDimension = updateModelDimension;
      updateModelDimension();
    }
  }

  /**
   * A non-null progressive mode from the model's settings wins; otherwise the field is used, which
   * is Disabled unless a subclass changes it.
   */
  public Progressive getProgressive() {
    if (getModel() != null) {
      if (getModel().getSettings().getProgressive() != null) {
        return getModel().getSettings().getProgressive();
      }
    }
    return _progressive;
  }

  public boolean isShowTiming() {
    return _showTiming;
  }

  /**
   * Listeners are detached from the previous model before the new one is attached, so events from
   * the old model stop. A null model only detaches the view. The cached shapes belong to the old
   * model and are cleared.
   */
  public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
    if (_model != null) {
      _model.removeListener(_treeMapListener);
      _model.getProperties().removePropertiesListener(modelPropertyChangeListener);
      _model.getFilter().removeFilterListener(filterListener);
      _model.getSearch().removeFilterListener(filterListener);
      _model.getSettings().getProperties().removePropertiesListener(propertyChangeListener);
      _model.getProbing().removeSingleSelectionListener(probingListener);
      _model.getSelection().removeSelectionListener(selectionListener);
    }

    this._model = model;
    // Runs before the null check, so detaching with null also empties the cache.
    setDirtyShapes();

    if (model == null) {
      return;
    }

    model.addListener(_treeMapListener);
    model.getProperties().addPropertiesListener(modelPropertyChangeListener);
    model.getFilter().addFilterListener(filterListener);
    model.getSearch().addFilterListener(filterListener);
    model.getSettings().getProperties().addPropertiesListener(propertyChangeListener);
    model.getProbing().addSingleSelectionListener(probingListener);
    model.getSelection().addSelectionListener(selectionListener);

    // After attaching, the view size is written to the new model and the view is resized to match
    // it.
    updateModelDimension();
    updateSize();
  }

  public TreeMapModel<N, Row, Column, Color, Font> getModel() {
    return _model;
  }

  protected void addPreRenderer(final TreeMapRenderer renderer) {
    _preRenderers.add(renderer);
    repaint();
  }

  /**
   * Unlike pre and post renderers, adding a progressive renderer marks the view dirty as well as
   * repainting.
   */
  protected void addPreProgressiveRenderer(final TreeMapRenderer renderer) {
    _preProgressiveRenderers.add(renderer);
    setDirty();
  }

  protected void addProgressiveRenderer(final TreeMapRenderer renderer) {
    _progressiveRenderers.add(renderer);
    setDirty();
  }

  protected void addPostRenderer(TreeMapRenderer renderer) {
    _postRenderers.add(renderer);
    repaint();
  }

  /**
   * Starts true. setDirty() and setDirtyShapes set it; inside this class it is cleared only
   * through setDirty(false).
   */
  private boolean _dirty = true;

  /**
   * Marks and repaints, whereas the public setDirty(boolean) only stores the flag and never
   * repaints.
   */
  void setDirty() {
    _dirty = true;
    repaint();
  }

  public void setDirty(boolean dirty) {
    this._dirty = dirty;
  }

  public boolean isDirty() {
    return _dirty;
  }

  /**
   * Does not repaint; callers that need a new frame call repaint themselves.
   */
  void setDirtyShapes() {
    _dirty = true;
    if (_shapes != null) {
      synchronized (_shapes) {
        _shapes.clear();
      }
    }
  }

  /**
   * On a cache miss for a non-null node, takes the model's world shape, maps it to the screen and
   * stores it; a null node returns null without touching the model. A miss needs a non-null model.
   * The whole lookup runs under the lock, so a concurrent clear waits for it to finish.
   */
  public Shape worldToScreen(N node) {
    synchronized (_shapes) {
      Shape shape = _shapes.get(node);

      if (shape == null && node != null) {
        shape = _model.getShape(node);
        shape = worldToScreen(shape);
        _shapes.put(node, shape);
      }
      return shape;
    }
  }

  /**
   * Axis-aligned rectangles go through worldToScreenPrecise and stay rectangles in doubles; a
   * TextShape is transformed through its own createTransformedShape; any other shape goes through
   * a generic AffineTransform built from both axes.
   */
  public Shape worldToScreen(Shape shape) {
    if (shape instanceof java.awt.geom.Rectangle2D) {
      final java.awt.geom.Rectangle2D r = (java.awt.geom.Rectangle2D) shape;
      shape = worldToScreenPrecise(r);
    } else if (shape instanceof TextShape) {
      final AffineTransform at = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY());
      shape = ((TextShape) shape).createTransformedShape(at);
    } else {
      final AffineTransform at = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY());
      shape = at.createTransformedShape(shape);
    }

    return shape;
  }

  /**
   * The rendering settings get the cached screen shape and may return a different shape for
   * drawing and hit testing.
   */
  public Shape getRenderedShape(N node) {
    return _model.getSettings().getRendering().getRenderedShape(this, _model, node, worldToScreen(node));
  }

  /**
   * The visible window: from start to start plus extent on each axis; for example, x start 20 with
   * extent 50 gives x from 20 to 70.
   */
  public java.awt.geom.Rectangle2D getViewport() {
    final java.awt.geom.Rectangle2D.Double r = new java.awt.geom.Rectangle2D.Double();
    r.setFrameFromDiagonal(xRangeModel.getStart(), yRangeModel.getStart(), xRangeModel.getStart() + xRangeModel.getExtent(), yRangeModel.getStart() + yRangeModel.getExtent());
    return r;
  }

  /**
   * The whole world, from each range's minimum to its maximum, whatever is visible.
   */
  public java.awt.geom.Rectangle2D getWorld() {
    final java.awt.geom.Rectangle2D.Double r = new java.awt.geom.Rectangle2D.Double();
    r.setFrameFromDiagonal(xRangeModel.getMinimum(), yRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMaximum());
    return r;
  }

  /**
   * Delegate to one axis of the shared screen transform, so results follow the current range
   * models.
   */
  public double screenToWorldX(int x) {
    return getXCoordinateAxis().screenToWorld(x);
  }

  public double screenToWorldY(int y) {
    return getYCoordinateAxis().screenToWorld(y);
  }

  public int worldToScreenX(double x) {
    return getXCoordinateAxis().worldToScreen(x);
  }

  public int worldToScreenY(double y) {
    return getYCoordinateAxis().worldToScreen(y);
  }

  public MutableBoundedInterval getXRangeModel() {
    return xRangeModel;
  }

  public MutableBoundedInterval getYRangeModel() {
    return yRangeModel;
  }

  private OneDScreenTransform getXCoordinateAxis() {
    return screenTransform.getX();
  }

  private OneDScreenTransform getYCoordinateAxis() {
    return screenTransform.getY();
  }

  public Iterable<TreeMapRenderer> getPreRenderers() {
    return _preRenderers;
  }

  public Iterable<TreeMapRenderer> getPreProgressiveRenderers() {
    return _preProgressiveRenderers;
  }

  public Iterable<TreeMapRenderer> getProgressiveRenderers() {
    return _progressiveRenderers;
  }

  public Iterable<TreeMapRenderer> getPostRenderers() {
    return _postRenderers;
  }

  /**
   * Sets start and extent from the two corners; for example, x1 10 and x2 60 give start 10 and
   * extent 50.
   */
  public void zoom(boolean animate, double x1, double x2, double y1, double y2) {
    getXRangeModel().setValue(x1, x2 - x1);
    getYRangeModel().setValue(y1, y2 - y1);
  }

  /**
   * The point must lie in the current root's rendered shape. The hit is rejected if the search
   * ends on the root itself or the node is hidden by the filter or the search, so this returns
   * null in those cases.
   */
  public N getNode(final Point p) {
    if (_model != null && p != null) {
      final N currentRoot = _model.getCurrentRoot();
      if (currentRoot != null) {
        final Shape rectangle = getRenderedShape(currentRoot);
        if (rectangle != null && contains(p, rectangle)) {
          N node = visit(_model, currentRoot, p);
          if (node != null && node != currentRoot && !_model.getFilter().isFiltered(node) && !_model.getSearch().isFiltered(node)) {
            return node;
          } else {
            return null;
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns the deepest node hit under node, or node itself when no child matches, so callers
   * compare the result with the node they passed to tell whether anything deeper was found. A
   * child is tried only if it is unfiltered, the depth setting displays one level below node
   * (current root at level 2 and node at level 3 give depth 1, checking display(2)), and node's
   * layout algorithm is compatible with node's shape.
   */
  private N visit(final TreeMapModel<N, Row, Column, Color, Font> model, final N node, final Point p) {
    for (N child : model.getChildren(node)) {
      if (!model.getFilter().isFiltered(child)) {
        Shape shape = getRenderedShape(child);
        final int depth = model.getLevel(node) - model.getLevel(model.getCurrentRoot());
        final Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(node)).getAlgorithm();
        if (model.getSettings().getDepth().display(depth + 1) && algorithm.isCompatible(model.getShape(node))) {
          // With no rendered shape the child is searched through; its result is used only if it is
          // deeper than the child.
          if (shape == null && !model.hasNoChildren(node)) {
            // Zoomed-out
            N visit = visit(model, child, p);
            if (visit != child) {
              return visit;
            }
          } else {
            // Zoomed-in
            if (contains(p, shape)) {
              return visit(model, child, p);
            } else {
              // When the algorithm does not keep children inside their parent, a point outside a
              // child's shape may still hit one of its descendants.
              if (!model.getSettings().getFieldSettings(model.getGroupByField(node)).getAlgorithm().isChildContained()) {
                // Need to check all children because they may not be contained in parent shape
                if (contains(p, shape)) {
                  return child;
                } else {
                  N visit = visit(model, child, p);
                  if (visit != child) {
                    return visit;
                  }
                }
              }
            }
          }
        }
      }
    }

    return node;
  }

  /**
   * Shape.contains has a different meaning for {@link TextShape}, so its bounds are used instead.
   *
   * @param p     Point
   * @param shape Shape
   * @return true if the point is inside the shape
   */
  public boolean contains(Point p, Shape shape) {
    if (shape instanceof TextShape) {
      return shape.getBounds2D().contains(p);
    } else {
      return shape.contains(p.getX(), p.getY());
    }
  }

  /**
   * Collects leaves whose rendered shapes intersect the rectangle, plus the current root if it is
   * itself a leaf. Returns null when there is no model or no rectangle, and an empty list when the
   * root shape misses it. Unlike getNode, filter and search are not consulted.
   */
  public List<N> getNodes(final Rectangle rect) {
    if (_model != null && rect != null) {
      List<N> list = new ArrayList<N>();
      final N currentRoot = _model.getCurrentRoot();
      final Shape rootShape = getRenderedShape(currentRoot);
      if (rootShape != null && rootShape.intersects(rect)) {
        if (_model.hasNoChildren(currentRoot)) {
          list.add(currentRoot);
        }
        visit(_model, currentRoot, rect, list);
      }

      return list;
    } else {
      return null;
    }
  }

  /**
   * Depth-first; a child with no rendered shape or no intersection is skipped with its whole
   * subtree. The returned node is not used by getNodes.
   */
  private N visit(final TreeMapModel<N, Row, Column, Color, Font> model, final N node, final Rectangle rect, List<N> list) {
    for (N child : model.getChildren(node)) {
      Shape shape = getRenderedShape(child);

      if (shape != null && shape.intersects(rect)) {
        if (model.hasNoChildren(child)) {
          list.add(child);
        }
        visit(model, child, rect, list);
      }
    }
    return node;
  }

  public RubberBand getRubberBand() {
    return rubberBand;
  }

  /**
   * Each edge is rounded on its own, so two rectangles sharing a world edge get the same pixel
   * edge; for example, screen x 10.4 and 20.6 become 10 and 21, width 11. A negative width or
   * height gives an empty rectangle at (x1, y1).
   */
  public Rectangle worldToScreen(java.awt.geom.Rectangle2D r) {
    int x1 = (int) Math.round(screenTransform.getX().worldToScreenPrecise(r.getMinX()));
    int x2 = (int) Math.round(screenTransform.getX().worldToScreenPrecise(r.getMaxX()));
    int y1 = (int) Math.round(screenTransform.getY().worldToScreenPrecise(r.getMinY()));
    int y2 = (int) Math.round(screenTransform.getY().worldToScreenPrecise(r.getMaxY()));

    int width = x2 - x1, height = y2 - y1;
    if (width >= 0 && height >= 0) {
      return new Rectangle(x1, y1, width, height);
    } else {
      return new Rectangle(x1, y1, 0, 0);
    }
  }

  /**
   * Same mapping as above without rounding; a negative width or height likewise gives an empty
   * rectangle at (x1, y1).
   */
  public java.awt.geom.Rectangle2D worldToScreenPrecise(java.awt.geom.Rectangle2D r) {
    double x1 = screenTransform.getX().worldToScreenPrecise(r.getMinX());
    double x2 = screenTransform.getX().worldToScreenPrecise(r.getMaxX());
    double y1 = screenTransform.getY().worldToScreenPrecise(r.getMinY());
    double y2 = screenTransform.getY().worldToScreenPrecise(r.getMaxY());

    final double width = x2 - x1, height = y2 - y1;
    if (width < 0 || height < 0) {
      return new java.awt.geom.Rectangle2D.Double(x1, y1, 0, 0);
    } else {
      return new java.awt.geom.Rectangle2D.Double(x1, y1, width, height);
    }
  }

  /**
   * Ratio of the full extent to the visible extent on each axis, taking the smaller; for example,
   * 800/200 = 4 on x and 600/300 = 2 on y give 2. A zero extent gives infinity or NaN by double
   * division rather than an exception.
   */
  public float getZoomFactor() {
    float zoomFactorX = (float) (xRangeModel.getMaximumExtent() / xRangeModel.getExtent());
    float zoomFactorY = (float) (yRangeModel.getMaximumExtent() / yRangeModel.getExtent());

    return Math.min(zoomFactorX, zoomFactorY);
  }

  public TreeMapLabelRenderer<C, N, Row, Column, Color, Font> getLabelRenderer() {
    return labelRenderer;
  }

  /**
   * This setter and the other renderer and tooltip setters below repaint only when a different
   * instance is given; setRenderingHints repaints every time.
   */
  public void setLabelRenderer(TreeMapLabelRenderer<C, N, Row, Column, Color, Font> labelRenderer) {
    if (this.labelRenderer != labelRenderer) {
      this.labelRenderer = labelRenderer;
      repaint();
    }
  }

  public TreeMapHeaderRenderer<N, Row, Column, Color, Font> getHeaderRenderer() {
    return headerRenderer;
  }

  public void setHeaderRenderer(TreeMapHeaderRenderer<N, Row, Column, Color, Font> headerRenderer) {
    if (this.headerRenderer != headerRenderer) {
      this.headerRenderer = headerRenderer;
      repaint();
    }
  }

  public TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer() {
    return tooltipRenderer;
  }

  public void setTooltipRenderer(TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> tooltipRenderer) {
    if (this.tooltipRenderer != tooltipRenderer) {
      this.tooltipRenderer = tooltipRenderer;
      repaint();
    }
  }

  public RenderingHints getRenderingHints() {
    return _renderingHints;
  }

  public void setRenderingHints(RenderingHints renderingHints) {
    this._renderingHints = renderingHints;
    repaint();
  }

  public TreeMapToolTip<N, Row, Column, Color, Font> getToolTip() {
    return probingToolTip;
  }

  public void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
    if (this.probingToolTip != tooltip) {
      this.probingToolTip = tooltip;
      repaint();
    }
  }

  public TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip() {
    return selectionToolTip;
  }

  public void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
    if (this.selectionToolTip != tooltip) {
      this.selectionToolTip = tooltip;
      repaint();
    }
  }

  public void repaint() {
    repaint(0);
  }

  /**
   * Asks the subclass to paint after the given delay; this class passes 0, 10 or 300.
   */
  protected abstract void repaint(long delay);

  /**
   * Called from the constructor, from setModel and when a size-related setting changes.
   */
  protected abstract void updateSize();

  /**
   * Unless the dimension is fixed, writes the view's size to the settings' dimension, so the
   * model lays the tree out at that size.
   */
  protected abstract void updateModelDimension();

  public boolean isSelectionMode() {
    return isSelectionMode;
  }

  public void setSelectionMode(boolean value) {
    this.isSelectionMode = value;
  }

  @Override
  public TwoDScreenTransform getScreenTransform() {
    return screenTransform;
  }

  /**
   * Needs a model. Walks the tree breadth-first from the current root and collects non-leaf nodes
   * whose rendered shape contains the point. A leaf hit first resets the zoom to the whole world
   * and makes the model's root current. The second non-leaf hit becomes the current root: if the
   * iterator yields the root R, then a child A containing the point, v is [R, A] and A becomes
   * current.
   */
  public void drill(int x, int y) {
    final TreeMapModel<N, ?, ?, ?, ?> model = getModel();
    final N root = model.getCurrentRoot();
    model.getProbing().clearSelection();

    final Point location = new Point(x, y);

    if (location != null) {
      List<N> v = new ArrayList<N>();

      for (N treeMapNode : model.breadthFirstIterator(root)) {
        final Shape renderedShape = getRenderedShape(treeMapNode);
        if (renderedShape != null && contains(location, renderedShape)) {
          if (model.hasNoChildren(treeMapNode)) {
            final java.awt.geom.Rectangle2D world = getWorld();
            zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
            model.setCurrentRoot(model.getRoot());

            return;
          }

          v.add(treeMapNode);

          if (v.size() > 1) {
            final java.awt.geom.Rectangle2D world = getWorld();
            zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
            model.setCurrentRoot(v.get(1));

            return;
          }
        }
      }
    }
  }

  /**
   * Climbs from the probed node to the ancestor whose parent is the current root. For example,
   * leaf L under A under R gives A. If no such ancestor exists the climb ends at null and nothing
   * happens. Leaves are not drilled into. Otherwise the zoom is reset to the full ranges before
   * the root changes.
   */
  public void drillDown() {
    final TreeMapModel<N, Row, Column, Color, Font> model = getModel();
    N node = (N) model.getProbing().getSelected();

    if (node != null) {
      do {
        if (model.getParent(node) == model.getCurrentRoot()) {
          break;
        }
        node = model.getParent(node);
      } while (node != null);
    }

    if (node != null && !model.hasNoChildren(node)) {
      final BoundedInterval xRange = getXRangeModel();
      final BoundedInterval yRange = getYRangeModel();
      zoom(false, xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());
      model.setCurrentRoot(node);
    }
  }

  /**
   * Needs a model. Does nothing when the current root is already the model's root; otherwise
   * resets the zoom and makes the parent the current root.
   */
  public void drillUp() {
    final TreeMapModel<N, Row, Column, Color, Font> model = getModel();
    model.getProbing().clearSelection();

    if (!model.isRoot(model.getCurrentRoot())) {
      final BoundedInterval xRange = getXRangeModel();
      final BoundedInterval yRange = getYRangeModel();
      zoom(false, xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());
      N root = model.getParent(model.getCurrentRoot());
      model.setCurrentRoot(root);
    }
  }

  /**
   * Finds the same child of the current root as drillDown, but zooms to its bounds instead of
   * changing the root.
   */
  public void zoomIn() {
    final TreeMapModel<N, Row, Column, Color, Font> model = getModel();
    N node = (N) model.getProbing().getSelected();

    if (node != null) {
      do {
        if (model.getParent(node) == model.getCurrentRoot()) {
          break;
        }
        node = model.getParent(node);
      } while (node != null);
    }

    if (node != null && !model.hasNoChildren(node)) {
      final java.awt.geom.Rectangle2D rect = model.getBounds(node);
      final java.awt.geom.Rectangle2D world = getWorld();

      double xExtent = rect.getWidth();
      double yExtent = rect.getHeight();
      final double xRangeRatio = xExtent / world.getWidth();
      final double yRangeRatio = yExtent / world.getHeight();
      // The larger ratio keeps the world's aspect; for example, a 1000 by 500 world and 200 by 50
      // bounds give ratios 0.2 and 0.1, so the extents become 200 by 100.
      final double rangeRatio = Math.max(xRangeRatio, yRangeRatio);
      xExtent = rangeRatio * world.getWidth();
      yExtent = rangeRatio * world.getHeight();
      double x1 = rect.getX();
      double x2 = x1 + xExtent;
      // The bounds' y is counted from the top, while the range is counted from the maximum; with
      // max 500, y 100 and extent 100 this gives 300 to 400.
      double y1 = world.getMaxY() - (rect.getY() + yExtent);
      double y2 = world.getMaxY() - rect.getY();

      // Translate if outside of world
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

      zoom(true, x1, x2, y1, y2);
    }
  }

  /**
   * Shows the whole world; the current root stays the same.
   */
  public void zoomOut() {
    final java.awt.geom.Rectangle2D world = getWorld();
    zoom(true, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
  }
}
