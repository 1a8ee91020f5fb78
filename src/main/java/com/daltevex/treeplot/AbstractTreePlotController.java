/*
 * Turns keyboard, mouse, wheel and context-menu input on a tree plot view into selection, probing,
 * drilling, zooming and panning calls on that view and its model. setView moves the listener set
 * from the old view to the new one. The key listener switches the shared mode field while a mode
 * key is held, and the mouse listener reads that mode to decide what a press or drag does. Wheel
 * and middle-drag zooms go through zoom, which uses Range to rescale each axis interval about a
 * world-coordinate centre and keep it inside the axis bounds before calling view.zoom.
 */
package com.daltevex.treeplot;

import com.daltevex.command.AbstractUICommand;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.CPPopupMenu;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.List;

public class AbstractTreePlotController<C,N,Row,Column,Color,Font> implements TreePlotController<C,N,Row,Column,Color,Font> {

    /**
     * The mode of this controller. This mode changes whether panning, zooming, or selection is the dominant
     * operation performed by drag operations.
     */
    public static enum Mode {
        /**
         * Drag selects.
         */
        Selection,
        /**
         * Drag with middle button pressed zooms.
         */
        Zooming,
        /**
         * Drag pans.
         */
        Panning,
        /**
         * No key sets this mode, and neither mouse switch has a case for it, so a drag in this
         * mode only records the last event.
         */
        Drilling
    }


    /**
     * The graphics panel for browsing.
     */
    private TreePlotView<C,N,Row,Column,Color,Font> view;

    /**
     * The factory used to create the components.
     */
    private final CPFactory<C,?,?,?>  factory;

    /**
     * Shared by the key listener, which changes it, and the mouse listener, which reads it on
     * every press and drag; it starts in Selection.
     */
    private Mode mode = Mode.Selection;

    public AbstractTreePlotController(TreePlotView<C,N,Row,Column,Color,Font> view, CPFactory<C,?,?,?> factory) {
        this.factory = factory;

        // Field initializers run before the constructor body, so the listener fields are already
        // non-null when setView registers them here.
        setView(view);
    }


    /**
     * {@inheritDoc}.
     */
    public void setView(TreePlotView<C,N,Row,Column,Color,Font> view) {
        // The identity check stops the same listeners being registered twice when the current view
        // is set again; passing null detaches from the old view and leaves the controller without
        // one.
        if (this.view != view) {
            if (this.view != null) {
                // The single mouseListener object is removed three times because it implements the
                // click, motion and wheel listener interfaces separately.
                this.view.removeKeyListener(keyListener);
                this.view.removeMouseListener(mouseListener);
                this.view.removeMouseMotionListener(mouseListener);
                this.view.removeMouseWheelListener(mouseListener);
                this.view.removeContextMenuListener(contextMenuListener);
            }

            this.view = view;

            if (this.view != null) {
                view.addKeyListener(keyListener);
                view.addMouseListener(mouseListener);
                view.addMouseMotionListener(mouseListener);
                view.addMouseWheelListener(mouseListener);
                view.addContextMenuListener(contextMenuListener);
            }
        }
    }

    /**
     * The context-menu listener.
     */
    private final CPCanvas.ContextMenuListener contextMenuListener = new CPCanvas.ContextMenuListener() {
        public void contextMenu(CPCanvas.ContextMenuEvent event) {
            AbstractTreePlotController.this.openPopupMenu(event);
        }
    };


    /**
     * Builds a fresh menu on every request; x and y are copied into finals so that Drill down,
     * chosen later, still drills at the point where the menu was opened, while the other three
     * commands act on the whole view.
     */
    private void openPopupMenu(CPCanvas.ContextMenuEvent e) {
        CPPopupMenu<C> popupMenu = this.factory.createPopupMenu();
        final int x = e.getX();
        final int y = e.getY();
        AbstractUICommand drillDownCommand = new AbstractUICommand("Drill down") {
            public void execute(Object source) {
                view.drill(x, y);
            }
        };
        AbstractUICommand drillUpCommand = new AbstractUICommand("Drill up") {
            public void execute(Object source) {
                view.drillUp();
            }
        };
        AbstractUICommand zoomInCommand = new AbstractUICommand("Zoom in") {
            public void execute(Object source) {
                view.zoomIn();
            }
        };
        AbstractUICommand zoomOutCommand = new AbstractUICommand("Zoom out") {
            public void execute(Object source) {
                view.zoomOut();
            }
        };
        popupMenu.add(drillDownCommand);
        popupMenu.add(drillUpCommand);
        popupMenu.add(zoomInCommand);
        popupMenu.add(zoomOutCommand);
        // The menu opens at the click position, in the coordinates of the view's native component.
        popupMenu.show(view.getNativeComponent(), x, y);
    }


