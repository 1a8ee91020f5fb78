/*
 * Base tree plot tooltip that sizes, places, paints and shows a popup for one node of a
 * TreePlotView. The current node drives everything: showNode stores it and then looks up a
 * location and a size. The size, also used by getPreferredLocation(Point), is measured through the
 * ToolTipTreePlotRenderer with the same preferred width and shift offsets that paintText later
 * paints with. Background and content are painted in two passes inside 2-pixel insets, using
 * colors from the view model's settings. The popup is created lazily through an overridable
 * factory, and both methods that change the node are synchronized on the tooltip.
 */
package com.daltevex.treeplot;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.TreeMapPopup;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/************************************************************************
 * Abstract treemap comp that creates a tree plot tooltip.
 */
public abstract class AbstractTreePlotToolTip<N, Row, Column, Component, Color, Font> implements TreeMapToolTip<N, Row, Column, Color, Font> {

    /** View */
    protected TreePlotView<Component, N, Row, Column, Color, Font> view;

    /** Node under the mouse */
    protected N node;

    /** Popup showing the tooltip. */
    protected TreeMapPopup popup;

    /**
     * Vertical offset from the anchor point to the tooltip's top edge; it is also handed to the
     * renderer on every measure and paint call.
     */
    protected final static int topShift = 7;
    /**
     * Horizontal offset from the anchor point to the tooltip's left edge, counted twice when the
     * tooltip flips to the left of the point; it is also passed to the renderer.
     */
    protected final static int leftShift = 30;

    /**
     * Width the renderer is asked to lay content out in, for both measuring and painting.
     */
    private int preferredWidth = 230;

    /**
     * Both getPreferredSize and paintText read this, so replacing it through setRenderer changes
     * both measuring and painting.
     */
    private ToolTipTreePlotRenderer renderer = new ToolTipTreePlotRenderer();


    public AbstractTreePlotToolTip(TreePlotView<Component, N, Row, Column, Color, Font> view) {
        this.view = view;
    }

