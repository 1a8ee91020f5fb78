package com.daltevex.treemap.crossplatform;

import java.awt.Dimension;

/**
 * Measures a label. Each call measures it again, so it follows later changes of the label's text
 * and font.
 */
public interface PreferredSize {

    Dimension getPreferredSize();

    int getPreferredHeight();
}
