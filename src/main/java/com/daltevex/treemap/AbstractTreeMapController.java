/*
 * Turns keyboard, mouse, wheel and context-menu input on a tree map view into changes to
 * selection, probing, drilling, zooming and panning. setView adds one key listener, one shared
 * mouse listener object (for buttons, motion and wheel) and one context-menu listener to the view,
 * and removes them from any earlier view. The current Mode, switched while a mode key is held,
 * decides what a drag does. zoom and Range compute a new visible window from the view's viewport
 * and world rectangles and pass it to view.zoom, and panning does the same. The mouse listener
 * keeps the press point, the last drag event and a pending selection between calls.
 */
package com.daltevex.treemap;

import com.daltevex.command.AbstractUICommand;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.igraphics.Point;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

public abstract class AbstractTreeMapController<C, N, Row, Column, Color, Font> implements TreeMapController<C, N, Row, Column, Color, Font> {

    public enum Mode {
        Selection, Zooming, Panning
    }

    private TreeMapView<C, N, Row, Column, Color, Font> view;

    private final CPFactory<C, ?, ?, ?> factory;

    /**
     * Written by the key listener while a mode key is held and read by mouseDragged to choose
     * selection, panning or zooming.
     */
    private Mode mode = Mode.Selection;

    private final boolean multipleSelectionEnabled = true;

    private final boolean selectOnPopupTrigger = false;

    private boolean zoomingEnabled = true;

    /**
     * When set, zoom pushes the zoom center toward the nearer world edge through
     * zoomingCenterFunction before it computes the new window.
     */
    private boolean improvedBorderZooming = false;

    /**
     * One object serves as mouse, motion and wheel listener, so its drag state is shared across
     * all three kinds of event.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    private final CPCanvas.KeyListener keyListener = new CPCanvas.KeyListener() {
        // Mode to restore once the key that temporarily switched the mode is released
        Mode oldMode;

        public void keyTyped(CPCanvas.KeyEvent event) {
        }

        public void keyPressed(CPCanvas.KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_S) {
                // Only the first mode key pressed records the mode to restore, so holding S and
                // then Z still returns to the mode that was active before S.
                if (oldMode == null) oldMode = mode;
                mode = Mode.Selection;
            }
            if (event.getKeyCode() == KeyEvent.VK_Z) {
                if (oldMode == null) oldMode = mode;
                mode = Mode.Zooming;
            }
            if ((event.getKeyCode() == KeyEvent.VK_P) || (event.getKeyCode() == KeyEvent.VK_SPACE)) {
                if (oldMode == null) oldMode = mode;
                mode = Mode.Panning;
            }
            // Arrow and page keys act directly on the view and leave the mode unchanged.
            if (event.getKeyCode() == KeyEvent.VK_DOWN) view.drillDown();
            if (event.getKeyCode() == KeyEvent.VK_UP)    view.drillUp();
            if (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN) view.zoomIn();
            if (event.getKeyCode() == KeyEvent.VK_PAGE_UP) view.zoomOut();
        }

        public void keyReleased(CPCanvas.KeyEvent event) {
            // A release of any key restores the saved mode, not only a release of the key that
            // changed it.
            if (oldMode != null) {
                mode = oldMode;
                oldMode = null;
            }
        }
    };

    public AbstractTreeMapController(TreeMapView<C, N, Row, Column, Color, Font> view, CPFactory<C, ?, ?, ?> factory) {
        this.factory = factory;
        setView(view);
    }

    /**
     * amount is the relative change in visible extent, so a positive value widens the window and a
     * negative one narrows it. The center values are world coordinates of the point to hold in
     * place, and the call does nothing while zooming is disabled.
     */
    private void zoom(double amount, Double centerX, Double centerY) {
        if (zoomingEnabled) {
            Rectangle2D viewport = view.getViewport();
            Rectangle2D world = view.getWorld();
            // centerY is replaced by its distance below the world's top; for example, with a maxY
            // of 200, a center of 50 becomes 150.
            if (centerY != null) centerY = world.getMaxY() - centerY;

            if (improvedBorderZooming) {
                double normalizedXCenter = normalize(centerX, world.getMinX(), world.getMaxX());
                double normalizedYCenter = normalize(centerY, world.getMinY(), world.getMaxY());
                centerX = denormalize(zoomingCenterFunction(normalizedXCenter), world.getMinX(), world.getMaxX());
                centerY = denormalize(zoomingCenterFunction(normalizedYCenter), world.getMinY(), world.getMaxY());
            }

            Dimension d = view.getSize();
            // Each axis is solved on its own, and the view's pixel width or height caps the new
            // extent on that axis.
            Range xRange = new AbstractTreeMapController.Range(amount, centerX, viewport.getMinX(), viewport.getWidth(), world.getMinX(), world.getMaxX(), d.getWidth()).invoke();
            double xMin = xRange.getMin();
            double xMax = xRange.getMax();
            Range yRange = new AbstractTreeMapController.Range(amount, centerY, viewport.getMinY(), viewport.getHeight(), world.getMinY(), world.getMaxY(), d.getHeight()).invoke();
            double yMin = yRange.getMin();
            double yMax = yRange.getMax();

            // A window that has collapsed or inverted after clamping is dropped and never reaches
            // the view.
            if ((xMin < xMax) && (yMin < yMax)) view.zoom(false, xMin, xMax, yMin, yMax);
        }
    }

