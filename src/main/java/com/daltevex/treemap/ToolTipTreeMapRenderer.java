/*
 * Draws a tooltip that stacks one label per valid tooltip field. drawToolTip makes two passes over
 * the fields. The first sizes every value label in bold to find the total height and returns null
 * if nothing has height. The second paints each row, optionally prefixed with the field name in
 * the regular font, and stops at the first row that would not fit. With a null graphics context it
 * only measures and still returns the bounds.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.crossplatform.PreferredSize;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.Future;

public class ToolTipTreeMapRenderer<C, N, Row, Column, Color, Font> {

    private static final int leftMargin = 2;
    private static final int rightMargin = 1;

    /**
     * A single reusable label for the field-name prefixes, so its font, colours and text are reset
     * for each row before use.
     */
    final EnhancedLabel<Color, Font> labelRenderer = new EnhancedLabel<Color, Font>();

    public ToolTipTreeMapRenderer() {
        labelRenderer.setBorder(DefaultTreeMapTooltipRenderer.DEFAULT_BORDER);
    }

    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int width, int leftShift, int topShift, Future progress) {

        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();

        // A tooltip is drawn only while the model's current root has a rendered shape in the view.
        if (node != null) {
            Shape shape = view.getRenderedShape(model.getCurrentRoot());
            if (shape != null) {
                drawToolTip(g, view, model, node, width, leftShift, topShift);
            }
        }

    }

    public Rectangle drawToolTip(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapModel<N, Row, Column, Color, Font> model, N node, int width, int leftShift, int topShift) {

        TreeMapField[] labelField = model.getSettings().getToolTipTreeMapFields();
        // Any non-null array passes this check, including an empty one. An empty array totals a
        // height of 0 and returns null.
        if (labelField != null && labelField.length >= 0) {
            Rectangle bounds;
            int height = 0;
            boolean drawBorder = false;

            for (TreeMapField field : labelField) {
                if (field.isValid()) {
                    // Labels are sized at the tooltip width with a height limit of 1000, so the
                    // text can wrap to as many lines as it needs.
                    final EnhancedLabel<Color, Font> elabel = view.getTooltipRenderer().getTooltipRendererComponent(view, field, node, new Dimension(width, 1000));
                    if (elabel != null) {
                        drawBorder = true;

                        final CPFont<Font> font = view.getModel().getSettings().getFieldSettings(field).getTooltipFont();
                        final CPFont<Font> boldFont = font.deriveFontWeight(CPFont.Weight.BOLD);
                        elabel.setFont(boldFont);

                        elabel.setForeground(view.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                        elabel.setBackground(null);

                        PreferredSize pf = view.getHeadless().sizeLabel(elabel, g, width, 1000);
                        height += pf.getPreferredHeight();
                    }
                }
            }

            // The bounds sit at the origin. Callers add their own offset.
            bounds = new Rectangle(0, 0, width, height);

            if (height <= 0) {
                return null;
            }

            int top = bounds.y;

            for (TreeMapField field : labelField) {
                if (field.isValid()) {
                    // Get tooltip renderer and size its label
                    final EnhancedLabel<Color, Font> elabel = view.getTooltipRenderer().getTooltipRendererComponent(view, field, node, new Dimension(width, 1000));

                    if (elabel != null) {
                        final CPFont<Font> font = view.getModel().getSettings().getFieldSettings(field).getTooltipFont();
                        final CPFont<Font> boldFont = font.deriveFontWeight(CPFont.Weight.BOLD);
                        elabel.setFont(boldFont);

                        elabel.setForeground(view.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                        elabel.setBackground(null);

                        // In this pass the labels are sized against the measured total height
                        // instead of 1000, so a row that now comes out taller can trigger the
                        // break below.
                        final PreferredSize pf = view.getHeadless().sizeLabel(elabel, g, bounds.width, bounds.height);
                        final Dimension valueSize = pf.getPreferredSize();

                        if (top + valueSize.height > bounds.y + bounds.height) {
                            break;
                        }

                        int x = bounds.x + leftMargin;
                        // Leaves 2 pixels on the left and 1 on the right. For example, a width of
                        // 100 leaves 97 for each row.
                        int valueWidth = bounds.width - leftMargin - rightMargin;

                        // Optionally paint the field name in the regular font before the value
                        if (model.getSettings().getFieldSettings(field).getShowLabel()) {
                            labelRenderer.setFont(font);
                            labelRenderer.setForeground(view.getModel().getSettings().getFieldSettings(field).getTooltipForeground());
                            labelRenderer.setBackground(null);
                            labelRenderer.setText(field.getName() + ": ");

                            Dimension labelSize = view.getHeadless().sizeLabel(labelRenderer, g, width, 1000).getPreferredSize();

                            // The value keeps its full width and the name prefix shrinks to
                            // whatever is left, but never below 0. For example, with 97 available,
                            // a 30-wide name and an 80-wide value, the name gets 17.
                            if (labelSize.width + valueSize.width > valueWidth) {
                                labelSize.width = Math.max(0, valueWidth - valueSize.width);
                            }

                            final Rectangle rect = new Rectangle(x, top, labelSize.width, labelSize.height);
                            if (g != null) {
                                g.paintLabel(labelRenderer, rect.x, rect.y, rect.width, rect.height);
                            }

                            if (model.isNumericType(field)) {
                                x += labelSize.width;
                                valueWidth -= labelSize.width;
                            } else {
                                x += labelSize.width;
                                valueWidth -= labelSize.width;
                            }
                        }

                        // The value takes the remaining width after any name prefix. The next row
                        // starts directly below it.
                        final Rectangle rect = new Rectangle(x, top, valueWidth, valueSize.height);
                        if (g != null) {
                            g.paintLabel(elabel, rect.x, rect.y, rect.width, rect.height);
                        }
                        top += valueSize.height;
                    }
                }
            }
            return bounds;
        }
        return null;
    }
}