    public ToolTipTreePlotRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ToolTipTreePlotRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Returns a fresh 2-pixel inset on every side on each call; the left inset also sets the
     * border stroke width in paintBackground.
     */
    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }

    /**
     * Returns null when there is no model or node, or when the renderer returns no bounds.
     * Otherwise the renderer's bounds (asked for with a null graphics here) are grown by one pixel
     * plus the insets: bounds of 200 by 80 with 2-pixel insets give 205 by 85.
     */
    public Dimension getPreferredSize() {
        TreePlotModel<N, Row, Column, Color, Font> model = view.getModel();

        if (model == null ||  node == null) {
            return null;
        }

        Rectangle bounds = getRenderer().drawToolTip(null, view, model, node, getPreferredWidth(), leftShift, topShift);

        if (bounds != null) {
            Insets insets = getInsets();
            return new Dimension(bounds.width + 1 + insets.left + insets.right, bounds.height + 1 + insets.top + insets.bottom);
        } else {
            return null;
        }
    }

    /**
     * Returns a half-transparent version of the settings' probing color, or null when none is set,
     * in which case paintBackground draws no border.
     */
    protected CPColor<Color> getBorderColor() {
        CPColor<Color> probingColor = view.getModel().getSettings().getProbingColor();
        if (probingColor != null) {
            return probingColor.alpha(0.5f);
        }
        return null;
    }


    /**
     * Paints nothing, border included, when the settings give no tooltip background. The fill
     * covers the area inside the insets with 10-pixel corner arcs.
     */
    public void paintBackground(TGraphics<Color, Font> g) {
        CPColor<Color> background = view.getModel().getSettings().getTooltipBackground();
        if (background != null) {
            Insets insets = getInsets();
            int x = insets.left;
            int y = insets.top;
            int width = getWidth() - insets.left - insets.right;
            int height = getHeight() - insets.top - insets.bottom;

            //noinspection ConstantConditions
            g.setFill(background);

            g.fillRoundRect(x, y, width, height, 10, 10);

            CPColor<Color> borderColor = getBorderColor();
            if (borderColor != null) {
                g.setStroke(borderColor);
                // The stroke is as thick as the left inset, and its path is inset by half that
                // thickness. With 2-pixel insets the path runs at x=1, so a stroke centered on it
                // covers the outer 2 pixels up to where the fill begins.
                float borderThickness = insets.left;
                g.setLineWidth(borderThickness);
                g.strokeRoundRect(borderThickness / 2, borderThickness / 2, getWidth() - borderThickness, getHeight() - borderThickness, 10, 10);
            }

        }
    }

    /**
     * Paints the node's content in coordinates relative to the inset area, clipped to that area so
     * it cannot draw over the border.
     */
    public void paintText(TGraphics<Color, Font> g) {
        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;

        // The save and restore calls bracket the translate, clip and antialiasing hint, so those
        // settings do not carry over into later painting with the same graphics.
        g.save();
        g.translate(x, y);
        g.clip(new Rectangle2D.Double(0, 0, width, height));

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Uses the same width and shifts as getPreferredSize so the painted content matches the
        // measured size.
        getRenderer().paint(g, view, node, getPreferredWidth(), leftShift, topShift, null);

        g.restore();
    }

    protected TreePlotView<Component, N, Row, Column, Color, Font> getView() {
        return view;
    }

    public N getNode() {
        return node;
    }

    /**
     * Compares nodes by identity, so an equal but distinct node still counts as a change. Clearing
     * the node hides the popup, but setting a new node does not show it; showing is left to
     * showNode.
     */
    public synchronized void setNode(N node) {
        if (this.node != node) {
            this.node = node;

            if (this.node == null) {
                hidePopup();
            }
        }
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
    }

    /**
     * Null until the popup exists, otherwise whatever location the popup reports. Unlike
     * hidePopup, this never creates the popup.
     */
    public Point getPopupLocation() {
        if (popup != null) {
            return popup.getLocation();
        } else {
            return null;
        }
    }

    /************************************************************************
     * Returns the popup, creating it on first use.
     */
    public TreeMapPopup getPopup() {
        if (popup == null) {
            popup = createPopup();
        }

        return popup;
    }

    /**
     * Factory behind the lazy creation in getPopup; a subclass can override it to supply a
     * different popup.
     */
    protected TreeMapPopup createPopup() {
        DefaultTreePlotPopup popup = new DefaultTreePlotPopup(view);

        return popup;
    }

    /**
     * Does nothing if the node is unchanged by identity. The node is stored first because the size
     * and location lookups read it.
     */
    public synchronized void showNode(N node) {
        if (this.node != node) {
            setNode(node);

            Point tooltipPosition = getPreferredLocation();
            Dimension tooltipDimension = getPreferredSize();

            // The popup is shown only when both a location and a size are known.
            if (tooltipPosition != null && tooltipDimension != null) {
                TreeMapPopup popup = getPopup();
                if (popup != null) {
                    showPopup(tooltipPosition.x, tooltipPosition.y);
                }
            }

            if (node == null) {
                hidePopup();
            }

            // Repaints through the field, which is set once any popup has been created here or
            // earlier.
            if (popup != null) {
                popup.repaint();
            }
        }
    }

    /**
     * Places the tooltip near p, or near the center of the node's rendered shape when p is null.
     * Returns null when there is no model, node, shape or size.
     */
    public Point getPreferredLocation(Point p) {
        TreePlotModel<N, Row, Column, Color, Font> model = view.getModel();

        if (model == null || node == null) {
            return null;
        }

        Shape shape = null;

        if (p == null) {
            // Use center of the rendered shape
            shape = view.getRenderedShape(node);

            if (shape == null) {
                return null;
            }

            p = new Point((int) shape.getBounds().getCenterX(), (int) shape.getBounds().getCenterY());
        }

        int mouseX = p.x;
        int mouseY = p.y;

        if (p != null) {
            Dimension size = getPreferredSize();

            if (size != null) {
                int width = size.width;
                int height = size.height;

                // By default the tooltip sits below and to the right of the point, offset by the
                // shift values.
                Rectangle bounds = new Rectangle(mouseX + leftShift, mouseY + topShift, width, height);

                Dimension d = view.getSize();

                // If the tooltip would pass the view's right edge, it flips left and ends
                // 2*leftShift before the point. With a view 800 wide, tooltip width 205 and mouseX
                // 600, 600 > 565, so x becomes 600 - 265 = 335 and the right edge lands at 540.
                if (mouseX > d.width - leftShift - width) {
                    bounds.x = mouseX - (2 * leftShift + width);
                }

                // Near the bottom, the tooltip is pinned so its lower edge sits topShift above the
                // view's bottom. With view height 600, tooltip height 85 and mouseY 550, 550 >
                // 508, so y becomes 508.
                if (mouseY > d.height - height - topShift) {
                    bounds.y = d.height - height - topShift;
                }
                return new Point(bounds.x, bounds.y);
            }

        }

        return  null;
    }

    /**
     * Passes the view's native component to the popup as its owner.
     */
    protected void showPopup(int x, int y) {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.showPopup(x, y, getView().getNativeComponent());
        }
    }

    /**
     * Goes through getPopup, so hiding before anything has been shown creates the popup first.
     */
    protected void hidePopup() {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.hidePopup();
        }
    }

}
