/*
 * Supplies one reusable label that paints group headers. Each call to
 * getTreeMapHeaderRendererComponent sets the text to the node's label name, applies the settings
 * of the node's group-by field, sets the desired size and returns this same instance. A null
 * setting leaves the current value in place, so constructor defaults (no border, emphasized
 * effect, centred top alignment, clipping) hold only until a non-null setting replaces them, and
 * they then stay replaced for later nodes. Opacity and name are held in fields of this class.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPFont;
import com.daltevex.labeling.EnhancedLabel;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class DefaultTreeMapHeaderRenderer<N, Row, Column, Color, Font> extends EnhancedLabel<Color, Font> implements TreeMapHeaderRenderer<N, Row, Column, Color, Font> {

    /**
     * One shared zero-inset border instance is used by every renderer.
     */
    private static final Border DEFAULT_BORDER = new EmptyBorder(0, 0, 0, 0);

    private CPFont<Font> font;

    private boolean opaque;
    private String name;

    public DefaultTreeMapHeaderRenderer() {
        setOpaque(false);
        setName("TreeMap.headerRenderer");

        setBorder(DEFAULT_BORDER);
        setEffect(Effect.Emphasize);
        setHorizontalAlignment(JLabel.CENTER);
        setVerticalAlignment(JLabel.TOP);
        setRendering(Rendering.Clip);

        // Captures the font as it stands after construction.
        font = getFont();
    }

    @Override
    public EnhancedLabel<Color, Font> getTreeMapHeaderRendererComponent(TreeMapModel<N, Row, Column, Color, Font> model, N node, Dimension preferredSize) {
        final String value = model.getLabelName(node);
        setValue(value);

        // Settings are looked up by the node's group-by field, not by a label column.
        final TreeMapFieldSettings<Color, Font> settings = model.getSettings().getFieldSettings(model.getGroupByField(node));

        // Effect
        final Effect effect = settings.getHeaderEffect();
        // Each setting below is applied only when non-null; otherwise the value from the
        // constructor or an earlier call stays on this shared instance.
        if (effect != null) {
            setEffect(effect);
        }

        // Alignment
        final Integer horizontalAlignment = settings.getHeaderHorizontalAlignment();
        if (horizontalAlignment != null) {
            setHorizontalAlignment(horizontalAlignment);
        }

        final Integer verticalAlignment = settings.getHeaderVerticalAlignment();
        if (verticalAlignment != null) {
            setVerticalAlignment(verticalAlignment);
        }

        // Rendering
        final Rendering rendering = settings.getHeaderRendering();
        if (rendering != null) {
            setRendering(rendering);
        }

        // Min characters
        final Integer minimumCharactersToDisplay = settings.getHeaderMinimumCharactersToDisplay();
        if (minimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(minimumCharactersToDisplay);
        }

        // Effect opacity
        final Float effectOpacity = settings.getHeaderEffectOpacity();
        if (effectOpacity != null) {
            setEffectOpacity(effectOpacity);
        }

        // Insets
        final Insets insets = settings.getHeaderInsets();
        if (insets != null) {
            // Insets become an empty border; without insets the border from the constructor or an
            // earlier call remains.
            setBorder(new EmptyBorder(insets));
        }

        setDesiredSize(preferredSize);

        return this;
    }

    protected void setValue(Object value) {
        // A null value shows as empty text rather than the string "null".
        setText(value == null ? "" : value.toString());
    }

    @Override
    public void setOpaque(boolean isOpaque) {
        // The flag is stored here and not passed to the superclass, so isOpaque reports only what
        // was set through this method.
        this.opaque = isOpaque;
    }

    public boolean isOpaque() {
        return opaque;
    }
    
    @Override
    public void setName(String name) {
        // The name is likewise kept locally and read back by getName.
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
