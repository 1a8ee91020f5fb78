/*
 * Shared painting logic for treemap renderings. It decides how many passes a frame needs: two when
 * a valid numeric or temporal height field is set, otherwise one. It also chooses which parents
 * and nodes each pass visits, and paints parent fills, borders, highlights, background-field
 * labels and leaf labels. In the final pass, leaves are ordered by the position of their screen
 * centres, and leaves with a height value are shifted by getRenderedShape, whose result both label
 * painters reuse. The static font-fitting helpers work on an EnhancedLabel through its
 * PreferredSize, so they change the label's text or font while measuring.
 */
package com.daltevex.treemap;

import com.daltevex.annotations.GwtIncompatible;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

/**
 * Common functionality of {@code Renderings}.
 */
public abstract class AbstractRendering<C, N, Row, Column, Color, Font> implements Rendering<C, N, Row, Column, Color, Font> {

    protected static final float COLOR_SIMILARITY_THRESHOLD = 0.5f;

    @Override
    public int getPasses(TreeMapModel<N, Row, Column, Color, Font> model) {
        // Uses the same numeric-or-temporal test that getRenderedShape applies before shifting a
        // leaf, so a second pass is only requested when leaves may be displaced.
        TreeMapField heightField = model.getSettings().getHeightTreeMapField();
        if (heightField.isValid() && (model.isNumericType(heightField) || model.isTemporalType(heightField))) {
            return 2; // render parent shapes first, then background & leaves
        } else {
            return 1; // render parent, background & leaves in one step
        }
    }

