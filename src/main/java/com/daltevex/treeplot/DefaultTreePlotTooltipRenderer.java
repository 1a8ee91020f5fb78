/*
 * Supplies one reused label that renders a single field value of a node inside a tooltip. Each
 * call sets the label's text from the model's string value and its alignment from the field type.
 * It uses the field's tooltip rendering when one is set, sizes the label to the given dimension
 * and returns the same instance.
 */
package com.daltevex.treeplot;

import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;

import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultTreePlotTooltipRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> {

    /**
     * The empty border leaves two pixels on the left and one on the right around the text.
     */
    private static final Border DEFAULT_BORDER = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreePlotTooltipRenderer() {
        setOpaque(false);
        setName("TreeMap.tooltipRenderer");
        setBorder(DEFAULT_BORDER);
        setEffect(Effect.Glow);
        setHorizontalAlignment(SwingConstants.LEFT);
        setRendering(EnhancedLabel.Rendering.WordWrap);
    }

    public EnhancedLabel<Color, Font> getTooltipRendererComponent(final TreePlotView<C, N, Row, Column, Color, Font> view, final TreeMapField<N, Column> field, final N node, final Dimension dimension) {
        final String value = view.getModel().getStringValue(node, field);
        setText(value);
        final TreeMapFieldSettings<Color, Font> settings = view.getModel().getSettings().getFieldSettings(field);
        final EnhancedLabel.Rendering rendering = settings.getTooltipRendering();
        // A null rendering leaves the one from the previous call in place, since the same label is
        // reused for every field.
        if (rendering != null) {
            setRendering(rendering);
        }
        // Numeric fields are right-aligned and all others left-aligned, and this is set on every
        // call so no alignment carries over.
        if (view.getModel().isNumericType(field)) {
            setHorizontalAlignment(SwingConstants.RIGHT);

        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        setDesiredSize(dimension);
        return this;
    }
}