    /**
     * Maps a normalized center in [-1, 1] to tanh(3c), which pulls inner values toward the ends: 0
     * stays 0, while 0.5 becomes about 0.905. Subclasses may override it.
     */
    protected double zoomingCenterFunction(double center) {
        return Math.tanh(center * 3);
    }

    /**
     * Gives -1 at min and 1 at min plus the third argument, scaling linearly in between;
     * denormalize below is its inverse.
     */
    private double normalize(double center, double min, double extent) {
        return ((center - min) / extent) * 2 - 1;
    }

    private double denormalize(double x, double min, double extent) {
        return min + extent * ((x + 1) / 2);
    }

    @Override
    public void setView(TreeMapView<C, N, Row, Column, Color, Font> view) {
        // The earlier view is released, so its events no longer reach this controller.
        if (this.view != null) {
            this.view.removeKeyListener(keyListener);
            this.view.removeMouseListener(mouseListener);
            this.view.removeMouseMotionListener(mouseListener);
            this.view.removeMouseWheelListener(mouseListener);
            this.view.removeContextMenuListener(contextMenuListener);
        }
        this.view = view;
        // A null view leaves the controller with no listeners registered anywhere.
        if (view != null) {
            view.addKeyListener(keyListener);
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
            view.addMouseWheelListener(mouseListener);

            view.addContextMenuListener(contextMenuListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls setView.
     */
    private final CPCanvas.ContextMenuListener contextMenuListener = new CPCanvas.ContextMenuListener() {
        public void contextMenu(CPCanvas.ContextMenuEvent event) {
            openPopupMenu(event);
        }
    };

    /**
     * Builds a new menu on each request. x and y are captured so that Drill down acts at the point
     * where the menu was opened; the other three commands ignore the position.
     */
    private void openPopupMenu(CPCanvas.ContextMenuEvent e) {
        CPPopupMenu<C> popupMenu = factory.createPopupMenu();
        final int x = e.getX();
        final int y = e.getY();

        AbstractUICommand drillDownCommand = new AbstractUICommand("Drill down") {
            public void execute(final Object source) {
                view.drill(x, y);
            }
        };
        AbstractUICommand drillUpCommand = new AbstractUICommand("Drill up") {
            public void execute(final Object source) {
                view.drillUp();
            }
        };
        AbstractUICommand zoomInCommand = new AbstractUICommand("Zoom in") {
            public void execute(final Object source) {
                view.zoomIn();
            }
        };
        AbstractUICommand zoomOutCommand = new AbstractUICommand("Zoom out") {
            public void execute(final Object source) {
                view.zoomOut();
            }
        };

        popupMenu.add(drillDownCommand);
        popupMenu.add(drillUpCommand);
        popupMenu.add(zoomInCommand);
        popupMenu.add(zoomOutCommand);
        popupMenu.show(view.getNativeComponent(), x, y);
    }

    /**
     * Compares each child's share of the total size with its share of the total shape area,
     * counting only children that have a shape. For example, sizes 30 and 70 with areas 400 and
     * 600 give ratios 0.3 and 0.4, an error of 0.1. That is above 0.03, so the child is printed.
     * The sum of the errors is then printed, and the method recurses into every child that has
     * children.
     */
    private void assessQuality(TreeMapModel<N, Row, Column, Color, Font> model, N parent) {
        double sumSize = 0;
        double sumArea = 0;
        for (N child : model.getChildren(parent)) {
            Shape shape = model.getShape(child);
            if (shape != null) {
                sumSize += model.getSize(child);
                sumArea += Math.abs(AbstractLabeling.getArea(shape));
            }
        }

        double totalError = 0;
        for (N child : model.getChildren(parent)) {
            Shape shape = model.getShape(child);
            if (shape != null) {
                double sizeRatio = model.getSize(child) / sumSize;
                double area = Math.abs(AbstractLabeling.getArea(shape));
                double areaRatio = area / sumArea;
                double error = Math.abs(sizeRatio - areaRatio);
                if (error > 0.03) {
                    System.out.println("Error for " + child + ": desired=" + sizeRatio + ",actual=" + areaRatio + " (" + area + " pixels instead of " + (sizeRatio * sumArea) + " pixels)");
                }
                totalError += error;
            }
        }

        System.out.println("Total error for " + parent + ": " + totalError);

        for (N child : model.getChildren(parent)) {
            if (!model.hasNoChildren(child)) {
                assessQuality(model, child);
            }
        }
    }

    /**
     * The visible window in world units, taken from the start and extent of the x and y range
     * models; a new rectangle is built on every call.
     */
    public com.daltevex.igraphics.Rectangle2D getViewport() {
        return new com.daltevex.igraphics.Rectangle2D.Double(view.getXRangeModel().getStart(), view.getYRangeModel().getStart(), view.getXRangeModel().getExtent(), view.getYRangeModel().getExtent());
    }

    /**
     * The whole navigable area: each axis spans its range model's minimum to maximum.
     */
    public com.daltevex.igraphics.Rectangle2D getWorld() {
        return new com.daltevex.igraphics.Rectangle2D.Double(view.getXRangeModel().getMinimum(), view.getYRangeModel().getMinimum(), view.getXRangeModel().getMaximum() - view.getXRangeModel().getMinimum(), view.getYRangeModel().getMaximum() - view.getYRangeModel().getMinimum());
    }

    @Override
    public void setZoomingEnabled(boolean zoomingEnabled) {
        this.zoomingEnabled = zoomingEnabled;
    }

    @Override
    public boolean isZoomingEnabled() {
        return zoomingEnabled;
    }

    /**
     * Computes the new [min, max] window for one axis. invoke must run before getMin and getMax
     * are read, because both return 0 until it does.
     */
    private class Range {
        private final double _amount;
        private final Double _center;
        private final double _start;
        private final double _extent;
        private final double _minRange;
        private final double _maxRange;
        private double _min;
        private double _max;
        private final double _maxExtent;

        public Range(double amount, Double center, double start, double extent, double minRange, double maxRange, double maxExtent) {
            _amount = amount;
            _center = center;
            _start = start;
            _extent = extent;
            _minRange = minRange;
            _maxRange = maxRange;
            _maxExtent = maxExtent;
        }

        public double getMin() {
            return _min;
        }

        public double getMax() {
            return _max;
        }

        public Range invoke() {
            double range = _extent;
            // Example: extent 100, start 0, amount 0.1, center 50, world 0 to 100 and maxExtent
            // 800 give newRange 110 and a window of -5 to 105. That is shifted to 0 to 110, then
            // to -10 to 100, and the final clamp leaves 0 to 100.
            double newRange = Math.min(_maxExtent, range + (range * _amount));
            // With a center, the center keeps its relative position, because the old window's
            // share on each side of it carries over to the new one. Without a center, the window
            // grows or shrinks from its start.
            if (_center != null) {
                _min = _center - newRange * ((_center - _start) / range);
                _max = _center + newRange * ((_start + _extent - _center) / range);
            } else {
                _min = _start;
                _max = _start + newRange;
            }
            // A window past either world bound is shifted back inside rather than shrunk; the
            // final clamps cut it only when it is wider than the world.
            if (_min < _minRange) {
                _max += _minRange - _min;
                _min = _minRange;
            }
            if (_max > _maxRange) {
                _min -= _max - _maxRange;
                _max = _maxRange;
            }

            _min = Math.max(_minRange, _min);
            _max = Math.min(_maxRange, _max);

            return this;
        }
    }

    public class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener {

        /**
         * The previous drag event. It is null after a release, so the first drag event after a
         * press only records a position.
         */
        private CPCanvas.MouseEvent last;

        /**
         * An already-selected node dragged over in Selection mode; on a left-button release the
         * selection is narrowed to just this node.
         */
        private N selectOnRelease = null;

        private Point.Integer zoomOnRelease = null;
        private Point.Integer zoomingPoint = null;
        /**
         * Press position, used as the fixed corner of the rubber band.
         */
        private Point.Integer pressedPoint = null;

        public void mouseClicked(CPCanvas.MouseEvent event) {
        }

        public void mousePressed(CPCanvas.MouseEvent event) {
            if (view != null) {
                pressedPoint = new Point.Integer(event.getX(), event.getY());

                // A double click drills at the press point and skips selection handling.
                if (event.getClickCount() > 1) {
                    view.drill(pressedPoint.x, pressedPoint.y);
                } else {
                    final N bestrow = view.getNode(new java.awt.Point(event.getX(), event.getY()));
                    if (bestrow != null) {
                        // Without the multiple-selection key, the node becomes the sole selection
                        // unless it is already the only selected node, in which case nothing
                        // changes.
                        if (!event.isMultipleSelectionKey()) {
                            if (!view.getModel().getSelection().isSelected(bestrow) || (view.getModel().getSelection().getSelectedCount() > 1)) {
                                view.getModel().getSelection().clearSelection();
                                view.getModel().getSelection().setSelected(bestrow);
                                view.setSelectionMode(view.getModel().getSelection().isSelected(bestrow));
                            }
                        } else {
                            // With the multiple-selection key the node's state is toggled, and the
                            // view's selection mode records whether the node ended up selected.
                            view.setSelectionMode(!view.getModel().getSelection().isSelected(bestrow));
                            if (view.isSelectionMode()) {
                                view.getModel().getSelection().setSelected(bestrow, true);
                            } else {
                                view.getModel().getSelection().setSelected(bestrow, false);
                            }
                        }
                    } else {
                        // Pressing on empty space clears the selection.
                        view.getModel().getSelection().clearSelection();
                    }
                }
            }
        }

        public void mouseReleased(CPCanvas.MouseEvent event) {
            if (view != null) {
                // A popup-trigger release leaves the pending selection, the zoom state and the
                // rubber band untouched.
                if (!event.isPopupTrigger()) {
                    if ((selectOnRelease != null) && event.isLeftMouseButton()) {
                        view.getModel().getSelection().clearSelection();
                        addToSelection(selectOnRelease);
                        selectOnRelease = null;
                    }
                    if (zoomOnRelease != null) {
                        if (event.isLeftMouseButton()) {

                        }
                        zoomOnRelease = null;
                    }
                    view.getRubberBand().stopRubberBand();
                }

                // Clearing last makes the next drag start fresh instead of moving relative to this
                // gesture.
                last = null;
            }
        }

        public void mouseEntered(CPCanvas.MouseEvent event) {
            if ((view != null) && (view.getModel() != null)) {
                // Probing follows the pointer, marking the node under it, and is cleared on exit.
                view.getModel().getProbing().setSelected(view.getNode(new java.awt.Point(event.getX(), event.getY())));
            }
        }

        public void mouseExited(CPCanvas.MouseEvent event) {
            if ((view != null) && (view.getModel() != null)) {
                view.getModel().getProbing().clearSelection();
            }
        }

        public void mouseDragged(CPCanvas.MouseEvent event) {
            if ((view != null) && (view.getModel() != null)) {
                if (last != null) {
                    switch (mode) {
                        case Selection: {
                            if (event.isLeftMouseButton()) {
                                // Alt or Shift with the left button draws a rubber band from the
                                // press point, selecting the nodes inside it and cancelling any
                                // pending selection on release.
                                if (event.isAltKeyDown() || event.isShiftKeyDown()) {
                                    view.getModel().getProbing().clearSelection();
                                    if (!view.getRubberBand().getRubberBand().isActive()) {
                                        view.getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                                    }
                                    view.getRubberBand().stretchRubberBand(event.getX(), event.getY());

                                    com.daltevex.igraphics.Rectangle2D r = view.getRubberBand().getRubberBandScreen();
                                    Rectangle rect = new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());

                                    if (rect != null) {
                                        List<N> toSelect = view.getNodes(rect);
                                        // The multiple-selection key adds the rubber-banded nodes
                                        // to the selection; otherwise they replace it.
                                        if (event.isMultipleSelectionKey()) {
                                            addToSelection(toSelect);
                                        } else {
                                            view.getModel().getSelection().setSelectedElements(toSelect);
                                        }
                                        selectOnRelease = null;
                                    }
                                } else {
                                    // A plain left drag probes the node under the pointer.
                                    // Dragging onto a node that is not selected makes it the
                                    // selection; dragging onto a selected node defers narrowing
                                    // until release. The menu shortcut key adds the node and keeps
                                    // the rest.
                                    N observation = view.getNode(new java.awt.Point(event.getX(), event.getY()));
                                    view.getModel().getProbing().setSelected(observation);
                                    selectOnRelease = null;

                                    boolean isAlreadySelected = (view.getModel().getSelection() != null) && view.getModel().getSelection().isSelected(observation);
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown()) {
                                        view.getModel().getSelection().clearSelection();
                                    }
                                    if (event.isMenuShortcutKeyDown()) {
                                        addToSelection(observation);
                                    } else if (isAlreadySelected) {
                                        selectOnRelease = observation;
                                    } else {
                                        addToSelection(observation);
                                    }
                                }
                            }
                            break;
                        }
                        case Panning: {
                            if (event.isLeftMouseButton()) {
                                com.daltevex.igraphics.Rectangle2D viewport = getViewport();
                                com.daltevex.igraphics.Rectangle2D world = getWorld();

                                // Pointer movement is converted to world units, and the window
                                // moves opposite to it with its size unchanged.
                                double x1 = view.getScreenTransform().getX().screenToWorld(last.getX());
                                double x2 = view.getScreenTransform().getX().screenToWorld(event.getX());
                                double worldDiffX = x1 - x2;
                                double xMin = viewport.getMinX() + worldDiffX;
                                double xMax = viewport.getMaxX() + worldDiffX;

                                double y1 = view.getScreenTransform().getY().screenToWorld(last.getY());
                                double y2 = view.getScreenTransform().getY().screenToWorld(event.getY());
                                double worldDiffY = y1 - y2;
                                double yMin = viewport.getMinY() + worldDiffY;
                                double yMax = viewport.getMaxY() + worldDiffY;

                                // Clamped like Range.invoke: overflow shifts the window back
                                // inside, and the final clamps apply only if it is wider than the
                                // world.
                                if (xMin < world.getMinX()) {
                                    xMax += world.getMinX() - xMin;
                                    xMin = world.getMinX();
                                }
                                if (xMax > world.getMaxX()) {
                                    xMin -= xMax - world.getMaxX();
                                    xMax = world.getMaxX();
                                }

                                xMin = Math.max(world.getMinX(), xMin);
                                xMax = Math.min(world.getMaxX(), xMax);

                                if (yMin < world.getMinY()) {
                                    yMax += world.getMinY() - yMin;
                                    yMin = world.getMinY();
                                }
                                if (yMax > world.getMaxY()) {
                                    yMin -= yMax - world.getMaxY();
                                    yMax = world.getMaxY();
                                }

                                yMin = Math.max(world.getMinY(), yMin);
                                yMax = Math.min(world.getMaxY(), yMax);

                                if ((xMin < xMax) && (yMin < yMax)) view.zoom(false, xMin, xMax, yMin, yMax);
                            }
                            break;
                        }
                        case Zooming: {
                            if (event.isMiddleMouseButton()) {
                                // Vertical middle-button movement sets the amount, so 10 pixels
                                // downward gives 0.1, which widens the window by 10% around the
                                // pointer.
                                zoom(((event.getY() - last.getY()) / 100d), view.getScreenTransform().getX().screenToWorld(event.getX()), view.getScreenTransform().getY().screenToWorld(event.getY()));
                                zoomOnRelease = null;
                            }
                            break;
                        }
                    }
                }
                // Stored in every mode so that the next drag measures from this event.
                last = event;
            }
        }

        public void mouseMoved(CPCanvas.MouseEvent event) {
            // Probing tracks the node under the pointer on every move.
            N closest = view.getNode(new java.awt.Point(event.getX(), event.getY()));
            view.getModel().getProbing().setSelected(closest);
        }

        public void mouseWheelMoved(CPCanvas.MouseWheelEvent event) {
            if (view != null) {
                final int amount = event.getWheelRotation();
                // Each wheel notch changes the extent by 5% around the pointer: a rotation of -1
                // turns an extent of 100 into 95.
                zoom((amount / 20d), view.getScreenTransform().getX().screenToWorld(event.getX()), view.getScreenTransform().getY().screenToWorld(event.getY()));
            }
        }

        private void removeFromSelection(N observation) {
            view.getModel().getSelection().setSelected(observation, false);
        }

        /**
         * A null node clears the selection; otherwise the selection becomes exactly that node.
         */
        private void setSelection(N observation) {
            if (observation != null) {
                view.getModel().getSelection().setSelectedElements(new Object[]{observation});
            } else {
                view.getModel().getSelection().clearSelection();
            }
        }

        private void addToSelection(N observation) {
            view.getModel().getSelection().setSelected(observation, true);
        }

        private void addToSelection(List<N> newSelection) {
            view.getModel().getSelection().setSelected(newSelection, true);
        }
    }
}
