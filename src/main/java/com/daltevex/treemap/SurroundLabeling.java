/*
 * Computes header space for parent nodes and paints their header labels. subtract removes a header
 * strip from a rectangular node's area before its children are laid out. computePreferredHeight
 * measures the header label through the Headless sizer, and computeHeight caps that height at a
 * fifth of the rectangle. paintParent repeats the same measurement, scales the header font by the
 * ratio of the capped height to the preferred height and by the view zoom, and then paints the
 * label. For arcs the label sits at the centroid, and for rectangles it runs along the top.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.Headless;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import jsinterop.annotations.JsType;

/**
 * Surround Labeling Mode
 */
@JsType
public class SurroundLabeling<N, Row, Column, Color, Font> extends AbstractLabeling<N, Row, Column, Color, Font> {
    /**
     * Sizer used to measure header labels when no graphics context is available. It must be set
     * through setHeadless before computePreferredHeight runs.
     */
    private Headless headless;

    public void setHeadless(Headless headless) {
        this.headless = headless;
    }

    /**
     * Bounds for the border thickness. With both set to 0, computeThickness yields 0 for any
     * finite area.
     */
    private final double _minThickness = 0;
    private final double _maxThickness = 0;

    /**
     * Leaves room for one line of the default header font plus 2 units, or none when no header
     * font is set.
     */
    public double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        final CPFont<Font> font = model.getSettings().getDefaultFieldSettings().getHeaderFont();