    /**
     * The mouse listener.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();

    /**
     * Default mouse listener for handling various mouse events.
     */
    private class DefaultMouseListener implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener {

        /**
         * The point where the last zooming started.
         */
        private Point.Integer zoomingPoint = null;
        /**
         * Screen position of the latest press; a rubber-band drag is anchored here rather than at
         * the first drag event.
         */
        private Point.Integer pressedPoint = null;
        /**
         * Previous event of the current press-and-drag sequence, used as the origin of drag
         * deltas; it is cleared on release, so a drag that arrives with it null only records
         * itself and its first movement is not applied.
         */
        private CPCanvas.MouseEvent last;

        /**
         * Node that was already selected when pressed without the multiple-selection key;
         * deferring lets a press on one member of a group keep the group for a drag, and only a
         * left release narrows the selection to this node.
         */
        private N selectOnRelease = null;

        /**
         * The state for mouse releases.
         */
        private Point.Integer zoomOnRelease = null;

        /**
         * Double clicks are handled in mousePressed through the click count, so nothing is needed
         * here.
         */
        public void mouseClicked(CPCanvas.MouseEvent e) {
        }

        /**
         * The probing selection follows the node under the cursor on enter and move and is cleared
         * on exit, separately from the real selection.
         */
        public void mouseEntered(CPCanvas.MouseEvent e) {
            view.getModel().getProbing().setSelected(view.getNode(new java.awt.Point(e.getX(), e.getY())));
        }

        public void mouseExited(CPCanvas.MouseEvent e) {
            view.getModel().getProbing().clearSelection();
        }


        /**
         * Example in Selection mode: a plain left press on an unselected node clears the selection
         * and selects it; on an already selected node the selection is kept and the node is parked
         * in selectOnRelease; with the multiple-selection key the node is toggled.
         */
        public void mousePressed(CPCanvas.MouseEvent e) {
            pressedPoint = new Point.Integer(e.getX(), e.getY());

            if (!e.isPopupTrigger()) {
                // A left double click drills at the press point whatever the mode is.
                if (e.isLeftMouseButton() && e.getClickCount() > 1) {
                    view.drill(pressedPoint.x, pressedPoint.y);
                } else {
                    switch (mode) {
                        case Selection:
                            if (e.isLeftMouseButton()) {
                                N observation = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                                selectOnRelease = null;
                                boolean isAlreadySelected = view.getModel().getSelection().isSelected(observation);
                                // Clearing happens only when the node is new and no modifier is
                                // held, so pressing inside an existing selection does not lose it
                                // before a drag.
                                if (!isAlreadySelected && !e.isMultipleSelectionKey()) {
                                    view.getModel().getSelection().clearSelection();
                                }

                                // multipleSelectionEnabled is a final true, so this branch depends
                                // only on the key.
                                if (multipleSelectionEnabled && e.isMultipleSelectionKey()) {
                                    view.getModel().getSelection().setSelected(observation, !isAlreadySelected);
                                } else if (isAlreadySelected) {
                                    selectOnRelease = observation;
                                } else {
                                    view.getModel().getSelection().setSelected(observation, true);
                                }

                            }
                            break;
                        case Zooming:
                            // In Zooming mode the press point is only recorded; the release clears
                            // it again.
                            zoomOnRelease = pressedPoint;
                            break;
                    }
                }
            } else {
                // While selectOnPopupTrigger is false, a popup-trigger press leaves the selection
                // unchanged.
                if (selectOnPopupTrigger) {
                    N node = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                    view.getModel().getSelection().setSelected(node);
                }
            }


            // Both points are updated for every press, popup or not, so later drag deltas start
            // from this event.
            zoomingPoint = pressedPoint;
            last = e;
        }


        public void mouseReleased(CPCanvas.MouseEvent e) {
            if (view != null) {
                if (!e.isPopupTrigger()) {
                    // Clearing and then adding reduces the selection to exactly the node parked on
                    // press.
                    if (selectOnRelease != null && e.isLeftMouseButton()) {
                        view.getModel().getSelection().clearSelection();
                        addToSelection(selectOnRelease);
                        selectOnRelease = null;
                    }

                    if (zoomOnRelease != null) {
                        if (e.isLeftMouseButton()) {
                        }

                        zoomOnRelease = null;
                    }
                    // Any non-popup release ends the rubber band, so the next Alt or Shift drag
                    // starts a new one from the new pressedPoint.
                    view.getRubberBand().stopRubberBand();
                } else {
                    if (selectOnPopupTrigger) {
                        N node = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                        // setSelection clears the selection when no node lies under the cursor.
                        setSelection(node);
                    }
                }

                // Dropping last means a drag without a new press cannot use a stale origin.
                last = null;
            }
        }

