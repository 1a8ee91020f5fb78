/*
 * Paints tree-map nodes flat, in passes chosen by the pass argument. Pass 0 fills each shape with
 * the model's color, or with the view background when the filter or the search excludes the node.
 * Pass 1, for rectangles that pass both checks, fills the inner rendered rectangle and shades
 * darker bands between it and the full rectangle along the bottom and right edges. paintBorder
 * outlines leaves in pass 0 with per-field thickness and color. The drawBorder flag is shared by
 * pass 1 and paintBorder, and subclasses can switch it off.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Flat rendering
 */
class FlatRendering<C, N, Row, Column, Color, Font> extends AbstractRendering<C, N, Row, Column, Color, Font> {

    /**
     * Read by both pass 1 and paintBorder; FlatNoBorderRendering sets it to false.
     */
    boolean drawBorder = true;

    @Override
    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> viewer, N node, int pass, Rectangle clipRectangle, Shape shape) {
        TreeMapModel<N,Row,Column,Color,Font> treeMap = viewer.getModel();

        CPColor<Color> color;
        // Pass 0 draws the base fill and pass 1 the inset rectangle with its shaded edges; any
        // other pass paints nothing but still returns true.
        switch (pass) {
            case 0:
                if (!treeMap.getFilter().isFiltered(node) && !treeMap.getSearch().isFiltered(node)) {
                    color = treeMap.getColor(node);
                } else {
                    // Filtered-out nodes are painted in the view's background color rather than
                    // being skipped.
                    color = viewer.getBackground();
                }
                // A null color from either source means nothing is drawn in this pass.
                if (color != null) {
                    g.setFill(color);
                    // Text shapes either fill their outline as a shape or are drawn as glyphs;
                    // fillText takes a baseline, so the bounds' bottom edge (maxY) is used as y.
                    if (shape instanceof TextShape) {
                        TextShape<Font> textShape = (TextShape<Font>) shape;
                        if (textShape.isTextOutline() ) {
                            g.fill(shape);
                        } else {
                            g.setFont(textShape.getFont().getNativeFont());
                            Rectangle2D bounds = textShape.getBounds2D();
                            g.fillText(textShape.getText(), (float) bounds.getX(), (float) bounds.getMaxY());
                        }
                    } else {
                        g.fill(shape);
                    }
                }
                break;
            case 1:
                if (!treeMap.getFilter().isFiltered(node) && !treeMap.getSearch().isFiltered(node)) {
                    color = treeMap.getColor(node);

                    if (shape instanceof Rectangle2D) {
                        Rectangle2D r1 = (Rectangle2D) shape;
                        // The rendered shape is cast to Rectangle2D, so for rectangular nodes
                        // getRenderedShape must return one or a ClassCastException is thrown.
                        Rectangle2D r2 = (Rectangle2D) getRenderedShape(viewer, treeMap, node, shape);

                        g.setFill(color);
                        // The inner rectangle r2 is filled first; the polygons drawn after it
                        // cover only the band between r2 and the outer rectangle r1.
                        g.fillRect(r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight());
                        // Shading and outlines are skipped when the clip is one pixel or less in
                        // either dimension.
                        if (clipRectangle.width > 1 && clipRectangle.height > 1) {
                            // Bottom band: a trapezoid from r2's bottom edge down to r1's bottom
                            // edge. With r1=(0,0,10,10) and r2=(2,2,6,6) its points are (2,8),
                            // (0,10), (10,10), (8,8).
                            Polygon polygon1 = new Polygon();
                            polygon1.addPoint((int) r2.getMinX(), (int) r2.getMaxY());
                            polygon1.addPoint((int) r1.getX(), (int) r1.getMaxY());
                            polygon1.addPoint((int) r1.getMaxX(), (int) r1.getMaxY());
                            polygon1.addPoint((int) r2.getMaxX(), (int) r2.getMaxY());

                            // Right band from r2's right edge to r1's right edge; with the same
                            // rectangles its points are (8,8), (10,10), (10,0), (8,2).
                            Polygon polygon2 = new Polygon();
                            polygon2.addPoint((int) r2.getMaxX(), (int) r2.getMaxY());
                            polygon2.addPoint((int) r1.getMaxX(), (int) r1.getMaxY());
                            polygon2.addPoint((int) r1.getMaxX(), (int) r1.getMinY());
                            polygon2.addPoint((int) r2.getMaxX(), (int) r2.getMinY());

                            // Both bands use the darker shade of the node color.
                            if (color != null) {
                                g.setFill(color.darker());
                                g.fill(polygon1);
                                g.setFill(color.darker());
                                g.fill(polygon2);
                            }
                            // Outlines the inner rectangle and draws three diagonal lines joining
                            // its corners to the outer rectangle's bottom-left, bottom-right and
                            // top-right corners.
                            if (drawBorder) {
                                g.setStroke(g.getColorFactory().getDarkGray());
                                g.strokeRect(r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight());
                                g.strokeLine((int) r2.getMinX(), (int) r2.getMaxY(), (int) r1.getX(), (int) r1.getMaxY());
                                g.strokeLine((int) r2.getMaxX(), (int) r2.getMaxY(), (int) r1.getMaxX(), (int) r1.getMaxY());
                                g.strokeLine((int) r2.getMaxX(), (int) r2.getMinY(), (int) r1.getMaxX(), (int) r1.getMinY());
                            }
                        }
                    }
                }

                break;
        }

        // Always reports the node as completely painted.
        return true;
    }

    @Override
    public void paintBorder(TGraphics<Color, Font> g2, TreeMapView<C, N, Row, Column, Color, Font> viewer, N node, int pass, Rectangle clipRectangle, Shape shape) {
        if (!drawBorder) {
            return;
        }
        // Only leaves that pass both the filter and the search get outlined, only in pass 0, and
        // only on clips larger than one pixel.
        if (pass == 0 && clipRectangle.width > 1 && clipRectangle.height > 1) {
            TreeMapModel<N,Row,Column,Color,Font> treeMap = viewer.getModel();
            if (treeMap.hasNoChildren(node) && !treeMap.getFilter().isFiltered(node) && !treeMap.getSearch().isFiltered(node)) {
                // Thickness and color come from the settings of the node's group-by field; a
                // thickness of zero or less means no outline, and text shapes never get one.
                float thickness = (float) treeMap.getSettings().getFieldSettings(treeMap.getGroupByField(node)).getBorderThickness();
                if (thickness > 0 && !(shape instanceof TextShape)) {
                    // save/restore keeps this line width and stroke color from carrying over to
                    // later drawing.
                    g2.save();
                    g2.setLineWidth(thickness);
                    g2.setStroke(treeMap.getSettings().getFieldSettings(treeMap.getGroupByField(node)).getBorderColor());
                    g2.stroke(shape);
                    g2.restore();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Flat";
    }

}
