/*
 * Supplies one reusable label that paints a node's value for a single field. Each call sets the
 * text to the model's string value for that node and field, resets the border, applies the field's
 * labeling settings where they are non-null, sets the desired size and returns this same instance.
 * Settings left null keep whatever an earlier call set, since nothing restores the constructor
 * defaults apart from the border.
 */
package com.daltevex.treemap;

import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultTreeMapLabelRenderer<C, N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreeMapLabelRenderer<C, N, Row, Column, Color, Font> {

    /**
     * Adds 2 px of padding on the left and 1 px on the right, none above or below.
     */
    private static final Border DEFAULT_BORDER = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreeMapLabelRenderer() {
        setOpaque(false);
        setName("TreeMap.labelRenderer");

        setEffect(Effect.Plain);
        setHorizontalAlignment(JLabel.LEFT);
        setRendering(Rendering.Clip);
    }

    @Override
    public EnhancedLabel<Color, Font> getTreeMapLabelRendererComponent(TreeMapView<C, N, Row, Column, Color, Font> view, TreeMapField<N, Column> field, N node, Dimension preferredSize) {
        final String value = view.getModel().getStringValue(node, field);

        // The border is reset on every call, so no node can inherit another's border.
        setBorder(DEFAULT_BORDER);
        setText(value);

        final TreeMapFieldSettings<Color, Font> settings = view.getModel().getSettings().getFieldSettings(field);

        // Effect
        final Effect effect = settings.getLabelingEffect();
        if (effect != null) {
            setEffect(effect);
        }

        // Alignment
        final Integer horizontalAlignment = settings.getLabelingHorizontalAlignment();
        if (horizontalAlignment != null) {
            setHorizontalAlignment(horizontalAlignment);
        }

        // No vertical alignment is set in the constructor, so without this setting the label keeps
        // the superclass default or the last one applied.
        final Integer verticalAlignment = settings.getLabelingVerticalAlignment();
        if (verticalAlignment != null) {
            setVerticalAlignment(verticalAlignment);
        }

        // Rendering
        final Rendering rendering = settings.getLabelingRendering();
        if (rendering != null) {
            setRendering(rendering);
        }

        // Min characters
        final Integer minimumCharactersToDisplay = settings.getLabelingMinimumCharactersToDisplay();
        if (minimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(minimumCharactersToDisplay);
        }

        // Effect opacity
        final Float effectOpacity = settings.getLabelingEffectOpacity();
        if (effectOpacity != null) {
            setEffectOpacity(effectOpacity);
        }

        // The caller's preferred size is passed on as the desired size.
        setDesiredSize(preferredSize);

        return this;
    }

}
