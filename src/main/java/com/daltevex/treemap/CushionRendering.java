/*
 * Paints treemap nodes in two passes, either as a shaded cushion image or as a flat colour fill.
 * Pass 0 paints the node face: nodes hidden by the filter or search get the view background, text
 * shapes are filled as outlines or drawn as text, and other shapes use the model's cushion image
 * when they are large enough, otherwise a colour. Pass 1 repaints unfiltered rectangular nodes
 * inside their rendered shape and adds darker bottom and right strips for a raised look.
 * paintCushion does the image scaling for both passes, and paintBorder draws nothing.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class CushionRendering<C, N, Row, Column, Color, Font> extends AbstractRendering<C, N, Row, Column, Color, Font> {

    private final boolean drawBorder = false;

    @Override
    public boolean paintNode(TGraphics<Color,Font> g, TreeMapView<C,N,Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape) {
        // Starts true and is changed only by the image draw in pass 0, so the caller learns
        // whether that draw finished.
        boolean completed = true;

        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();

        switch (pass) {

            case 0:

                // Nodes excluded by the filter or the search are blanked with the view background
                // instead of their own colour; with a null background the area is left untouched.
                if (model.getFilter().isFiltered(node) || model.getSearch().isFiltered(node)) {
                    CPColor<Color> backgroundColor = view.getBackground();
                    if (backgroundColor != null) {
                        g.setFill(backgroundColor);
                        g.fill(shape);
                    }

                } else if (shape instanceof TextShape) {
                    final TextShape<Font> textShape = (TextShape<Font>) shape;

                    // Paint -- label as it is rendered
                    final CPColor<Color> cushionColor = model.getCushionColor(node);
                    // The cushion colour takes precedence over the plain node colour; if both are
                    // null nothing is painted for this node.
                    CPColor<Color> color = cushionColor != null ? cushionColor : model.getColor(node);
                    if (color != null) {
                        g.setFill(color);

                        // Outline text is filled as geometry, while plain text is drawn as a
                        // string whose baseline sits on the shape's bottom edge (getMaxY) and
                        // whose left side sits at its X.
                        if (textShape.isTextOutline()) {
                            g.fill(shape);
                        } else {
                            g.setFont(textShape.getFont().getNativeFont());
                            final Rectangle2D bounds2D = textShape.getBounds2D();

                            g.fillText(textShape.getText(), (float) bounds2D.getX(), (float) bounds2D.getMaxY());
                        }
                    }
                } else {
                    // The cushion image is used only for shapes big enough to show it: rectangles
                    // need both sides above 4 px, other shapes above 6 px, so a 5x5 rectangle gets
                    // a cushion while a 5x5 polygon gets a flat fill. The && binds tighter than
                    // ||.
                    boolean paintCushion = shape instanceof Rectangle2D && bounds.width > 4 && bounds.height > 4 || !(shape instanceof Rectangle2D) && (bounds.width > 6 && bounds.height > 6);

                    // Paint node
                    CPImage image = paintCushion ? view.getModel().getCushionImage(node) : null;
                    // A null image, because the node is too small or the model supplies none,
                    // falls back to a flat colour fill.
                    if (image != null) {
                        completed = paintCushion(g, view, image, bounds, shape);

                    } else {
                        final CPColor<Color> cushionColor = model.getCushionColor(node);
                        CPColor<Color> color = cushionColor != null ? cushionColor : model.getColor(node);
                        if (color != null) {
                            g.setFill(color);
                            g.fill(shape);
                        }
                    }
                }

                break;

            case 1:
                // Paint node with darker bottom and right edges
                if (shape instanceof Rectangle2D && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                    final Rectangle2D bottom = (Rectangle2D) shape;
                    // bottom is the full node rectangle and top is the rendered rectangle; the two
                    // polygons fill the gap between them. If shape is (0,0,100,50) and top is
                    // (0,0,96,46), down covers y 46 to 50 across the width and right covers x 96
                    // to 100.
                    final Rectangle2D top = (Rectangle2D) getRenderedShape(view, model, node, shape);

                    final Polygon down = new Polygon();
                    down.addPoint((int) top.getMinX(), (int) top.getMaxY());
                    down.addPoint((int) bottom.getX(), (int) bottom.getMaxY());
                    down.addPoint((int) bottom.getMaxX(), (int) bottom.getMaxY());
                    down.addPoint((int) top.getMaxX(), (int) top.getMaxY());

                    final Polygon right = new Polygon();
                    right.addPoint((int) top.getMaxX(), (int) top.getMaxY());
                    right.addPoint((int) bottom.getMaxX(), (int) bottom.getMaxY());
                    right.addPoint((int) bottom.getMaxX(), (int) bottom.getMinY());
                    right.addPoint((int) top.getMaxX(), (int) top.getMinY());


                    CPImage image;
                    // The shape is known to be a rectangle here, so only the 4 px threshold
                    // applies.
                    boolean paintCushion = bounds.width > 4 && bounds.height > 4;
                    if (paintCushion) {
                        image = view.getModel().getCushionImage(node);
                    } else {
                        image = null;
                    }
                    if (image != null) {
                        // The image is scaled into the rendered rectangle's bounds, not the full
                        // node, leaving the edge strips for the shading below.
                        paintCushion(g, view, image, top.getBounds(), top);

                    } else {
                        CPColor<Color> cushionColor = model.getCushionColor(node);
                        g.setFill(cushionColor != null ? cushionColor : model.getColor(node));
                        g.fill(shape);
                    }

                    // The edge colours come from the plain node colour, not the cushion colour;
                    // the right strip is two steps darker and the bottom strip one step darker.
                    CPColor<Color> color = model.getColor(node);
                    if (color != null) {
                        g.setFill(color.darker());
                        g.fill(down);

                        g.setFill(color.darker().darker());
                        g.fill(right);
                    }
                }

                break;
        }

        return completed;
    }

    /**
     * Draws the image scaled into bounds and returns what the graphics draw call reports as
     * completion.
     */
    private boolean paintCushion(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view,
                                 CPImage image, Rectangle bounds, Shape shape) {
        boolean completed = true;

        // Rectangles are drawn directly; any other shape goes through drawClippedImage, which
        // receives the shape for clipping.
        if (shape instanceof Rectangle2D) {
            // When the bounds fit inside the image the draw shrinks or keeps its size with the
            // current hint; a bigger target in either dimension switches to bilinear interpolation
            // to smooth the enlargement.
            if (bounds.width <= image.getWidth() && bounds.height <= image.getHeight()) {
                completed = g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height);
            } else {
                Object renderingHint = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                completed = g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height);
                // The previous hint is restored only if one was set; when it was null, bilinear
                // stays in effect afterwards.
                if (renderingHint != null) {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, renderingHint);
                }
            }

        } else {
            // The extent is clamped to the view size, so a 1200 px wide node in an 800 px wide
            // view passes 800.
            int width = Math.min(bounds.width, view.getSize().width);
            int height = Math.min(bounds.height, view.getSize().height);

            if (bounds.width <= image.getWidth() && bounds.height <= image.getHeight()) {
                completed = g.drawClippedImage(image, bounds.x, bounds.y, bounds.width, bounds.height,
                        width, height, bounds, shape);

            } else {
                Object renderingHint = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

                completed = g.drawClippedImage(image, bounds.x, bounds.y, bounds.width, bounds.height,
                        width, height, bounds, shape);

                if (renderingHint != null) {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, renderingHint);
                }
            }
        }

        return completed;
    }


    /**
     * Draws nothing for any pass or node.
     */
    @Override
    public void paintBorder(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape) {

    }

    @Override
    public String toString() {
        return "Cushion";
    }
}
