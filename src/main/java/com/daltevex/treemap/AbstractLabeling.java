/*
 * Draws the labels of a treemap leaf and supplies shape geometry helpers. paintLeaf sorts the
 * configured label fields into top, center and bottom bands and hands each band to paintFields.
 * paintFields sizes each field's font either to fit the cell or by a share of the zoom factor,
 * then stacks the labels downward from a running y. Center and bottom bands are first measured
 * with painting off, then painted at a y derived from their height. findEnclosedRectangle trims
 * each label to the width the shape has at that strip, and the static area and centroid helpers
 * work on the point list that getPoints builds.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import jsinterop.annotations.JsType;

/**
 * Abstract base class for the labeling algorithm.
 *
 */
@JsType
abstract public class AbstractLabeling<N, Row, Column, Color, Font> implements Labeling<N, Row, Column, Color, Font> {

    /**
     * Share of the zoom growth added to the font size: at a zoom factor of 4 the square root is 2,
     * so a 10 pt font grows by 1 × 0.15 of itself to 11.5 pt.
     */
    protected final static float SHARE_OF_ZOOM_FACTOR = .15f;
    protected final static float COLOR_SIMILARITY_THRESHOLD = 0.5f;

    /**
     * Subtracts some space at the given shape. A typical implementation could be
     * subtracting label space, which may occupies some space near the edge of the
     * shape. If this method does not remove any space, {@link #getTopSpace(TreeMapModel)}
     * or {@link #getLeftSpace(TreeMapModel)} should be used instead.
     *
     * @param model the model
     * @param shape the shape on which to calculate nested shape
     * @param node  the node
     * @return the nested shape
     */
    public Shape subtract(TreeMapModel<N, Row, Column, Color, Font> model, Shape shape, N node) {
        // Removes no label space; the shape is returned as given.
        return shape;
    }

