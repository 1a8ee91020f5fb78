package com.daltevex.treemap.crossplatform;

import com.daltevex.labeling.EnhancedLabel;

/**
 * Measures labels of a platform, also where no graphics are at hand, as in a layout.
 */
public interface Headless<Color, Font> {

    /**
     * @param label  the label to measure
     * @param g      the graphics to measure with; may be null
     * @param width  the width available
     * @param height the height available
     */
    PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, TGraphics<Color, Font> g, int width, int height);
}