        public void mouseMoved(CPCanvas.MouseEvent e) {
            view.getModel().getProbing().setSelected(view.getNode(new java.awt.Point(e.getX(), e.getY())));
        }

        public void mouseDragged(CPCanvas.MouseEvent e) {
            if (view == null || view.getModel() == null) {
                return;
            }

            // Without a preceding press or drag there is no origin for deltas, so only last is
            // updated below.
            if (last != null) {
                switch (mode) {
                    case Selection:
                        if (e.isLeftMouseButton()) {
                            // Alt or Shift turns a left drag into rubber-band selection; without
                            // them the selection follows the node under the cursor.
                            if (e.isAltKeyDown() || e.isShiftKeyDown()) {

                                view.getModel().getProbing().clearSelection();
                                // The band is started once at the press point and then stretched
                                // to the cursor on every drag event.
                                if (!view.getRubberBand().getRubberBand().isActive()) {
                                    view.getRubberBand().startRubberBand(pressedPoint.x, pressedPoint.y);
                                }
                                view.getRubberBand().stretchRubberBand(e.getX(), e.getY());

                                Rectangle2D r = view.getRubberBand().getRubberBandScreen();
                                // The band's screen rectangle is truncated to whole pixels to
                                // query the nodes it covers.
                                Rectangle rect = new Rectangle((int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight());
                                if (rect != null) {
                                    List<N> toSelect = view.getNodes(rect);
                                    // With the modifier, covered nodes are added to the selection;
                                    // otherwise the selection is replaced by them, so shrinking
                                    // the band deselects nodes it no longer covers.
                                    if (multipleSelectionEnabled && e.isMultipleSelectionKey()) {
                                        AbstractTreePlotController.this.addToSelection(toSelect);
                                    } else {
                                        view.getModel().getSelection().setSelectedElements(toSelect);
                                    }
                                    // A rubber-band drag cancels any deferred single-node
                                    // selection from the press.
                                    selectOnRelease = null;
                                }
                            } else {
                                // Plain dragging repeats the press logic for each node the cursor
                                // crosses and also updates probing.
                                N observation = view.getNode(new java.awt.Point(e.getX(), e.getY()));
                                view.getModel().getProbing().setSelected(observation);
                                selectOnRelease = null;
                                boolean isAlreadySelected = view.getModel().getSelection() != null && view.getModel().getSelection().isSelected(observation);
                                if (!isAlreadySelected && !e.isMultipleSelectionKey()) {
                                    view.getModel().getSelection().clearSelection();
                                }

                                // Unlike the press, a modified drag only adds nodes and never
                                // toggles them off.
                                if (multipleSelectionEnabled && e.isMultipleSelectionKey()) {
                                    view.getModel().getSelection().setSelected(observation, true);
                                } else if (isAlreadySelected) {
                                    selectOnRelease = observation;
                                } else {
                                    view.getModel().getSelection().setSelected(observation, true);
                                }
                            }
                        }
                        break;
                    case Zooming:
                        if (e.isMiddleMouseButton()) {
                            // The vertical drag distance in pixels divided by 100 is the zoom
                            // amount, centred on the cursor in world coordinates: with extent 10,
                            // a drag of 20 pixels down gives amount 0.2 and extent 12, and
                            // dragging up shrinks it.
                            AbstractTreePlotController.this.zoom((e.getY() - last.getY()) / 100.0, view.getXCoordinateAxis().screenToWorld(e.getX()), view.getYCoordinateAxis().screenToWorld(e.getY()));

                            // A middle-button drag discards the press point recorded for zooming.
                            zoomOnRelease = null;
                        }
                        break;
                    case Panning:
                        if (e.isLeftMouseButton()) {
                            // X axis/ range
                            double x1 = view.getXCoordinateAxis().screenToWorld(last.getX());
                            // The world distance the cursor moved is subtracted from the window,
                            // so the content follows the cursor.
                            double x2 = view.getXCoordinateAxis().screenToWorld(e.getX());
                            double worldDiffX = x1 - x2;
                            double xMin = view.getXCoordinateAxis().getWorldMin() + worldDiffX;
                            double xMax = view.getXCoordinateAxis().getWorldMax() + worldDiffX;

                            // Y axis/ range
                            MutableBoundedInterval yRangeModel = view.getYRangeModel();
                            // Y uses the range model's start and extent while X uses the axis
                            // world min and max; both windows keep their size when shifted.
                            double y1 = view.getYCoordinateAxis().screenToWorld(last.getY());
                            double y2 = view.getYCoordinateAxis().screenToWorld(e.getY());
                            double worldDiffY = y1 - y2;
                            double yMin = yRangeModel.getStart() + worldDiffY;
                            double yMax = yMin + yRangeModel.getExtent();

                            // Make sure that we don't zoom out of range
                            if (xMin < view.getXRangeModel().getMinimum()) {
                                xMax += view.getXRangeModel().getMinimum() - xMin;
                                xMin = view.getXRangeModel().getMinimum();
                            }
                            if (xMax > view.getXRangeModel().getMaximum()) {
                                xMin -= xMax - view.getXRangeModel().getMaximum();
                                xMax = view.getXRangeModel().getMaximum();
                            }
                            // The final clamp handles a window wider than the whole range, where
                            // shifting at one end pushes it past the other.
                            xMin = Math.max(view.getXRangeModel().getMinimum(), xMin);
                            xMax = Math.min(view.getXRangeModel().getMaximum(), xMax);

                            // Make sure that we don't zoom out of range
                            if (yMin < view.getYRangeModel().getMinimum()) {
                                yMax += view.getYRangeModel().getMinimum() - yMin;
                                yMin = view.getYRangeModel().getMinimum();
                            }
                            if (yMax > view.getYRangeModel().getMaximum()) {
                                yMin -= yMax - view.getYRangeModel().getMaximum();
                                yMax = view.getYRangeModel().getMaximum();
                            }
                            yMin = Math.max(view.getYRangeModel().getMinimum(), yMin);
                            yMax = Math.min(view.getYRangeModel().getMaximum(), yMax);

                            // Degenerate or inverted windows are not passed to the view.
                            if (xMin < xMax && yMin < yMax) {
                                view.zoom(xMin, xMax, yMin, yMax);
                            }
                        }
                        break;
                }
            }

            last = e;
        }

        public void mouseWheelMoved(CPCanvas.MouseWheelEvent e) {
            int amount = e.getWheelRotation();
            // Each wheel notch gives an amount of 0.05, so one positive notch widens the visible
            // extent by 5% and one negative notch narrows it by 5%, around the cursor.
            AbstractTreePlotController.this.zoom(amount / 20.0, view.getXCoordinateAxis().screenToWorld(e.getX()), view.getYCoordinateAxis().screenToWorld(e.getY()));
        }
    }

