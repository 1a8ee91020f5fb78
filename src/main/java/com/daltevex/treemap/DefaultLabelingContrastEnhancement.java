package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPColorFactory;

/**
 * Keeps the label color unless its brightness is within half the range of the cell's; then the
 * label turns black on a light cell and white on a dark one.
 */
class DefaultLabelingContrastEnhancement<Color> implements LabelingContrastEnhancement<Color> {

    private static final float COLOR_SIMILARITY_THRESHOLD = 0.5f;

    private final CPColorFactory<Color> colorFactory;

    DefaultLabelingContrastEnhancement(CPColorFactory<Color> colorFactory) {
        this.colorFactory = colorFactory;
    }

    @Override
    public CPColor<Color> adjustLabelColor(CPColor<Color> foreground, CPColor<Color> background) {
        if (foreground == null || background == null) {
            return foreground;
        }
        final double labelBrightness = brightness(foreground);
        final double cellBrightness = brightness(background);
        if (Math.abs(labelBrightness - cellBrightness) < COLOR_SIMILARITY_THRESHOLD) {
            return cellBrightness > 0.5 ? colorFactory.getBlack() : colorFactory.getWhite();
        }
        return foreground;
    }

    /**
     * Perceived brightness from 0 to 1, weighting green most and blue least.
     */
    private static double brightness(CPColor<?> color) {
        return (0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue()) / 255;
    }
}