        return font != null ? font.getSize2D() + 2 : 0;
    }

    public double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 3;
    }

    @Override
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node) {
        // The root and any node whose model shape is not a rectangle keep their shape unchanged.
        if (!model.isRoot(node)) {
            if (model.getShape(node) instanceof Rectangle2D) {

                // The type check is made on the model's shape, but the shape argument is what gets
                // cast, so it must also be a Rectangle2D.
                Rectangle2D rectangle = (Rectangle2D) shape;

                // Compute height
                double preferredHeight = computePreferredHeight(model, rectangle, node);
                // For example, a 100x60 rectangle with a preferred header height of 20 gets
                // min(12, 20) = 12.
                double desiredHeight = computeHeight(preferredHeight, rectangle);

                // Compute thickness
                double thickness = computeThickness(model, rectangle, node);

                // Subtract
                double width = rectangle.getWidth() - 2 * thickness;
                // The header strip is removed from the top, and the border thickness from the
                // left, right and bottom. With a thickness of 0, the 100x60 example becomes (x,
                // y+12, 100, 48).
                double height = rectangle.getHeight() - (thickness + desiredHeight);
                // If too little space remains, the whole rectangle is kept for the children rather
                // than an empty or negative area.
                if (width > 0 && height > 0) {
                    return new Rectangle2D.Double(rectangle.getX() + thickness, rectangle.getY() + desiredHeight, width, height);
                } else {
                    return rectangle;
                }
            }
        }

        return shape;
    }

    private double computeHeight(double preferredHeight, Rectangle2D rectangle) {
        // The header never takes more than a fifth of the node's height, however large the font.
        return Math.min(rectangle.getHeight() / 5, preferredHeight);
    }

    /**
     * Returns 0 when the node's field has no header font, the node has no label name, or the
     * rectangle is null or at most 3 units high. Otherwise it builds a fresh header renderer with
     * that font and returns the height the Headless sizer reports for the full rectangle size.
     */
    protected double computePreferredHeight(TreeMapModel<N, Row, Column, Color, Font> model, Rectangle2D rectangle, N node) {
        double height = 0.0;

        final CPFont<Font> headerFont = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderFont();
        if (headerFont != null && model.getLabelName(node) != null) {
            try {
                // Written as a negation so that a NaN height also returns 0.
                if ((rectangle == null) || !(rectangle.getHeight() > 3))
                    return height;

                DefaultTreeMapHeaderRenderer<N, Row, Column, Color, Font> headerRenderer = new DefaultTreeMapHeaderRenderer<N, Row, Column, Color, Font>();
                headerRenderer.setFont(headerFont);
                EnhancedLabel<Color, Font> elabel = headerRenderer.getTreeMapHeaderRendererComponent(model, node, new Dimension((int) rectangle.getWidth(), (int) rectangle.getHeight()));
                assert headless != null;
                final PreferredSize pf = headless.sizeLabel(elabel, null, (int) rectangle.getWidth(), (int) rectangle.getHeight());


                height = pf.getPreferredHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return height;
        }

        return 0;
    }

    /**
     * Ratio between the capped and the preferred header height. It is at most 1 for non-negative
     * heights. When the preferred height is 0 the capped height is 0 too, the result is NaN, and
     * the font-size check in paintParent then skips painting.
     */
    private double computeMagnificationFactor(double height, double preferredHeight) {
        double magnificationFactor;
        magnificationFactor = height / preferredHeight;
        return magnificationFactor;
    }

    private double computeThickness(TreeMapModel<N, Row, Column, Color, Font> model, Rectangle2D rectangle, N node) {
        // The thickness grows with the area, at 0.0005 per square unit, before it is clamped.
        double thickness = (rectangle.getWidth() * rectangle.getHeight()) * 0.00050;
        return Math.max(_minThickness, Math.min(_maxThickness, thickness));
    }

    @Override
    public void paintParent(final TGraphics<Color, Font> g2, final Rectangle bounds, final N node, final TreeMapView view, int pass, int passes) {
        // Headers are painted only in the first pass. Later passes do nothing here.
        if (pass == 0) {
            final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
            final TreeMapField treeMapField = model.getGroupByField(node);
            final TreeMapFieldSettings<Color, Font> fieldSettings = model.getSettings().getFieldSettings(treeMapField);
            final CPFont<Font> headerFont = fieldSettings.getHeaderFont();

            if (headerFont != null && model.getLabelName(node) != null) {
                final Shape shape = model.getShape(node);
                final Rectangle2D rectangle = shape.getBounds2D();
                final Point2D position;

                // Only Arc2D shapes get an anchor point: their label is centred on the centroid.
                // All other shapes place the label at the top of their bounds.
                if (shape instanceof Arc2D)
                    position = getCentroid(shape);
                else
                    position = null;

                // Compute height
                double preferedHeight = computePreferredHeight(model, rectangle, node);
                double height = computeHeight(preferedHeight, rectangle);

                if (rectangle != null || (position != null && height > 0)) {
                    final Rectangle2D screenRectangle = view.worldToScreenPrecise(rectangle);

                    // The font is scaled by the view zoom and by how much of its preferred height
                    // the header was given. For example, a 12-point font at zoom 2 with a height
                    // of 12 out of 20 gives 2 × 0.6 = 1.2, so 14.4 points.
                    final float zoomFactor;
                    {
                        final float a = view.getZoomFactor();
                        final float b = (float) computeMagnificationFactor(height, preferedHeight);
                        zoomFactor = a * b;
                    }

                    final double fontSize = headerFont.getSize2D() * zoomFactor;
                    // Labels that would be 3 points or smaller are not painted at all.
                    if (fontSize > 3) {
                        final CPColor<Color> foreground = getForegroundColor(node, model);

                        // Get headerRenderer and set label
                        EnhancedLabel<Color, Font> elabel = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(
                                model, node, new Dimension(bounds.width, bounds.height));

                        // Get preferred size of the label
                        final PreferredSize pf = g2.sizeLabel(elabel, bounds.width, bounds.height);

                        // Set insets (if defined)
                        Insets insets = fieldSettings.getHeaderInsets();
                        // The field's header insets are scaled by the same factor as the font, so
                        // the padding keeps its proportion to the text.
                        elabel.setBorder(new EmptyBorder((int) (insets.top * zoomFactor), (int) (insets.left * zoomFactor), (int) (insets.bottom * zoomFactor), (int) (insets.right * zoomFactor)));

                        final CPColor<Color> background = getEffectColor(node, model);
                        final CPFont<Font> derivedFont;
                        if (fontSize != headerFont.getSize2D()) {
                            derivedFont = headerFont.deriveFontSize(fontSize);
                        } else {
                            derivedFont = headerFont;
                        }
                        elabel.setFont(derivedFont);
                        elabel.setForeground(foreground);
                        elabel.setBackground(background);


                        final Dimension size = pf.getPreferredSize();

                        final Rectangle2D rect;
                        // Arc labels are centred on the centroid in screen space. They are no
                        // wider than the label or the shape's screen bounds, and they are clipped
                        // to the paint bounds.
                        if (position != null) {
                            double w = Math.min(size.width, screenRectangle.getWidth());
                            // For arcs, limit the label width to the distance between start and end points
                            if (shape instanceof Arc2D) {
                                Arc2D arc = (Arc2D) shape;
                                Point2D startPoint = arc.getStartPoint();
                                Point2D endPoint = arc.getEndPoint();
                                Point2D s = new Point2D.Double(view.worldToScreenX(startPoint.getX()), view.worldToScreenY(startPoint.getY()));
                                Point2D e = new Point2D.Double(view.worldToScreenX(endPoint.getX()), view.worldToScreenY(endPoint.getY()));
                                // On a narrow arc, the straight distance between its end points
                                // keeps the label inside the sector.
                                w = (int) Math.min(s.distance(e), w);
                            }
                            double h = Math.min(size.height, screenRectangle.getHeight());
                            double x = view.worldToScreenX(position.getX()) - (w / 2);
                            double y = view.worldToScreenY(position.getY()) - (h / 2);
                            rect = new Rectangle2D.Double(x, y, w, h).createIntersection(bounds);
                        } else {
                            // Rectangle labels span the full screen width of the shape, with the
                            // header height scaled by the zoom.
                            rect = new Rectangle2D.Double(screenRectangle.getX(), screenRectangle.getY(), screenRectangle.getWidth(), height * view.getZoomFactor());
                        }

                        if (shape instanceof Rectangle2D) {
                            final CPColor<Color> backgroundColor = getBackgroundColor(node, model);

                            Shape nestedShapeWorld = model.getNestedShape(node);
                            Rectangle2D nestedShapeWorldBounds = nestedShapeWorld.getBounds2D();
                            Rectangle2D nestedShapeScreen = view.worldToScreenPrecise(nestedShapeWorldBounds);

                            double topGap;
                            Integer headerVerticalAlignment = fieldSettings.getHeaderVerticalAlignment();
                            // A TOP alignment puts the background band right at the label.
                            // Otherwise the gap is the free space above the nested child area
                            // minus the label height, and CENTER halves that gap.
                            if (headerVerticalAlignment == SwingConstants.TOP)
                                topGap = 0;
                            else {
                                topGap = Math.max(0, (nestedShapeScreen.getY() - bounds.getY() - size.getHeight()));
                                if (headerVerticalAlignment == SwingConstants.CENTER) {
                                    topGap /= 2;
                                }
                            }

                            g2.setFill(backgroundColor);
                            // The header background band spans the width of the nested child area
                            // rather than the label's width.
                            g2.fillRect(nestedShapeScreen.getX(), rect.getY() + topGap, nestedShapeScreen.getWidth(), rect.getHeight());
                        }

                        // Labels 8 pixels wide or narrower are not painted.
                        if (rect.getWidth() > 8) {
                            Rectangle b = rect.getBounds();
                            g2.paintLabel(elabel, b.x, b.y, b.width, b.height);
                        }

                    }
                }
            }
        }
    }

    protected CPColor<Color> getBackgroundColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderBackground();
    }

    protected CPColor<Color> getForegroundColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderForeground();
    }

    protected CPColor<Color> getEffectColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderEffectColor();
    }

    public String toString() {
        return "Surround";
    }
}
