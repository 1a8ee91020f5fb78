/*
 * Surround labeling whose label background is the node's own color. The foreground is the header
 * foreground from the settings of the node's group-by field, adjusted for contrast against that
 * background.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;

import jsinterop.annotations.JsType;

/**
 * Surround labels should be drawn with the background color of the treemap node they are attached to
 */
@JsType
public class ColoredSurroundLabeling<N, Row, Column, Color, Font> extends SurroundLabeling<N, Row, Column, Color, Font> {
    @Override
    protected CPColor<Color> getForegroundColor(N node, TreeMapModel model) {
        CPColor<Color> foreground = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderForeground();
        CPColor<Color> background = getBackgroundColor(node, model);
        // Contrast is adjusted only when the node has a color; otherwise the header foreground is
        // returned as configured.
        if (background != null) {
            foreground = model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabelingContrastEnhancement().adjustLabelColor(foreground, background);
        }
        return foreground;
    }

    @Override
    protected CPColor<Color> getEffectColor(N node, TreeMapModel model) {
        return model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderEffectColor();
    }


    @Override
    protected CPColor<Color> getBackgroundColor(N node, TreeMapModel model) {
        return model.getColor(node);
    }

    @Override
    public String toString() {
        return "Surround (Colored)";
    }
}