    @Override
    public Iterable<N> getParentOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass) {
        // Parents are only listed in pass 0; every later pass gets an empty list, so parent shapes
        // are painted once per frame.
        switch (pass) {
            case 0:
                return view.getModel().parentPreorderEnumeration(root);
            default:
                return Collections.emptyList();
        }
    }

    @Override
    public Iterable<N> getOrder(final TreeMapView<C, N, Row, Column, Color, Font> view, N root, int pass) {
        // Pass 0 walks every node in preorder; any later pass returns only the leaves, re-sorted
        // by screen position.
        switch (pass) {
            case 0:
                return view.getModel().preorderEnumeration(root);
            default:
                List<N> nodes = new ArrayList<N>();
                for (N node : view.getModel().preorderEnumeration(root)) {
                    if (view.getModel().hasNoChildren(node)) {
                        nodes.add(node);
                    }
                }

                // Leaves are sorted ascending by the sum of their centre coordinates, each divided
                // by the settings dimension. For example, in 200x100 a centre at (100,50) scores
                // 0.5+0.5=1.0 and one at (50,80) scores 0.25+0.8=1.05, so the first comes earlier
                // in the list.
                java.util.Collections.sort(nodes, new Comparator<N>() {

                    @Override
                    public int compare(N o1, N o2) {
                        Shape p1 = view.worldToScreen(o1);
                        Shape p2 = view.worldToScreen(o2);
                        if (p1 != null) {
                            if (p2 != null) {
                                // Compare the sum of the center coordinates, relative to the upper left corner
                                Dimension dimension = view.getModel().getSettings().getDimension();
                                // Dividing by width and height weighs x and y equally whatever the
                                // aspect ratio; without a dimension the raw pixel sums are
                                // compared instead.
                                if (dimension != null) {
                                    double width = dimension.getWidth();
                                    double height = dimension.getHeight();

                                    double rx1 = p1.getBounds2D().getCenterX() / width;
                                    double ry1 = p1.getBounds2D().getCenterY() / height;

                                    double rx2 = p2.getBounds2D().getCenterX() / width;
                                    double ry2 = p2.getBounds2D().getCenterY() / height;

                                    return Double.compare(rx1 + ry1, rx2 + ry2);
                                } else {
                                    return Double.compare(p1.getBounds2D().getCenterX() + p1.getBounds2D().getCenterY(), p2.getBounds2D().getCenterX() + p2.getBounds2D().getCenterY());
                                }
                            } else {
                                // A leaf with no screen shape sorts before one that has a shape;
                                // two leaves without shapes compare equal.
                                return 1;
                            }
                        } else {
                            if (p2 != null) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });
                return nodes;
        }
    }


    @Override
    public void paintParent(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int i, Rectangle b, Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Only acts on the first index and on nodes that have children; leaves are handled by the
        // other painting methods.
        if (i == 0 && !model.hasNoChildren(node)) {
            int depth = model.getLevel(node) - model.getLevel(model.getCurrentRoot()); // Depth are counted from zero
            Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(node)).getAlgorithm();

            // The depth setting is asked with depth+1, so direct children of the current root are
            // checked as level 1. When the level is shown, the algorithm is compatible with the
            // node's shape and does not colour parents, the shape is filled with the nesting
            // background, falling back to the view background. Otherwise the node is painted as a
            // normal node, unless it is the current root.
            if (model.getSettings().getDepth().display(depth + 1) && algorithm.isCompatible(model.getShape(node)) && !algorithm.isColorParent()) {
                // Fill with nesting color
                CPColor<Color> color = getNestingBackground(node, model);
                if (color != null) {
                    g.setFill(color);
                } else {
                    g.setFill(view.getBackground());
                }
                g.fill(shape);
            } else {
                if (model.getCurrentRoot() != node)
                    paintNode(g, view, node, i, b, shape);
            }
        }
    }

    /**
     * Returns the final rendered shape
     */
    @Override
    public Shape getRenderedShape(TreeMapView<C, N, Row, Column, Color, Font> view, final TreeMapModel<N, Row, Column, Color, Font> model, N node, Shape shape) {
        // Only leaves are shifted; parents, a null node and any shape that is not a Rectangle2D
        // come back unchanged.
        if (node != null && model.hasNoChildren(node)) {
            TreeMapField<N, Column> heightField = model.getSettings().getHeightTreeMapField(); // TODO :handle the sign of the height
            if (heightField.isValid()) {
                if (model.isNumericType(heightField) || model.isTemporalType(heightField)) {
                    Double minHeight = model.getNumericMin(heightField);
                    Double maxHeight = model.getNumericMax(heightField);
                    Object value = model.getValueAt(node, heightField.getIndex());
                    if (value != null) {
                        if (maxHeight != null && minHeight != null) {
                            double height = 0D;
                            // Dates use their epoch milliseconds so they share a scale with the
                            // min and max; values of any other type count as height 0.
                            if (value instanceof Number) {
                                height = ((Number) value).doubleValue();
                            } else if (value instanceof Date) {
                                height = ((Date) value).getTime();
                            }
                            double range = maxHeight - minHeight;
                            // The ratio places the value within [min, max], e.g. min 0, max 100
                            // and value 25 give 0.25. If min equals max and the value matches, 0/0
                            // gives NaN, which the int cast below turns into a shift of 0.
                            double ratio = Math.abs((height - minHeight) / range);

                            if (shape instanceof Rectangle2D) {
                                Rectangle2D rectangle = (Rectangle2D) shape;
                                // The maximum height is negated, so shifts are negative for
                                // positive settings. Worked through: zoom 1, maximum height 0.1
                                // and a 400x300 dimension give maxSize -30; with ratio 0.25 that
                                // becomes shift (int)-7.5 = -7, passed to translate for both axes.
                                double maxSize = view.getZoomFactor() * -view.getModel().getSettings().getMaximumHeight() * Math.min(model.getSettings().getDimension().getWidth(), model.getSettings().getDimension().getHeight());
                                int shift = (int) (maxSize * ratio);
                                RectangularTransform transform = new RectangularTransform();
                                transform.translate(shift, shift);
                                return transform.transform(rectangle);
                            }
                        }
                    }
                }
            }
        }
        return shape;
    }

    @Override
    public void paintBackground(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle b, Shape shape) {
        // Only the last pass paints background labels, so they sit on top of the leaves drawn in
        // that pass.
        if (pass == passes - 1) {
            TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
            // Using the shifted shape keeps the label aligned with the leaf as actually drawn. The
            // clip below is undone by the matching restore at the end of this block.
            shape = getRenderedShape(view, model, node, shape);
            Rectangle bounds = computeBounds(shape);
            g.save();
            g.clip(shape);
            TreeMapField<N, Column> field = model.getSettings().getBackgroundTreeMapField();
            // The label needs a valid background field and at least 2 pixels each way. The next
            // check further requires more than 5 pixels of width and a height of at least the base
            // font size.
            if (field.isValid() && bounds.width > 1 && bounds.height > 1) {
                CPFont<Font> font = view.getModel().getSettings().getFieldSettings(field).getLabelingFont();

                if (bounds.width > 5 && bounds.height >= font.getSize2D()) {
                    EnhancedLabel<Color, Font> elabel = view.getLabelRenderer().getTreeMapLabelRendererComponent(view, field, node, new Dimension(bounds.width, bounds.height));
                    PreferredSize pf = g.sizeLabel(elabel, bounds.width, bounds.height);

                    CPColor<Color> background = model.getSettings().getFieldSettings(field).getLabelingEffectColor();
                    CPColor<Color> foreground = model.getSettings().getFieldSettings(field).getLabelingForeground();
                    CPColor<Color> nodeColor = model.getColor(node);

                    // make sure label is visible in current background color
                    if(foreground != null && background == null && nodeColor != null) {
                        // Contrast against the node colour is only adjusted when no effect colour
                        // is set, since an effect colour already gives the text its own backdrop.
                        foreground = model.getSettings().getFieldSettings(field).getLabelingContrastEnhancement().adjustLabelColor(foreground, nodeColor);
                    }

                    elabel.setFont(font);
                    elabel.setForeground(foreground);
                    elabel.setBackground(background);

                    Dimension preferredSize = pf.getPreferredSize();

                    double fontSize;
                    // For non-wrapping labels, the font grows by the smaller of the width and
                    // height ratios with a 0.9 margin, never dropping below the base size. For
                    // example, bounds of 200x40, a preferred size of 100x20 and a 12pt font give
                    // 12*2*0.9 = 21.6.
                    if (view.getModel().getSettings().getFieldSettings(field).getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                        float scaleX = (float) bounds.getWidth() / (float) preferredSize.getWidth();
                        float scaleY = (float) bounds.getHeight() / (float) preferredSize.getHeight();
                        float scale = Math.min(scaleX, scaleY);
                        fontSize = Math.max(font.getSize2D(), font.getSize2D() * scale * (double) 0.9f);
                    } else {
                        view.getModel().getStringValue(node, field);
                        // Word-wrapped labels are sized by fitTextInsideRectangle, which
                        // re-measures the text as it wraps; this also never goes below the base
                        // size.
                        fontSize = Math.max(font.getSize2D(), fitTextInsideRectangle(elabel, pf, font, bounds));
                    }

                    if (fontSize >= font.getSize2D() / 4.0) {
                        CPFont<Font> scaledFont = font.deriveFontSize(fontSize);
                        elabel.setFont(scaledFont);

                        if (view.getModel().getSettings().getFieldSettings(field).getLabelingRendering() != EnhancedLabel.Rendering.WordWrap) {
                            // This is a second refinement with shrink off and expand on, so it can
                            // only enlarge the font from fontSize, re-measured after setting the
                            // scaled font.
                            scaledFont = scaleFontToFit(bounds, font, elabel, pf, fontSize, false, true);
                            elabel.setFont(scaledFont);
                        }

                        preferredSize = pf.getPreferredSize();

                        // Calculate vertical alignment
                        int y = 0;
                        // Alignment code 0 centres, 1 top-aligns and 3 bottom-aligns; a label
                        // taller than the bounds falls back to the top. Any other code leaves y at
                        // 0 rather than at bounds.y.
                        switch (model.getSettings().getFieldSettings(field).getLabelingVerticalAlignment()) {
                            case 0: // center
                                if (bounds.height > preferredSize.height) {
                                    y = bounds.y + (bounds.height - preferredSize.height) / 2;
                                } else {
                                    y = bounds.y;
                                }
                                break;
                            case 1: // top
                                y = bounds.y;
                                break;
                            case 3: // bottom
                                if (bounds.height > preferredSize.height) {
                                    y = bounds.y + (bounds.height - preferredSize.height);
                                } else {
                                    y = bounds.y;
                                }
                                break;
                            default:
                                break;
                        }

                        Rectangle drawingArea = AbstractLabeling.findEnclosedRectangle(shape, y, preferredSize.height);

                        g.paintLabel(elabel, drawingArea.x, drawingArea.y, drawingArea.width, drawingArea.height);
                    }
                }
            }

            g.restore();
        }
    }



    @Override
    public CPColor<Color> getNestingBackground(N node, TreeMapModel<N, Row, Column, Color, Font> model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getNestingBackground();
    }

    /**
     * @param shape
     * @return the bounding rectangle, or a centered inner rectangle scaled by 1/sqrt(2) if the shape is not a rectangle.
     */
    private java.awt.Rectangle computeBounds(Shape shape) {
        // Non-rectangular shapes get their bounding box shrunk by 1/sqrt(2) about its centre, the
        // largest square inside a circle. For example, a 100x100 box at (0,0) becomes 70x70 at
        // (15,15).
        if (shape instanceof Rectangle2D) {
            return shape.getBounds();
        } else {
            java.awt.Rectangle bounds = shape.getBounds();
            int sqrt2_2 = (int) (bounds.width / Math.sqrt(2));
            int sqrt2_2_h = (int) (bounds.height / Math.sqrt(2));
            return new java.awt.Rectangle(bounds.x + (bounds.width - sqrt2_2) / 2, bounds.y + (bounds.height - sqrt2_2_h) / 2, sqrt2_2, sqrt2_2_h);
        }
    }

    /**
     * @param elabel
     * @param pf
     * @param font
     * @param bounds rectangle
     * @return a font size which would fit the bounds
     */
    public static <Color, Font> double fitTextInsideRectangle(EnhancedLabel<Color, Font> elabel, PreferredSize pf, CPFont<Font> font, Rectangle bounds) {
        String text = elabel.getText();
        // Words are split on single spaces. Each word is measured alone because the widest word
        // cannot be wrapped and so limits the largest usable font.
        String[] words = elabel.getText().split(" ");

        // Find the longest word and fin the best fit for longest word
        double width = 0.0;
        String longest = null;
        for (String word : words) {
            elabel.setText(word);
            Dimension preferredSize = pf.getPreferredSize();
            if (preferredSize.getWidth() > width) {
                width = preferredSize.getWidth();
                longest = word;
            }
        }
        // The label's text is replaced while measuring and only restored after the longest word
        // has been sized; callers see it restored but with the font changed.
        elabel.setText(longest);

        Dimension preferredSize = pf.getPreferredSize();
        float scaleX = (float) bounds.getWidth() / (float) preferredSize.getWidth();
        float scaleY = (float) bounds.getHeight() / (float) preferredSize.getHeight();
        float scale = Math.min(scaleX, scaleY);
        double fontSize = Math.max(font.getSize2D(), font.getSize2D() * scale * (double) 0.9f);
        // maxFontSize is the size at which the longest word alone fits the bounds; it caps the
        // wrapped result below.
        CPFont<Font> scaledFont = scaleFontToFit(bounds, font, elabel, pf, fontSize, false, true);
        double maxFontSize = scaledFont.getSize2D();

        elabel.setText(text);
        Dimension size = pf.getPreferredSize();
        // Each round scales the font by sqrt(boundsArea / textArea); the widths cancel, so this is
        // sqrt(boundsHeight / textHeight). For example, a 100px box with 400px of wrapped text
        // halves the font. The loop body runs at least once, so text that already fits can grow,
        // and it repeats while the re-wrapped text is still too tall.
        do {
            // determine required scaling:
            float area1 = (float) (bounds.getWidth() * bounds.getHeight());
            float area2 = (float) (bounds.getWidth() * size.getHeight());
            float areaScale = (float) Math.sqrt(area1 / area2);
            // result font size:
            fontSize = (float) elabel.getFont().getSize2D() * areaScale;
            // set new font:
            scaledFont = (CPFont<Font>) elabel.getFont().deriveFontSize(fontSize);
            elabel.setFont(scaledFont);
            size = pf.getPreferredSize();
        } while (size.height > bounds.height);

        // The cap keeps the longest word from overflowing horizontally when the height-driven
        // scale alone would make it too wide.
        fontSize = Math.min(maxFontSize, fontSize);

        scaledFont = (CPFont<Font>) elabel.getFont().deriveFontSize(fontSize);
        elabel.setFont(scaledFont);
        return fontSize;
    }

    /**
     * Returns a font scaled so that the label fits the bounds.
     */
    public static <Color, Font> CPFont<Font> scaleFontToFit(java.awt.Rectangle bounds, CPFont<Font> font, EnhancedLabel<Color, Font> elabel, PreferredSize pf, double fontSize, boolean shrink, boolean expand) {

        // The label is set to the requested size before measuring, so the preferred size reflects
        // fontSize. The label keeps this font; the scaled font is only returned and the caller
        // must set it.
        elabel.setFont(font.deriveFontSize(fontSize));

        Insets insets = elabel.getInsets();
        double preferredWidth = pf.getPreferredSize().getWidth() - insets.left - insets.right;
        double preferredHeight = pf.getPreferredSize().getHeight() - insets.top - insets.bottom;
        float targetWidth = (float) bounds.width - insets.left - insets.right;
        float targetheight = (float) bounds.height - insets.top - insets.bottom;
        // Insets are removed from both the preferred and target sizes, so only the text area is
        // scaled. For example, fontSize 10, a 180x30 target and 90x20 text give min(20, 15) = 15,
        // times 0.9 = 13.5. With shrink off this stays at 13.5; with expand off it would be
        // limited to 10.
        double s = Math.min(targetWidth * fontSize / (float) preferredWidth, targetheight * fontSize / (float) preferredHeight);

        s *= 0.9f;

        if (!shrink)
            s = Math.max(fontSize, s);
        if (!expand)
            s = Math.min(fontSize, s);

        CPFont<Font> scaledFont = (CPFont<Font>) font.deriveFontSize(s);
        return scaledFont;
    }


    @Override
    public void paintLabel(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, int passes, Rectangle b, Shape shape) {
        // Leaf labels are drawn in the last pass only, and the root, which has no parent, is
        // skipped.
        if (pass == passes - 1) {
            TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();

            N parent = model.getParent(node);
            if (parent == null)
                return;

            // The algorithm comes from the parent's group-by field, or from the default field
            // settings when the parent has none. A field with no settings yields a null algorithm,
            // which still allows labels; the labeling itself comes from the node's own group-by
            // field.
            TreeMapField<N, Column> groupByField = model.getGroupByField(parent);
            Algorithm algorithm;
            if (groupByField != null) {
                TreeMapFieldSettings<Color, Font> fieldSettings = model.getSettings().getFieldSettings(groupByField);
                if (fieldSettings != null) {
                    algorithm = fieldSettings.getAlgorithm();
                } else {
                    algorithm = null;
                }
            } else {
                algorithm = model.getSettings().getDefaultFieldSettings().getAlgorithm();
            }

            if (algorithm == null || algorithm.isRenderingLeafLabelsSupported()) {
                shape = getRenderedShape(view, model, node, shape);
                g.save();
                g.clip(shape);
                // The incoming bounds are replaced by ones derived from the shifted shape, so
                // labels follow the height displacement.
                b = computeBounds(shape);
                Labeling<N, Row, Column, Color, Font> labeling = model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabeling();
                labeling.paintLeaf(g, shape, b, node, view);
                g.restore();
            }
        }
    }

    @Override
    public void paintParentBorder(TGraphics<Color, Font> g, N node, Rectangle b, Shape shape, TreeMapModel<N, Row, Column, Color, Font> model) {
        // Borders are stroked only for visible, non-root parents that pass both filter and search,
        // have a positive border thickness, are at least 2 pixels each way and are not text
        // shapes.
        if (b.width > 1 && b.height > 1) {
            if (!model.isRoot(node)) {
                if (!model.hasNoChildren(node)) {
                    if (!model.getFilter().isFiltered(node)) {
                        if (!model.getSearch().isFiltered(node)) {
                            float borderThickness = (float) model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderThickness();
                            if (borderThickness > .0f) {
                                if (!(shape instanceof TextShape)) {
                                    g.save();
                                    g.setLineWidth(borderThickness);
                                    g.setStroke(model.getSettings().getFieldSettings(model.getGroupByField(node)).getBorderColor());
                                    g.stroke(shape);
                                    g.restore();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void paintParentHighlight(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle b, Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        // Highlight
        if (!model.isRoot(node) && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node) && model.getHighlighting().isActive() && model.getHighlighting().isSelected(node)) {
            g.save();
            g.setLineWidth(2);
            g.setStroke(model.getSettings().getProbingColor());
            g.stroke(shape);
            g.restore();
        }

    }

    @GwtIncompatible
    private static class BufferedImageView extends JPanel {
        private BufferedImage image;
        private float alpha;

        public BufferedImageView() {
            alpha = 1.0f;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (image != null) {

                Graphics2D g2 = (Graphics2D) g;

                Dimension d = this.getSize();
                double xScale = d.getWidth() / (double) image.getWidth(this);
                double yScale = d.getHeight() / (double) image.getHeight(this);
                double scale = Math.min(xScale, yScale);

                // Set transparency
                AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
                g2.setComposite(ac);

                int width = (int) (image.getWidth(this) * scale);
                int height = (int) (image.getHeight(this) * scale);
                g2.drawImage(image, (d.width - width) / 2, (d.height - height) / 2, width, height, this);
            }

        }

        public void setImage(BufferedImage imageIcon) {
            this.image = imageIcon;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }

}