    /**
     * The key listener.
     */
    private final CPCanvas.KeyListener keyListener = new CPCanvas.KeyListener() {

        // Mode from before the first mode key was pressed; null means no mode key is currently
        // held.
        Mode oldMode;

        public void keyTyped(CPCanvas.KeyEvent event) {
        }

        // Key auto-repeat sends repeated presses, and the null check keeps them from overwriting
        // the saved mode; pressing S then Z leaves Zooming active, and one release restores the
        // original mode.
        public void keyPressed(CPCanvas.KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_S) {
                if (oldMode == null) {  // keep the mode from before the first press, restored on release
                    oldMode = mode;
                }
                mode = Mode.Selection;
            }
            if (event.getKeyCode() == KeyEvent.VK_Z || event.getKeyCode() == KeyEvent.VK_SHIFT) {
                if (oldMode == null) {  // keep the mode from before the first press, restored on release
                    oldMode = mode;
                }
                mode = Mode.Zooming;
            }
            if (event.getKeyCode() == KeyEvent.VK_P || event.getKeyCode() == KeyEvent.VK_SPACE) {
                if (oldMode == null) {  // keep the mode from before the first press, restored on release
                    oldMode = mode;
                }
                mode = Mode.Panning;
            }

            // Arrow and page keys act at once on the view, independently of the mode.
            if (event.getKeyCode() == KeyEvent.VK_DOWN) {
                view.drillDown();
            }
            if (event.getKeyCode() == KeyEvent.VK_UP) {
                view.drillUp();
            }
            if (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                view.zoomIn();
            }
            if (event.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                view.zoomOut();
            }
        }

        // Any key release restores the saved mode, including the release of a key that is not a
        // mode key.
        public void keyReleased(CPCanvas.KeyEvent event) {
            if (oldMode != null) {
                mode = oldMode;
                oldMode = null;
            }
        }
    };


