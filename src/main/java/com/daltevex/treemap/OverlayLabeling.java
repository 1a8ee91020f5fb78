/*
 * Draws a parent node's header label over the node's own area, only on the last pass. The label
 * uses the field's header font scaled by the view zoom and the header foreground. Its background
 * is a brightened effect colour. For Arc2D shapes, the label is centred on the arc centroid and
 * narrowed to the segment's chord. Other shapes get the label laid over the screen bounds of the
 * nested shape. getTopHeaderSpacing applies the same zoomed font size as the space above a child
 * that touches the top of a top-aligned parent header.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.TGraphics;

import javax.swing.SwingConstants;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

public class OverlayLabeling<N, Row, Column> extends AbstractLabeling<N, Row, Column, java.awt.Color, java.awt.Font> {

    public void paintParent(TGraphics<java.awt.Color, java.awt.Font> g2, Rectangle bounds, N node, TreeMapView view, int pass, int passes) {
        // Painting only on the final pass puts labels on top of everything drawn in earlier
        // passes.
        if (pass == passes - 1) {
            final TreeMapModel model = view.getModel();

            final TreeMapFieldSettings<java.awt.Color, java.awt.Font> fieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(node));
            CPFont<java.awt.Font> headerFont = fieldSettings.getHeaderFont();
            // The font grows by 15% of the zoom above 1. For example, a 12pt font at zoom 3
            // becomes 12 × (1 + 2 × 0.15) = 15.6pt, and at zoom 1 it stays 12pt.
            final double fontSize = headerFont.getSize2D() * (1 + (view.getZoomFactor() - 1) * 0.15F);
            EnhancedLabel<java.awt.Color, java.awt.Font> label = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(model, node, new Dimension(bounds.width, bounds.height));
            CPColor<java.awt.Color> headerForeground = fieldSettings.getHeaderForeground();
            CPColor<java.awt.Color> headerEffectColor = fieldSettings.getHeaderEffectColor();

            // Scale the header font with the zoom factor
            if (fontSize != headerFont.getSize2D()) {
                headerFont = headerFont.deriveFontSize(fontSize);
            }
            label.setFont(headerFont);
            label.setForeground(headerForeground);
            // A missing effect colour leaves the label without a background colour.
            label.setBackground(headerEffectColor == null ? null : headerEffectColor.brighter());

            {
                final Shape shape = model.getShape(node);
                final Point2D position;

                // Only arc shapes get a computed centre; every other shape falls through to the
                // nested-shape branch below.
                if (shape instanceof Arc2D) {
                    position = getCentroid(shape);
                } else {
                    position = null;
                }

                final Rectangle r;
                if (position != null) {
                    // This is the label's preferred size after fitting it to the node's screen
                    // bounds.
                    final Dimension size = g2.sizeLabel(label, bounds.width, bounds.height).getPreferredSize();
                    int w = size.width;

                    if (shape instanceof Arc2D) {
                        final Arc2D arc2D = (Arc2D) shape;
                        // Make sure the label fits in the ring segment
                        final Point2D startPoint = arc2D.getStartPoint();
                        final Point2D endPoint = arc2D.getEndPoint();
                        final Point2D s = new Point2D.Double(view.worldToScreenX(startPoint.getX()), view.worldToScreenY(startPoint.getY()));
                        final Point2D e = new Point2D.Double(view.worldToScreenX(endPoint.getX()), view.worldToScreenY(endPoint.getY()));
                        // The width is capped at the screen distance between the arc's start and
                        // end points. For example, a 120-pixel preferred width over an 80-pixel
                        // chord gives 80.
                        w = (int) Math.min(s.distance(e), w);
                    }
                    int h = size.height;

                    // Subtracting half the width and height centres the label on the centroid,
                    // using integer division.
                    final int x = view.worldToScreenX(position.getX()) - w / 2;
                    final int y = view.worldToScreenY(position.getY()) - h / 2;
                    // Intersecting with bounds keeps the label inside the node's screen rectangle,
                    // trimming it at the edges.
                    r = new Rectangle(x, y, w, h).intersection(bounds);
                } else {
                    final Shape rectangle = model.getNestedShape(node);
                    // The nested shape's world bounds are converted to screen pixels, so the label
                    // covers the node's inner area.
                    r = view.worldToScreen(rectangle.getBounds2D());
                }

                g2.paintLabel(label, r.x, r.y, r.width, r.height);
            }

        }
    }

    @Override
    public double getTopHeaderSpacing(N parent, N node, TreeMapView view, TreeMapModel model) {
        // Children of the root never get header spacing.
        if (!model.isRoot(parent)) {
            final TreeMapFieldSettings<java.awt.Color, java.awt.Font> parentFieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(parent));
            Integer headerVerticalAlignment = parentFieldSettings.getHeaderVerticalAlignment();
            // Space is reserved only when the parent header is top-aligned and the child's top
            // edge equals the top of the parent's nested shape, so the child sits directly under
            // the header.
            if (headerVerticalAlignment == SwingConstants.TOP && model.getNestedShape(parent).getBounds2D().getY() == model.getBounds(node).getY()) {
                CPFont<java.awt.Font> headerFont = parentFieldSettings.getHeaderFont();
                // This uses the same zoom scaling as paintParent, so the reserved height matches
                // the size of the drawn header font.
                double headerZoomedSize = headerFont.getSize2D() * (1 + (view.getZoomFactor() - 1) * 0.15F);
                if (headerFont.getSize2D() != headerZoomedSize) {
                    headerFont = headerFont.deriveFontSize(headerZoomedSize);
                }
                return headerFont.getSize2D();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "Overlay";
    }
}