    public double getTopSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 0;
    }

    public double getLeftSpace(TreeMapModel<N, Row, Column, Color, Font> model) {
        return 0;
    }

    /**
     * Draws all the labels on a leaf using the default settings. Only the visible labels will actually be drawn.
     *
     * @param g2        the graphics handler
     * @param gn        the shape of this node
     * @param bounds    the whole area for this node
     * @param node      the node
     * @param context   the context, which include paint properties
     */
    public void paintLeaf(final TGraphics<Color, Font> g2, Shape gn, final Rectangle bounds,
                          final N node, final TreeMapView context) {

        final TreeMapModel<N, Row, Column, Color, Font> model = context.getModel();
        // Nodes hidden by the filter or by the search get no labels.
        if (model.getFilter().isFiltered(node)) {
            return;
        }

        if (model.getSearch().isFiltered(node)) {
            return;
        }

        final TreeMapField[] fields = model.getSettings().getLabelTreeMapFields();
        // With no label fields configured there is nothing to draw.
        if (fields == null || fields.length <= 0) {
            return;
        }

        N parent = model.getParent(node);
        int topSpace = 0;
        // Leaves directly under the root get no header offset. Other leaves start below the header
        // spacing that the labeling of the parent's group-by field reports, rounded to whole
        // pixels.
        if (!model.isRoot(parent)) {
            TreeMapFieldSettings<Color, Font> groupByFieldSettings = model.getSettings().getFieldSettings(model.getGroupByField(parent));
            topSpace = (int) Math.round(groupByFieldSettings.getLabeling().getTopHeaderSpacing(parent, node, context, model)) ;
        }

        // y is the running cursor below the labels already placed. count tracks the fields not yet
        // placed, so the later bands are skipped once it reaches zero.
        int y = bounds.y + topSpace;
        int count = fields.length;
        {
            // top-aligned fields
            List<TreeMapField> treeMapFields = getTreeMapFieldsByVerticalAlignment(model, fields, 1);
            if (treeMapFields != null) {
                // The top band paints straight from the cursor; a band that yields no height ends
                // the whole leaf, so the later bands are not tried.
                int height = paintFields(g2, gn, bounds, node, context, model, treeMapFields, true, y);
                if (height <= 0) {
                    return;
                }

                y += height;
                count -= treeMapFields.size();
            }
        }

        if (count > 0) {
            // center-aligned fields
            List<TreeMapField> treeMapFields = getTreeMapFieldsByVerticalAlignment(model, fields, 0);
            if (treeMapFields != null) {
                // This first pass only measures the band's height, with painting off.
                int height = paintFields(g2, gn, bounds, node, context, model, treeMapFields, false, bounds.y + topSpace);
                if (height <= 0) {
                    return;
                }

                // Centers the band in the cell but never above labels already drawn: with bounds.y
                // 100, height 80 and a band height of 20, iy is 130, and y keeps its own value if
                // the top band already reached past 130.
                int iy = bounds.y + ((bounds.height - height) / 2);
                if (iy > y) {
                    y = iy;
                }

                paintFields(g2, gn, bounds, node, context, model, treeMapFields, true, y);
                y += height;
                count -= treeMapFields.size();
            }
        }

        if (count > 0) {
            // bottom-aligned fields
            List<TreeMapField> treeMapFields = getTreeMapFieldsByVerticalAlignment(model, fields, 3);
            if (treeMapFields != null) {
                int height = paintFields(g2, gn, bounds, node, context, model, treeMapFields, false, bounds.y + topSpace);
                if (height <= 0) {
                    return;
                }

                // The bottom band sits flush with the cell's bottom edge: with bounds.y 100,
                // height 80 and a band height of 20, iy is 160.
                int iy = bounds.y + (bounds.height - height);
                if (iy > y) {
                    y = iy;
                }

                paintFields(g2, gn, bounds, node, context, model, treeMapFields, true, y);
                y += height;
            }
        }
    }

    /**
     * Returns null rather than an empty list when no field has the alignment, and the callers test
     * for null.
     */
    @SuppressWarnings("unchecked")
    protected List<TreeMapField> getTreeMapFieldsByVerticalAlignment(final TreeMapModel model, final TreeMapField[] fields, final int alignment) {
        List<TreeMapField> l = null;

        for (TreeMapField treeMapField : fields) {
            if (model.getSettings().getFieldSettings(treeMapField).getLabelingVerticalAlignment() == alignment) {
                if (l == null) {
                    l = new ArrayList<TreeMapField>();
                }

                l.add(treeMapField);
            }
        }

        return l;
    }

    /**
     * Paints a list treemap fields.
     */
    protected int paintFields(final TGraphics<Color, Font> g2, final Shape gn, final Rectangle bounds,
                              final N node, final TreeMapView context,
                              final TreeMapModel<N, Row, Column, Color, Font> model,
                              final List<TreeMapField> treeMapFields,
                              final boolean paint, final int fromY) {

        // Sum of the heights of non-floating labels; floating labels are drawn at the cursor but
        // do not push later labels down.
        int height = 0;

        for (TreeMapField treeMapField : treeMapFields) {
            // Invalid fields and fields with no foreground color are skipped and add no height.
            if (!treeMapField.isValid()) {
                continue;
            }

            final TreeMapFieldSettings<Color, Font> fieldSettings = model.getSettings().getFieldSettings(treeMapField);

            //label color
            CPColor<Color> effectColor = fieldSettings.getLabelingEffectColor();
            CPColor<Color> foreground = fieldSettings.getLabelingForeground();
            if (foreground == null) {
                continue;
            }

            //label font
            CPFont<Font> visibleFont = fieldSettings.getLabelingFont();

            Boolean shrinkToShape = fieldSettings.getLabelingShrinkTextToFitShape();
            Boolean expandToShape = fieldSettings.getLabelingResizeTextToFitShape();
            // Either flag switches to fitting the font to the cell; otherwise the font follows the
            // zoom factor in the branch below.
            if (shrinkToShape || expandToShape) {

                if (bounds.width > 5) {
                    // When the font may only grow, the cell must be at least as tall as the base
                    // font size.
                    if(!expandToShape || bounds.height >= visibleFont.getSize2D() || shrinkToShape) {
                        //get renderer and configure attributes, correct label size
                        EnhancedLabel<Color, Font> elabel = context.getLabelRenderer().getTreeMapLabelRendererComponent(context, treeMapField, node, new Dimension(bounds.width, bounds.height));
                        if (elabel != null) {
                            elabel.setFont(visibleFont);

                            CPColor<Color> color = model.getColor(node);
                            // The contrast adjustment runs only when no effect color is set and
                            // the node has a color.
                            if (effectColor == null && color != null) {
                                foreground = adjustLabelColor(fieldSettings, foreground, color);
                            }

                            elabel.setForeground(foreground);

                            elabel.setBackground(effectColor);

                            //measure text
                            PreferredSize pf = g2.sizeLabel(elabel, bounds.width, bounds.height);
                            Dimension preferredSize = pf.getPreferredSize();

                            double fontSize;
                            if (fieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                                // The scale factors relate the cell size to the measured label
                                // size. A 100 by 30 cell and a 50 by 20 label give 2 and 1.5, so a
                                // 12 pt font becomes 1.5 × 12 × 0.9 = 16.2 pt, the 0.9 keeping it
                                // below a full fit.
                                float wdth = ((float) bounds.getWidth()) / (float) preferredSize.getWidth();
                                float hght = ((float) bounds.getHeight()) / (float) preferredSize.getHeight();
                                //ensuring that the font size is set to the smaller scaling factor of
                                //both width and height
                                float minImage = Math.min(wdth, hght);
                                double fSize = minImage * visibleFont.getSize2D();
                                fontSize = (fSize * .9f);
                            }
                            else {
                                fontSize = AbstractRendering.fitTextInsideRectangle(elabel, pf, visibleFont, bounds);
                            }

                            // Without shrinking the font never drops below its base size, and
                            // without expanding it never rises above it; with both set, the fitted
                            // size stands.
                            if (!shrinkToShape) {
                                fontSize = Math.max(visibleFont.getSize2D(), fontSize);
                            }

                            if (!expandToShape) {
                                fontSize = Math.min(visibleFont.getSize2D(), fontSize);
                            }

                            // A fitted size under 4 pt skips the field, which then adds no height.
                            if (fontSize < 4) {
                                continue;
                            }
                            else {
                                final CPFont<Font> drawingFont = visibleFont.deriveFontSize(fontSize);

                                elabel.setFont(drawingFont);

                                if (fieldSettings.getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                                    // Outside word wrap, scaleFontToFit refines the font, using
                                    // the fitted size and the same shrink and expand limits.
                                    CPFont<Font> newFont = AbstractRendering.scaleFontToFit(bounds, visibleFont, elabel, pf, fontSize, shrinkToShape, expandToShape);
                                    elabel.setFont(newFont);
                                }

                                // Read again from pf after the font changes, so that the band
                                // height and the drawing area use the size it now reports.
                                preferredSize = pf.getPreferredSize();

                                //actual painting
                                if (paint) {
                                    int y = fromY + height;

                                    //fit label into rectangle
                                    Rectangle drawingArea = findEnclosedRectangle(gn, y, preferredSize.height);

                                    paintLabel(g2, node, treeMapField, elabel, bounds, drawingArea);
                                }

                                if (!fieldSettings.getLabelingFloat()) {
                                    height += preferredSize.height;
                                }
                            }
                        }
                    }
                }
            }
            else if ((visibleFont.getSize2D() <= bounds.height) && (bounds.width > 4)) {

                CPFont<Font> drawingFont;
                float zoomFactor = context.getZoomFactor();

                // grow the font with a share of the zoom factor
                if (zoomFactor != 1) {
                    // Growth follows the square root of the zoom factor, so below 1 the font
                    // shrinks: a zoom of 0.25 gives 1 − 0.5 × 0.15 = 0.925 of the base size.
                    double zoomedFontSize = visibleFont.getSize2D() * (1 + ((float) Math.sqrt(zoomFactor) - 1) * SHARE_OF_ZOOM_FACTOR);
                    if (zoomedFontSize != visibleFont.getSize2D()) {
                        drawingFont = visibleFont.deriveFontSize(zoomedFontSize);
                    }
                    else {
                        drawingFont = visibleFont;
                    }
                }
                else {
                    drawingFont = visibleFont;
                }

                // The zoomed font must still fit the cell height.
                if (drawingFont.getSize2D() <= bounds.height) {

                    EnhancedLabel<Color, Font> label = context.getLabelRenderer().getTreeMapLabelRendererComponent(context, treeMapField, node, new Dimension(bounds.width, bounds.height));
                    if (label == null) {
                        continue;
                    }

                    CPColor<Color> color = model.getColor(node);
                    if (effectColor == null && color != null) {
                        foreground = adjustLabelColor(fieldSettings, foreground, color);
                    }

                    label.setFont(drawingFont);
                    label.setForeground(foreground);
                    label.setBackground(effectColor);

                    //measure text
                    final PreferredSize nodePreferredSize = g2.sizeLabel(label, bounds.width, bounds.height);
                    double labelHeight = nodePreferredSize.getPreferredHeight();

                    final int y = fromY + height;
                    //actual painting
                    if (y + labelHeight <= (bounds.y + bounds.height)) {
                        if (paint) {
                            //fit label into rectangle
                            Rectangle drawingArea = findEnclosedRectangle(gn, y, (int) labelHeight);

                            paintLabel(g2, node, treeMapField, label, bounds, drawingArea);
                        }

                        if (!fieldSettings.getLabelingFloat()) {
                            height += labelHeight;
                        }
                    }
                    else {
                        break;
                    }
                }
            }
        }

        // A result of zero makes paintLeaf stop drawing this leaf.
        return height;
    }

    protected void paintLabel(final TGraphics<Color, Font> g2, final N node, final TreeMapField<N, Column> treeMapField,
                              final EnhancedLabel<Color, Font> label,
                              final Rectangle bounds, final Rectangle drawingArea) {
        // Draws into drawingArea only; an override also receives the node, the field and the cell
        // bounds if it needs them.
        g2.paintLabel(label, drawingArea.x, drawingArea.y, drawingArea.width, drawingArea.height);
    }

    /**
     * Adjusts the foreground color of the field considering the color of the treemap cell.
     * You can override this method to enhance the contrast of the label with the color.
     *
     * @param settings   the field settings
     * @param foreground the foreground color to paint the label
     * @param color      the color of the treemap cell corresponding to this label
     * @return label color
     */
    protected CPColor<Color> adjustLabelColor(final TreeMapFieldSettings<Color, Font> settings, final CPColor<Color> foreground, final CPColor<Color> color) {
        // Delegates to the field's contrast enhancement setting.
        return settings.getLabelingContrastEnhancement().adjustLabelColor(foreground, color);
    }

    /**
     * Builds the rectangle that a label band from y to y + height uses inside the shape. A
     * Rectangle maps directly, and a Rectangle2D has its x rounded up and its width rounded down.
     * Other shapes are cut by strips 0.001 thick at the band's top and bottom edges.
     */
    protected static Rectangle findEnclosedRectangle(Shape gn, int y, int height) {
        if (gn instanceof Rectangle) {
            Rectangle bounds = (Rectangle) gn;
            final Rectangle r = new Rectangle(bounds.x, y, bounds.width, height);

            return r;
        }
        else if (gn instanceof Rectangle2D) {
            Rectangle2D bounds = (Rectangle2D) gn;
            final Rectangle r = new Rectangle((int) Math.ceil(bounds.getX()), y, (int) Math.floor(bounds.getWidth()), height);
            return r;
        }

        final Rectangle2D bounds = gn.getBounds2D();

        final double hh = .001;
        final Rectangle2D topRect = new Rectangle2D.Double(bounds.getX(), y, bounds.getWidth(), hh);
        final Rectangle2D bottomRect = new Rectangle2D.Double(bounds.getX(), y + height - hh, bounds.getWidth(), hh);

        final Area gnArea = new Area(gn);
        final Area topArea = new Area(topRect);
        topArea.intersect(gnArea);

        final Area bottomArea = new Area(bottomRect);
        bottomArea.intersect(gnArea);

        final Rectangle2D topGnBounds = topArea.getBounds2D();
        final Rectangle2D bottomGnBounds = bottomArea.getBounds2D();

        // Keeps only the x-range covered at both edges: if the top edge spans 10 to 90 and the
        // bottom edge 20 to 80, the result is x 20 with width 60.
        final int x = (int) (Math.ceil(Math.max(topGnBounds.getMinX(), bottomGnBounds.getMinX())));
        final int width = ((int) (Math.floor(Math.min(topGnBounds.getMaxX(), bottomGnBounds.getMaxX()))) - x);
        final Rectangle rectangle = new Rectangle(x, y, width, height);

        return rectangle;
    }

    public double getTopHeaderSpacing(N parent, N node, TreeMapView context, TreeMapModel model) {
        return 0;
    }

    /**
     * A null shape has area 0; otherwise the result is signed, its sign following the winding
     * direction of the path.
     */
    public static double getArea(Shape gn) {
        if (gn != null) {
            Point2D[] points = getPoints(gn);
            return calcSignedPolygonArea(points);
        }
        else {
            return 0;
        }
    }

    /**
     * Shoelace formula over consecutive points, with the last point wrapping to the first. The
     * unit square (0,0), (1,0), (1,1), (0,1) gives 1 and the reverse order gives −1; an empty
     * array gives 0.
     */
    private static double calcSignedPolygonArea(Point2D[] points) {
        int N = points.length;
        double area = 0;
        for (int i = 0; i < N; i++) {
            int j = (i + 1) % N;
            area += points[i].getX() * points[j].getY();
            area -= points[i].getY() * points[j].getX();
        }
        area /= 2.0;
        return area;
    }

    /**
     * Polygon centroid: each edge's cross product weights the sum of its endpoints, and the totals
     * are divided by six times the signed area. A polygon with zero area divides by zero and
     * yields non-finite coordinates.
     */
    public static Point2D calcCenterOfMass(Point2D[] points) {
        int N = points.length;

        double cx = 0, cy = 0;
        double area = calcSignedPolygonArea(points);
        Point2D centroid = new Point2D.Double();
        double factor = 0;
        for (int i = 0; i < N; i++) {
            int j = (i + 1) % N;
            factor = (points[i].getX() * points[j].getY()
                    - points[j].getX() * points[i].getY());
            cx += (points[i].getX() + points[j].getX()) * factor;
            cy += (points[i].getY() + points[j].getY()) * factor;
        }
        area *= 6.0f;
        factor = 1 / area;
        cx *= factor;
        cy *= factor;
        centroid.setLocation(cx, cy);

        return centroid;
    }

    public static Point2D getCentroid(Shape gn) {
        Point2D[] points = getPoints(gn);
        return calcCenterOfMass(points);
    }

    /**
     * Flattens the path into one vertex list. Quadratic and cubic segments contribute their
     * control points as vertices, so curves are approximated by their control polygon, and all
     * subpaths are joined into a single list.
     */
    public static Point2D[] getPoints(Shape gn) {
        ArrayList<Point2D> pointList = new ArrayList<Point2D>(32);

        PathIterator pathIterator = gn.getPathIterator(null);
        int lastMoveToIndex = -1;
        while (!pathIterator.isDone()) {
            double[] coordinates = new double[6];
            int segment = pathIterator.currentSegment(coordinates);
            switch (segment) {
                case PathIterator.SEG_LINETO:
                    pointList.add(new Point2D.Double(coordinates[0], coordinates[1]));
                    break;
                case PathIterator.SEG_QUADTO:
                    pointList.add(new Point2D.Double(coordinates[0], coordinates[1]));
                    pointList.add(new Point2D.Double(coordinates[2], coordinates[3]));
                    break;
                case PathIterator.SEG_CUBICTO:
                    pointList.add(new Point2D.Double(coordinates[0], coordinates[1]));
                    pointList.add(new Point2D.Double(coordinates[2], coordinates[3]));
                    pointList.add(new Point2D.Double(coordinates[4], coordinates[5]));
                    break;
                case PathIterator.SEG_MOVETO:
                    pointList.add(new Point2D.Double(coordinates[0], coordinates[1]));
                    // Remembered so that a later close segment can repeat this subpath's start
                    // point.
                    lastMoveToIndex = pointList.size() - 1;
                    break;
                case PathIterator.SEG_CLOSE:
                    // This re-adds the first point of the current subpath, closing the ring for the
                    // area and centroid sums.
                    if (lastMoveToIndex >= 0) {
                        pointList.add(pointList.get(lastMoveToIndex));
                    }
                    break;
            }
            pathIterator.next();
        }

        Point2D[] points = new Point2D[pointList.size()];
        pointList.toArray(points);
        return points;
    }

}