    /**
     * Zooms at the specified center of the specified value. The selection is not changed.
     *
     * @param amount the positive or negative amount of zooming.
     * @param xCenter the X value used as center. Can be the location of the mouse cursor.
     * @param yCenter the Y value used as center. Can be the location of the mouse cursor.
     */
    private void zoom(final double amount, final Double xCenter, final Double yCenter) {
        // Both axes are rescaled independently with the same amount, and a null centre keeps the
        // window's start fixed.
        final MutableBoundedInterval xRangeModel = view.getXRangeModel();
        final MutableBoundedInterval yRangeModel = view.getYRangeModel();

        Range xRange = new Range(amount, xCenter, xRangeModel).invoke();
        double xMin = xRange.getMin();
        double xMax = xRange.getMax();

        Range yRange = new Range(amount, yCenter, yRangeModel).invoke();
        double yMin = yRange.getMin();
        double yMax = yRange.getMax();

        // An amount of -1 gives zero extent, which this check rejects.
        if (xMin < xMax && yMin < yMax) {
            view.zoom(xMin, xMax, yMin, yMax);
        }
    }

    /**
     * Although its fields are named for Y, this helper computes the window for either axis from
     * the interval model it is given.
     */
    private class Range {
        private double amount;
        private Double yCenter;
        private MutableBoundedInterval yRangeModel;
        private double yMin;
        private double yMax;

        public Range(double amount, Double yCenter, MutableBoundedInterval yRangeModel) {
            this.amount = amount;
            this.yCenter = yCenter;
            this.yRangeModel = yRangeModel;
        }

        public double getMin() {
            return yMin;
        }

        public double getMax() {
            return yMax;
        }

        /**
         * Example: start 0, extent 100, centre 25, amount 0.1 give a new extent of 110 and the
         * window -2.5..107.5, keeping the centre a quarter of the way in; with bounds 0..200 it is
         * then shifted to 0..110.
         */
        public Range invoke() {
            // Y axis
            double yRange = yRangeModel.getExtent();
            double newYRange = yRange + yRange * amount;

            // The centre keeps its relative position: the new extent is split in the same ratio as
            // the distances from the centre to the old start and end.
            if (yCenter != null) {
                yMin = yCenter - newYRange * ((yCenter - yRangeModel.getStart()) / yRange);
                yMax = yCenter + newYRange * ((yRangeModel.getStart() + yRangeModel.getExtent() - yCenter) / yRange);
            } else {
                yMin = yRangeModel.getStart();
                yMax = yRangeModel.getStart() + newYRange;
            }
            // Overflow past one bound shifts the window back to keep its size; the clamps below
            // catch a window wider than the bounds.
            if (yMin < yRangeModel.getMinimum()) {
                yMax += yRangeModel.getMinimum() - yMin;
                yMin = yRangeModel.getMinimum();
            }
            if (yMax > yRangeModel.getMaximum()) {
                yMin -= yMax - yRangeModel.getMaximum();
                yMax = yRangeModel.getMaximum();
            }
            yMin = Math.max(yRangeModel.getMinimum(), yMin);
            yMax = Math.min(yRangeModel.getMaximum(), yMax);
            // Returns itself so construction, computation and reading the results can be chained.
            return this;
        }
    }



    //// Selection ////

    /**
     * Decides whether multiple-selection of elements is possible.
     */
    private final boolean multipleSelectionEnabled = true;


    private boolean selectOnPopupTrigger = false;


    /**
     * Returns the view.
     *
     * @return the view.
     */
    public TreePlotView<C,N,Row,Column,Color,Font> getView() {
        return view;
    }


    /**
     * Deselects one node and leaves the rest of the selection unchanged.
     */
    private void removeFromSelection(N observation) {
        view.getModel().getSelection().setSelected(observation, false);
    }

    /**
     * Replaces the selection with the specified observation, or clears it if the observation is null.
     *
     * @param observation the observation to be selected
     */
    private void setSelection(N observation) {
        // A null node clears the selection; otherwise the selection becomes exactly this one node.
        if (observation != null) {
            view.getModel().getSelection().setSelectedElements(new Object[]{observation});
        } else {
            view.getModel().getSelection().clearSelection();
        }
    }


    /**
     * Adds the specified observations to the current selection.
     *
     * @param observation the observation to be added to the selection.
     */
    private void addToSelection(N observation) {
        // The node is added without clearing the existing selection.
        view.getModel().getSelection().setSelected(observation, true);
    }

    private void addToSelection(List<N> newSelection) {
        // Adds the whole list in one call, used when a rubber band is dragged with the
        // multiple-selection key.
        view.getModel().getSelection().setSelected(newSelection, true);
    }

    /**
     * Whether zooming is enabled.
     */
    private boolean zoomingEnabled = true;


    private boolean improvedBorderZooming = false;
}
