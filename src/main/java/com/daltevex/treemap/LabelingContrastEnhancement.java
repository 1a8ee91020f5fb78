package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;

/**
 * Adjusts a label color so that it stays readable on the color of the cell behind it.
 */
public interface LabelingContrastEnhancement<Color> {

    CPColor<Color> adjustLabelColor(CPColor<Color> foreground, CPColor<Color> background);
}
