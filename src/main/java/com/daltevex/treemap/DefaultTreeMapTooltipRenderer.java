/*
 * Configures one reused label for painting tooltip text. The constructor sets transparent,
 * glowing, left-aligned, word-wrapped defaults, and each getTooltipRendererComponent call
 * overwrites text, alignment and desired size for the given node and field before returning the
 * same instance.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultTreeMapTooltipRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> {

    public final static Border DEFAULT_BORDER = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreeMapTooltipRenderer() {
        this.setOpaque(false);
        this.setName("TreeMap.tooltipRenderer");
        this.setBorder(DEFAULT_BORDER);
        this.setEffect(Effect.Glow);
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.setRendering(Rendering.WordWrap);
    }

    /**
     * Configures and returns the renderer component for the tooltip text.
     *
     * @return  the rendering component for the tooltip text.
     */
    @Override
    public EnhancedLabel<Color, Font> getTooltipRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension dimension) {
        String value = view.getModel().getStringValue(node, field);
        setText(value);

        TreeMapFieldSettings<Color, Font> settings = view.getModel().getSettings().getFieldSettings(field);
        Rendering rendering = settings.getTooltipRendering();
        // Because the label is shared, a field without its own tooltip rendering keeps whatever
        // rendering an earlier call left on it.
        if (rendering != null){
            setRendering(rendering);
        }

        // Numeric fields are right-aligned and all others left-aligned. Setting the alignment on
        // every call keeps it from carrying over between fields.
        if (view.getModel().isNumericType(field)) {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        setDesiredSize(dimension);
        return this;
    }
}
