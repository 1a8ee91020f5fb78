/*
 * Shows a tooltip popup for one tree-map node: it measures the tooltip with the renderer, places
 * it beside a point and paints a rounded background, border and text. The current node is the
 * state every method reads. showNode sets the node, works out location and size, and shows the
 * popup only when both are known; a null node hides it. The popup is created lazily on first use
 * and reused after that.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * An abstract base class for {@link TreeMapToolTip}.
 *
 */
public abstract class AbstractTreeMapToolTip<N, Row, Column, Component, Color, Font>
        implements TreeMapToolTip<N, Row, Column, Color, Font> {

    protected TreeMapView<Component, N, Row, Column, Color, Font> view;

    protected N node;

    protected TreeMapPopup popup;

    protected static final int topShift = 7;

    protected static final int leftShift = 20;

    /**
     * Width passed to the renderer for every measure and paint call, so layout and painting agree.
     */
    private int preferredWidth = 230;

    private ToolTipTreeMapRenderer renderer = new ToolTipTreeMapRenderer();

    public AbstractTreeMapToolTip(final TreeMapView<Component, N, Row, Column, Color, Font> view) {
        super();
        this.view = view;
    }

    public ToolTipTreeMapRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(final ToolTipTreeMapRenderer renderer) {
        this.renderer = renderer;
    }

    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }

    public Dimension getPreferredSize() {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        if (model == null || node == null) {
            return null;
        }
        // Called without a graphics context; the returned bounds serve only as the content size.
        final Rectangle bounds = getRenderer().drawToolTip(null, view, model, node, getPreferredWidth(), leftShift, topShift);
        if (bounds != null) {
            final Insets insets = getInsets();
            // One extra pixel plus the 2-pixel insets on each side: bounds of 200x50 give a 205x55
            // tooltip.
            return new Dimension(bounds.width + 1 + insets.left + insets.right, bounds.height + 1 + insets.top + insets.bottom);
        } else {
            return null;
        }
    }

    protected CPColor<Color> getBorderColor() {
        CPColor<Color> probingColor = view.getModel().getSettings().getProbingColor();
        if (probingColor != null) {
            // The border is the probing colour at half opacity; with no probing colour there is no
            // border.
            return probingColor.alpha(.5f);
        } else {
            return null;
        }
    }

    public void paintBackground(TGraphics<Color, Font> g) {
        CPColor<Color> background = (CPColor<Color>) view.getModel().getSettings().getTooltipBackground();
        if (background != null) {
            final Insets insets = getInsets();
            final int x = insets.left;
            final int y = insets.top;
            final int width = getWidth() - insets.left - insets.right;
            final int height = getHeight() - insets.top - insets.bottom;
            g.setFill(background);
            g.fillRoundRect(x, y, width, height, 10, 10);
            CPColor<Color> borderColor = getBorderColor();
            if (borderColor != null) {
                g.setStroke(borderColor);
                // The border is as thick as the left inset, 2 pixels.
                float borderThickness = insets.left;
                g.setLineWidth(borderThickness);
                // The rectangle is offset by half the line width and shrunk by the full width, so
                // the line's outer edge stays inside the component. With width 2 it runs from
                // (1,1) with size width-2 by height-2.
                g.strokeRoundRect(borderThickness / 2, borderThickness / 2, getWidth() - borderThickness, getHeight() - borderThickness, 10, 10);
            }
        }
    }

    public void paintText(TGraphics<Color, Font> g) {
        final Insets insets = getInsets();
        final int x = insets.left;
        final int y = insets.top;
        final int width = getWidth() - insets.left - insets.right;
        final int height = getHeight() - insets.top - insets.bottom;
        // The translate, clip and antialias hint apply only to the renderer call and are undone by
        // restore.
        g.save();
        g.translate(x, y);
        g.clip(new Rectangle2D.Double(0, 0, width, height));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        getRenderer().paint(g, view, node, getPreferredWidth(), leftShift, topShift, null);
        g.restore();
    }

    protected TreeMapView<Component, N, Row, Column, Color, Font> getView() {
        return view;
    }

    public N getNode() {
        return node;
    }

    public synchronized void setNode(final N node) {
        // Nodes are compared by identity; setting the same node again does nothing.
        if (this.node != node) {
            this.node = node;
            if (this.node == null) {
                hidePopup();
            }
        }
    }

    @Override
    public int getPreferredWidth() {
        return preferredWidth;
    }

    @Override
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public Point getPopupLocation() {
        if (popup != null) {
            return popup.getLocation();
        }
        return null;
    }

    public TreeMapPopup getPopup() {
        if (popup == null) {
            // Created once and cached; subclasses can override createPopup to supply another
            // popup.
            popup = createPopup();
        }
        return popup;
    }

    protected TreeMapPopup createPopup() {
        final DefaultTreeMapPopup popup = new DefaultTreeMapPopup(view);
        return popup;
    }

    public synchronized void showNode(final N node) {
        // Re-showing the current node does nothing. For a new node, the popup is shown only when
        // both location and size resolve.
        if (this.node != node) {
            setNode(node);
            final Point tooltipPosition = getPreferredLocation();
            final Dimension tooltipDimension = getPreferredSize();
            if (tooltipPosition != null && tooltipDimension != null) {
                final TreeMapPopup popup = getPopup();
                if (popup != null) {
                    showPopup(tooltipPosition.x, tooltipPosition.y);
                }
            }
            if (node == null) {
                hidePopup();
            }
            // Uses the cached field, so nothing is repainted if no popup was ever created.
            if (popup != null) {
                popup.repaint();
            }
        }
    }

    public Point getPreferredLocation(Point p) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // The tooltip can only be placed while a model and a node are present. The current root
        // must also have a rendered shape.
        if (model == null || node == null) {
            return null;
        }
        final Shape shape = view.getRenderedShape(model.getCurrentRoot());
        if (p == null) {
            Shape nodeShape = view.getRenderedShape(node);
            if(nodeShape == null) {
                return null;
            }
            // Without a given point, anchor the tooltip at the center of the node
            p = new Point((int) nodeShape.getBounds().getCenterX(), (int) nodeShape.getBounds().getCenterY());
        }
        final int mouseX = p.x;
        final int mouseY = p.y;
        if (shape != null) {
            final Dimension size = getPreferredSize();
            if (size != null) {
                final int width = size.width;
                final int height = size.height;
                final Rectangle bounds = new Rectangle(mouseX + leftShift, mouseY + topShift, width, height);

                final Dimension d = view.getSize();

                // Near the right edge the tooltip flips to the left of the point. With view width
                // 800, width 230 and mouseX 600, 600 > 550, so x becomes 600 - 250 = 350.
                if (mouseX > d.width - leftShift - width) {
                    bounds.x = mouseX - (leftShift + width);
                }
                // Near the bottom the tooltip is clamped rather than flipped. With view height
                // 600, height 100 and mouseY 550, y becomes 493.
                if (mouseY > d.height - height - topShift) {
                    bounds.y = d.height - height - topShift;
                }
                return new Point(bounds.x, bounds.y);
            }
        }
        return null;
    }

    protected void showPopup(final int x, final int y) {
        final TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.showPopup(x, y, getView().getNativeComponent());
        }
    }

    protected void hidePopup() {
        final TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.hidePopup();
        }
    }

}
